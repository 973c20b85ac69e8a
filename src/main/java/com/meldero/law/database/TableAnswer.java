/*
 * Defines table_answer: an autoincrement _id plus question id, lawyer uid, name, photo URL and
 * type, answer content and time, and a read status defaulting to 0. The column constants are the
 * exact names used in the definitions, so code that builds or reads rows can share them.
 */
package com.meldero.law.database;

public class TableAnswer extends SqliteTable {
    public static final String TABLE_NAME = "table_answer";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_QUESTION_ID = "question_id";
    public static final String COLUMN_LAWYER_UID = "lawyer_uid";
    public static final String COLUMN_LAWYER_NAME = "lawyer_name";
    public static final String COLUMN_LAWYER_PHOTO_URL = "lawyer_photo_url";
    public static final String COLUMN_LAWYER_TYPE = "lawyer_type";
    public static final String COLUMN_ANSWER_CONTENT = "answer_content";
    public static final String COLUMN_ANSWER_TIME = "answer_time";
    public static final String COLUMN_ANSWER_READ_STATUS = "answer_read_status";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ISqliteColumn[] getColums() {

        // Each entry is name, SQL type and constraint text. question_id, lawyer_uid, lawyer_name,
        // lawyer_type and answer_time are not null, so an insert lacking any of them fails.
        return new ISqliteColumn[] {
                new SqliteColumn(COLUMN_ID, "integer", "primary key autoincrement"),
                new SqliteColumn(COLUMN_QUESTION_ID, "integer", "not null"),
                new SqliteColumn(COLUMN_LAWYER_UID, "integer", "not null"),
                new SqliteColumn(COLUMN_LAWYER_NAME, "text", "not null"),
                new SqliteColumn(COLUMN_LAWYER_PHOTO_URL, "text", ""),
                new SqliteColumn(COLUMN_LAWYER_TYPE, "integer", "not null"),
                new SqliteColumn(COLUMN_ANSWER_CONTENT, "text", ""),
                new SqliteColumn(COLUMN_ANSWER_TIME, "integer", "not null"),
                new SqliteColumn(COLUMN_ANSWER_READ_STATUS, "integer", "default 0") };
    }

}
