/*
 * Declares the SQLite schema for stored chat messages: the name constants let other code build
 * queries, views and triggers without repeating literals, and getColums turns the same names into
 * column definitions, each pairing a name, a SQLite type and constraint text.
 * ViewUneadMessageCount and TriggerUpateMessage both read this table through these constants, so
 * renaming a value here changes the SQL they produce.
 */
package com.meldero.law.database;

public class TableMessage extends SqliteTable{

	public static final String TABLE_NAME = "table_message";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CONVERSATION_ID = "conversation_id";
	public static final String COLUMN_TALKER_CLIENT_ID = "talker_client_id";
	
	public static final String COLUMN_MSG_DIRECTION = "msg_direction";
	public static final String COLUMN_MSG_CONTENT = "msg_content";
	public static final String COLUMN_MSG_TIME = "msg_time";
	public static final String COLUMN_MSG_SEND_STATUS ="msg_send_status";
	public static final String COLUMN_MSG_READ_STATUS ="msg_read_status";
	public static final String COLUMN_MSG_TYPE = "msg_type";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ISqliteColumn[] getColums() {
		// Columns given empty constraint text accept nulls; when an insert leaves them out,
		// msg_time and msg_read_status become 0 and msg_send_status becomes -1.
		return new ISqliteColumn[]{
				new SqliteColumn(TableMessage.COLUMN_ID,
						"integer",
						"primary key autoincrement unique"),
				new SqliteColumn(TableMessage.COLUMN_CONVERSATION_ID,
						"text", ""),
				new SqliteColumn(TableMessage.COLUMN_TALKER_CLIENT_ID,
						"text", ""),
				new SqliteColumn(TableMessage.COLUMN_MSG_DIRECTION,
						"text", ""),
				new SqliteColumn(TableMessage.COLUMN_MSG_CONTENT, 
						"text", ""),
				new SqliteColumn(TableMessage.COLUMN_MSG_TIME,
						"integer", 
						"default 0"),
				new SqliteColumn(TableMessage.COLUMN_MSG_SEND_STATUS,
						"integer", "default -1"),
				new SqliteColumn(TableMessage.COLUMN_MSG_READ_STATUS,
						"integer", "default 0"),
				new SqliteColumn(TableMessage.COLUMN_MSG_TYPE,
						"integer", "")};
	}

}
