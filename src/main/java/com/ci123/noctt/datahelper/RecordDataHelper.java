/*
 * Stores cached feed records for one baby, whose id is fixed at construction and added to every
 * row written and every filter read. Records are upserted by server feed id or updated by local
 * feed id, and each row keeps the feed's JSON plus a posting time and type used for ordering. Most
 * writes go through the inherited BaseDataHelper methods. The two deletes open the shared DBHelper
 * directly under EduApplication.DBLock. A CursorLoader over DataProvider's records URI gives the
 * UI the newest six records.
 */
package com.ci123.noctt.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.database.Column;
import com.ci123.noctt.database.SQLiteTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordDataHelper extends BaseDataHelper {
    private final String TAG = "record_data_helper";
    /**
     * Baby id stamped into BABY_ID on every written row and used in the filters of query, count,
     * deleteAll and getCursorLoader.
     */
    private String mBabyId;

    public RecordDataHelper(Context context, String babyId) {
        super(context);
        mBabyId = babyId;
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.RECORDS_CONTENT_URI;
    }

    // ------------------------
    // 辅助方法
    // ------------------------

    private ContentValues getContentValues(RecordModel model) {
        // Builds one row from a model. BABY_ID always comes from this helper, not from the model,
        // so a model is filed under whichever baby the helper was made for.
        ContentValues values = new ContentValues();
        values.put(RecordsDBInfo.L_FEED_ID, model.local_feedid);
        values.put(RecordsDBInfo.FEED_ID, model.feedid);
        values.put(RecordsDBInfo.BABY_ID, mBabyId);

        try {
            // The dated string is parsed as year-month-day in the default time zone. If it is null
            // or does not match, the exception is printed and POST_TIME is left out of the row, so
            // an update keeps the stored time.
            long time = new SimpleDateFormat("yyyy-MM-dd").parse(model.dated).getTime();
            // Stored in seconds, not milliseconds; for example, 86,400,000 ms becomes 86,400.
            time = time / 1000;
            values.put(RecordsDBInfo.POST_TIME, time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        values.put(RecordsDBInfo.POST_TYPE, model.update);
        values.put(RecordsDBInfo.JSON, model.toJson());
        return values;
    }

    // ------------------------
    // 继承的数据库操作方法, 在此baby-id添值参数
    // ------------------------

    /**
     * 查询baby汇总中的信息
     * @param feedid feed id
     * @return 返回一个model模型
     */
    public RecordModel query(long feedid) {
        RecordModel record = null;
        // Both the baby id and the feed id must match. Only the first matching row is mapped, and
        // null is returned when none exists; insert and bulkInsert use that null to choose between
        // inserting and updating.
        Cursor cursor = query(null, RecordsDBInfo.BABY_ID + "=? AND " + RecordsDBInfo.FEED_ID + "= ?",
                new String[]{String.valueOf(mBabyId), String.valueOf(feedid)}, null);
        if (cursor.moveToFirst()) {
            record = RecordModel.fromCursor(cursor);
        }
        cursor.close();
        return record;
    }

    // 统计
    public int count() {
        Cursor cursor = query(null, RecordsDBInfo.BABY_ID + "=?",
                new String[]{String.valueOf(mBabyId)}, null);
        int num = 0;
        // Counts by stepping through every matching row, so the cost grows with the number of
        // records for this baby.
        while (cursor.moveToNext()) {
            num++;
        }
        cursor.close();
        return num;
    }

    /**
     * 通过feedid 来判断是否含有该id， 有的情况需要更新， 没有的话则插入数据
     * @param model 插入的数据模型
     */
    public void insert(RecordModel model) {
        ContentValues values = getContentValues(model);

        // feedid must parse as a long, or a NumberFormatException is thrown before anything is
        // written. The existence check is scoped to this baby, while the update below matches on
        // feed id alone.
        if (query(Long.parseLong(model.feedid)) == null) {
            // 找不到于此相关的feedid,那么就安心的插入数据吧。
            insert(values);
        } else {
            // 数据库中已经存在的数据，那么只能更新
            update(values, RecordsDBInfo.FEED_ID + "=?",
                    new String[]{String.valueOf(model.feedid)});
        }
    }

    /**
     * 通过 local feed id 来更新
     * @param model 数据模型
     */
    public void updateLocal(RecordModel model) {
        ContentValues values = getContentValues(model);

        // Matches on local feed id only; if no row matches, nothing is written and no row is
        // inserted.
        update(values, RecordsDBInfo.L_FEED_ID + "=?",
                new String[]{model.local_feedid});
    }

    /**
     *
     * @param list 将数据模型加入到 contenvalues 中，批量插入到数据库中
     */
    public void bulkInsert(List<RecordModel> list) {
        ArrayList<ContentValues> contenvalues = new ArrayList<>();
        ContentValues values;
        for (RecordModel model : list) {
            // Each model costs one lookup. Models already stored are updated right away, one at a
            // time, while new ones are collected and written together at the end.
            if (query(Long.parseLong(model.feedid)) == null) {
                // 找不到于此相关的feedid。 既然没有记录，那么就安心的插入数据吧。
                values = getContentValues(model);
                contenvalues.add(values);
            } else {
                //既然有数据，那么就更新 吧。
                values = getContentValues(model);
                update(values, RecordsDBInfo.FEED_ID + "=?",
                        new String[]{String.valueOf(model.feedid)});
            }
        }
        ContentValues[] allValues = new ContentValues[contenvalues.size()];

        // An empty list, or one whose models all exist already, still ends in a bulkInsert call
        // with a zero-length array.
        bulkInsert(contenvalues.toArray(allValues));
    }

    /**
     * 根据feed id 来更新数据库
     * @param model 数据模型
     */
    public void update(RecordModel model) {
        ContentValues values = getContentValues(model);
        update(values, RecordsDBInfo.FEED_ID + "=?", new String[]{String.valueOf(model.feedid)});
    }

    /**
     * 删除一条选择数据
     * @param id feed id
     * @return 返回删除的行数
     */
    public int delete(String id) {
        int res;
        // Writes through the shared DBHelper under the application-wide lock, which
        // UploadQueueDataHelper also takes. The match is on feed id only, not baby id, and
        // notifyChange is called before the lock is released.
        synchronized (EduApplication.DBLock) {
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            res = db.delete(RecordsDBInfo.TABLE_NAME,
                    RecordsDBInfo.FEED_ID + "=?", new String[]{String.valueOf(id)});
            notifyChange();
        }
        return res;
    }

    public int deleteAll() {
        int res;
        synchronized (EduApplication.DBLock) {
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes every record for this baby only; unlike delete, it makes no notifyChange
            // call.
            res = db.delete(RecordsDBInfo.TABLE_NAME, RecordsDBInfo.BABY_ID + "=?",
                    new String[]{String.valueOf(mBabyId)});
        }
        return res;
    }

    /***
     * 得到一个cursorLoader, 默认查找 6 条数据
     * @return 一个 cursorloader
     */
    public CursorLoader getCursorLoader() {
        // Rows for this baby are sorted with the newest post time first, and ties are broken by
        // post type and then feed id, both descending. The limit is appended to the sort clause,
        // so at most six rows load.
        return new CursorLoader(getContext(), getContentUri(), null, RecordsDBInfo.BABY_ID
                + "=?", new String[]{String.valueOf(mBabyId)}, RecordsDBInfo.POST_TIME + " DESC,"
                + RecordsDBInfo.POST_TYPE + " DESC," + RecordsDBInfo.FEED_ID +" DESC LIMIT 6");
    }

    /**
     * Column names plus the table definition that DBHelper uses to create and rebuild the table;
     * _ID comes from BaseColumns.
     */
    public static final class RecordsDBInfo implements BaseColumns {
        private RecordsDBInfo() {
        }

        public static final String TABLE_NAME = "records";
        public static final String L_FEED_ID = "local_feed_id";
        public static final String FEED_ID = "feed_id";
        public static final String BABY_ID = "baby_id";
        public static final String JSON = "json";
        public static final String POST_TYPE = "post_type";
        public static final String POST_TIME = "post_time";

        /**
         * FEED_ID is declared UNIQUE, and insert and bulkInsert look for an existing row before
         * inserting a new one.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME).
                addColumn(L_FEED_ID, Column.DataType.LONG).
                addColumn(FEED_ID, Column.Constraint.UNIQUE, Column.DataType.LONG).
                addColumn(POST_TYPE, Column.DataType.INTEGER).
                addColumn(POST_TIME, Column.DataType.LONG).
                addColumn(BABY_ID, Column.DataType.INTEGER).
                addColumn(JSON, Column.DataType.TEXT);
    }
}
