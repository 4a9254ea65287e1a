/*
 * Opens the app's SQLite database file and builds its schema. A fresh install creates both the
 * records table and the upload queue table, while an upgrade rebuilds only the records table.
 */
package com.ci123.noctt.datahelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本
     */
    private static final int VERSION = 2;
    private static final String DB_NAME = "ci123.db";
    private final String TAG = "db_helper";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RecordDataHelper.RecordsDBInfo.TABLE.create(db);
        UploadQueueDataHelper.UploadQueueDBInfo.TABLE.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "old version:" + oldVersion);
        // Upgrading from version 1 renames the old table, creates the current records schema, and
        // then drops the renamed copy, so existing record rows are not carried over.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE records RENAME TO records_tmp");
            RecordDataHelper.RecordsDBInfo.TABLE.create(db);
            db.execSQL("DROP TABLE records_tmp");
        } else {
            RecordDataHelper.RecordsDBInfo.TABLE.create(db);
        }

    }
}
