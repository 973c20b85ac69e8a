/*
 * Defines table_city_list: an autoincrement _id plus sort character, city name and city id.
 */
package com.meldero.law.database;

public class TableCityList extends SqliteTable {
    public static final String TABLE_NAME = "table_city_list";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CITY_SORT_CHAR = "city_sort_char";
    public static final String COLUMN_CITY_NAME = "city_name";
    public static final String COLUMN_CITY_ID = "city_id";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ISqliteColumn[] getColums() {
        // Every column but _id is not null, so an insert missing city_sort_char, city_name or
        // city_id fails and SQLiteDatabase.insert returns -1.
        return new ISqliteColumn[] {
                new SqliteColumn(COLUMN_ID, "integer", "primary key autoincrement"),
                new SqliteColumn(COLUMN_CITY_SORT_CHAR, "text", "not null"),
                new SqliteColumn(COLUMN_CITY_NAME, "text", "not null"),
                new SqliteColumn(COLUMN_CITY_ID, "integer", "not null")
        };
    }
}
