/*
 * Persists a queue of pending uploads in its own table, where each row holds a baby id, name,
 * state, path and date. Every operation opens the shared DBHelper from EduApplication and runs
 * under EduApplication.DBLock, the same lock that RecordDataHelper's deletes take. Reads come back
 * either as a raw cursor or as ImportModel objects built from that cursor. No change notification
 * is sent after writes.
 */
package com.ci123.noctt.datahelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.bean.model.ImportModel;
import com.ci123.noctt.database.Column;
import com.ci123.noctt.database.SQLiteTable;

import java.util.ArrayList;

public class UploadQueueDataHelper {

    private String TAG = "upload_queue_db_helper";

    public UploadQueueDataHelper() {
    }


    public void insert(ContentValues values) {
        synchronized (EduApplication.DBLock) {
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            long result = 0;
            // The insert runs in a transaction. Any exception it throws is logged and swallowed,
            // which leaves result at 0, and is then reported by the check below.
            db.beginTransaction();
            try {
                result = db.insert(UploadQueueDBInfo.TABLE_NAME, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                db.endTransaction();
            }

            // SQLiteDatabase.insert returns -1 on failure and a positive row id on success. Both a
            // swallowed exception and a rejected row therefore end here as an SQLException thrown
            // to the caller.
            if (result <= 0) {
                throw new SQLException("Failed to insert row ");
            }

        }
    }


    public int update(ContentValues values, String selection, String selectionArgs[]) {
        synchronized (EduApplication.DBLock) {
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            int result;

            // Unlike insert, a failure here is not caught: endTransaction rolls the change back
            // and the exception reaches the caller. On success it returns the number of rows
            // changed, which may be 0.
            db.beginTransaction();
            try {
                result = db.update(UploadQueueDBInfo.TABLE_NAME, values, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return result;
        }
    }

    public int delete(String id) {
        int res;
        synchronized (EduApplication.DBLock) {
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            // Deletes by the row's _ID, not by baby id, and returns 0 when no row has that id.
            res = db.delete(UploadQueueDBInfo.TABLE_NAME,
                    UploadQueueDBInfo._ID + "=?", new String[]{String.valueOf(id)});
        }
        return res;
    }

    public ArrayList<ImportModel> queryModel(String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
        ArrayList<ImportModel> queuelist = new ArrayList<>();
        ImportModel model;
        // Every column is read by name, so projection must be null or include _id, baby_id, name,
        // state, path and dated. If one is missing, getColumnIndex returns -1 and the read fails.
        // The cursor is closed here.
        Cursor c = query(projection, selection, selectionArgs, sortOrder);
        while (c.moveToNext()) {
            model = new ImportModel();
            model._id = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo._ID));
            model.baby_id = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo.BABY_ID));
            model.name = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo.NAME));
            model.state = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo.STATE));
            model.path = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo.PATH));
            model.dated = c.getString(c.getColumnIndex(UploadQueueDataHelper.UploadQueueDBInfo.DATED));
            queuelist.add(model);
        }
        c.close();

        return queuelist;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        synchronized (EduApplication.DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(UploadQueueDBInfo.TABLE_NAME);
            DBHelper mDBHelper = EduApplication.getDBHelper();
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            // The lock covers only building the query; the returned cursor stays open and the
            // caller must close it.
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

            return c;
        }
    }


    public static final class UploadQueueDBInfo implements BaseColumns {
        private UploadQueueDBInfo() {
        }

        public static final String TABLE_NAME = "upload_queue";

        public static final String BABY_ID = "baby_id";

        public static final String NAME = "name";

        public static final String STATE = "state";

        public static final String PATH = "path";

        public static final String DATED = "dated";

        /**
         * STATE is stored as an INTEGER, but queryModel reads it back as a string.
         */
        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME).
                addColumn(BABY_ID, Column.DataType.INTEGER).
                addColumn(NAME, Column.DataType.TEXT).
                addColumn(STATE, Column.DataType.INTEGER).
                addColumn(PATH, Column.DataType.TEXT).
                addColumn(DATED, Column.DataType.TEXT);
    }
}
