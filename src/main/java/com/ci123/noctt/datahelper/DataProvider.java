/*
 * A content provider over a single table. matchTable turns the uri into the table name or throws,
 * and each operation runs the matching SQLiteDatabase call while holding the shared lock. Queries
 * register the uri on the cursor they return. Writes notify that uri after the lock is released,
 * so those cursors hear of every later insert, bulk insert, delete or update.
 */
package com.ci123.noctt.datahelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.ci123.noctt.EduApplication;

/**
 * Serves the records table of the app database (EduApplication.getDBHelper()) at
 * RECORDS_CONTENT_URI. Every access holds EduApplication.DBLock, like the direct writers, and
 * every write notifies the observers of the uri.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ci123.noctt.provider";

    /**
     * Its path is the records table name, the same string the matcher accepts, so this is the only
     * uri the provider serves.
     */
    public static final Uri RECORDS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + RecordDataHelper.RecordsDBInfo.TABLE_NAME);

    private static final int RECORDS = 0;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, RecordDataHelper.RecordsDBInfo.TABLE_NAME, RECORDS);
    }

    @Override
    public boolean onCreate() {
        // The database opens on first use: the application, which owns it, is created after the
        // providers.
        return true;
    }

    private String matchTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case RECORDS:
                return RecordDataHelper.RecordsDBInfo.TABLE_NAME;
            default:
                // Any other path throws here, including the table path with a row id appended,
                // such as the uri insert returns.
                throw new IllegalArgumentException("Unknown Uri" + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returns the directory type for any uri without checking it, unlike the other methods.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + RecordDataHelper.RecordsDBInfo.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        synchronized (EduApplication.DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(matchTable(uri));
            SQLiteDatabase db = EduApplication.getDBHelper().getReadableDatabase();
            Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Registers the cursor on this uri, so the notifyChange calls in the write methods
            // reach its content observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        synchronized (EduApplication.DBLock) {
            SQLiteDatabase db = EduApplication.getDBHelper().getWritableDatabase();
            rowId = db.insert(matchTable(uri), null, values);
        }
        // SQLiteDatabase.insert reports failure as -1 instead of throwing; this turns it into an
        // SQLException and skips the notify.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // A new row 42 yields the records uri with /42 appended.
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * All rows go in one transaction: either all of them are stored or none.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (EduApplication.DBLock) {
            String table = matchTable(uri);
            SQLiteDatabase db = EduApplication.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    // insertOrThrow makes the first bad row end the loop with an exception.
                    // endTransaction, reached without setTransactionSuccessful, then rolls back
                    // the rows already inserted.
                    db.insertOrThrow(table, null, value);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Counts every value given, since reaching this line means all of them were stored. An
        // empty array commits nothing, still notifies, and returns 0.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        synchronized (EduApplication.DBLock) {
            SQLiteDatabase db = EduApplication.getDBHelper().getWritableDatabase();
            // A null selection deletes every row, and observers are notified even when count is 0.
            count = db.delete(matchTable(uri), selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        synchronized (EduApplication.DBLock) {
            SQLiteDatabase db = EduApplication.getDBHelper().getWritableDatabase();
            count = db.update(matchTable(uri), values, selection, selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
