/*
 * Defines the SQLite table that holds push notifications: public constants name the table and its
 * columns, and getColums maps each name to a typed column definition.
 */
package com.meldero.law.database;

public class TablePushMessage extends SqliteTable{

	public static final String TABLE_NAME = "table_push_message";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PUSH_TITLE = "push_title";
	public static final String COLUMN_PUSH_CONTENT ="push_content";
	public static final String COLUMN_PUSH_DATE = "push_date";
	public static final String COLUMN_PUSH_TIME = "push_time";
	public static final String COLUMN_PUSH_DELETE_STATUS = "push_delete_status";
	public static final String COLUMN_PUSH_SHAWDOW_FLAG = "push_shawdow_flag";
	public static final String COLUMN_PUSH_MESSAGE_ID = "push_message_id";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ISqliteColumn[] getColums() {
		// push_date is stored as text while push_time is an integer. The last three integer
		// columns default to 0, so an insert that names only title, content, date and time yields
		// a row whose delete status, shadow flag and message id are all 0.
		return new ISqliteColumn[]{
				new SqliteColumn(TablePushMessage.COLUMN_ID, 
						"integer", 
						"primary key autoincrement"),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_TITLE,
						"text",
						""),
				new  SqliteColumn(TablePushMessage.COLUMN_PUSH_CONTENT, 
						"text",
						""),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_DATE,
						"text", ""),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_TIME,
						"integer",""),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_DELETE_STATUS, "integer", "default 0"),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_SHAWDOW_FLAG, "integer", "default 0"),
				new SqliteColumn(TablePushMessage.COLUMN_PUSH_MESSAGE_ID, "integer", "default 0")};
	}

}
