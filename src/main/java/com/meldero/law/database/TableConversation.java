/*
 * Defines table_conversation: an autoincrement _id plus conversation id, talker id, last message
 * content and time, and an unread count.
 */
package com.meldero.law.database;

public class TableConversation extends SqliteTable {
    public static final String TABLE_NAME = "table_conversation";
    
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_CONVERSATION_ID = "conversation_id";

    public static final String COLUMN_TALKER_ID = "talker_id";

    public static final String COLUMN_LAST_MSG_CONTENT = "last_msg_content";

    public static final String COLUMN_LAST_MSG_TIME = "last_msg_time";

    public static final String COLUMN_UN_READ_MSG_COUNT = "un_read_msg_count";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public ISqliteColumn[] getColums() {
        // Only _id carries a constraint. Every other column is declared text except
        // un_read_msg_count, so last_msg_time is text as well.
        return new ISqliteColumn[] {
                new SqliteColumn(COLUMN_ID, "integer", "primary key autoincrement"), 
                new SqliteColumn(COLUMN_CONVERSATION_ID, "text", ""),
                new SqliteColumn(COLUMN_TALKER_ID, "text", ""), 
                new SqliteColumn(COLUMN_LAST_MSG_CONTENT, "text", ""), 
                new SqliteColumn(COLUMN_LAST_MSG_TIME, "text", ""),
                new SqliteColumn(COLUMN_UN_READ_MSG_COUNT, "integer", ""), };
    }
}
