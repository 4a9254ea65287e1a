package com.ci123.noctt.database;

/**
 * One column of an SQLiteTable: its name, its SQLite type and an optional constraint.
 */
public class Column {

    public enum Constraint {
        UNIQUE("UNIQUE");

        private final String value;

        Constraint(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * LONG is stored as INTEGER, which SQLite keeps as a 64-bit number.
     */
    public enum DataType {
        INTEGER("INTEGER"), LONG("INTEGER"), TEXT("TEXT");

        private final String value;

        DataType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private final String columnName;
    private final Constraint constraint;
    private final DataType dataType;

    public Column(String columnName, Constraint constraint, DataType dataType) {
        this.columnName = columnName;
        this.constraint = constraint;
        this.dataType = dataType;
    }

    /**
     * The column as it stands in CREATE TABLE, e.g. "feed_id INTEGER UNIQUE".
     */
    @Override
    public String toString() {
        return columnName + " " + dataType + (constraint == null ? "" : " " + constraint);
    }
}
