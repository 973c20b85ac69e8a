/*
 * Defines the SQLite table for activity messages: its name and five columns, each given as a
 * SqliteColumn with a SQL type and a constraint string, returned through the SqliteTable
 * overrides.
 */
package com.meldero.law.database;

public class TableActivityMessage extends SqliteTable {

    public static final String TABLE_NAME = "table_activity_message";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACTIVTY_TITLE = "activity_title";
    public static final String COLUMN_ACTIVITY_CONTENT = "activity_content";
    public static final String COLUMN_ACTIVITY_DATE = "activity_date";
    public static final String COLUMN_ACTIVTY_PUSH_TIME = "push_time";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ISqliteColumn[] getColums() {
        return new ISqliteColumn[]{
                new SqliteColumn(COLUMN_ID, "integer",
                        "primary key autoincrement"),
                new SqliteColumn(COLUMN_ACTIVTY_TITLE, "text",
                        ""),
                new SqliteColumn(COLUMN_ACTIVITY_CONTENT, "text",
                        ""),
                new SqliteColumn(COLUMN_ACTIVITY_DATE, "text",
                        ""),
                new SqliteColumn(COLUMN_ACTIVTY_PUSH_TIME, "integer",
                        "")
        };
    }
}
