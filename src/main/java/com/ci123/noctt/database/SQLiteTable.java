/*
 * Collects column definitions in call order and turns them into one CREATE TABLE statement that
 * runs on the given database.
 */
package com.ci123.noctt.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Describes a table by chained addColumn calls and creates it. Every table gets the row id
 * column _id (INTEGER PRIMARY KEY AUTOINCREMENT) first.
 */
public class SQLiteTable {

    private final String tableName;
    private final ArrayList<Column> columns = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        this.tableName = tableName;
    }

    public SQLiteTable addColumn(String columnName, Column.DataType dataType) {
        columns.add(new Column(columnName, null, dataType));
        return this;
    }

    public SQLiteTable addColumn(String columnName, Column.Constraint constraint, Column.DataType dataType) {
        columns.add(new Column(columnName, constraint, dataType));
        return this;
    }

    public void create(SQLiteDatabase db) {
        // For example, table t with feed_id INTEGER UNIQUE gives CREATE TABLE t (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, feed_id INTEGER UNIQUE).
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName).append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column column : columns) {
            sql.append(", ").append(column);
        }
        sql.append(")");
        // There is no IF NOT EXISTS, so running this where the table already exists makes execSQL
        // throw; call it once per new database.
        db.execSQL(sql.toString());
    }
}
