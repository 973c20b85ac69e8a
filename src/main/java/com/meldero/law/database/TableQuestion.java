/*
 * Defines table_question, the store for questions that ViewQuestion and its sibling views read and
 * that TriggerDeleteQuestion watches for updates. Those classes reuse its constants, so renaming a
 * value here changes the SQL they generate.
 */
package com.meldero.law.database;

public class TableQuestion extends SqliteTable {
	public static final String TABLE_NAME = "table_question";
	
	public static final String COLUMN_ID = "_id";
	
	public static final String COLUMN_QUESTION_ID = "question_id";
	
	public static final String COLUMN_QUESTION_CONTENT = "question_content";
	
	public static final String COLUMN_QUESTION_TIME ="question_time";
	
	public static final String COLUMN_QUESTION_READ_STATUS = "question_read_status";
	
	public static final String COLUMN_QUESTION_DELETE_STATUS ="question_delete_status";
	
	public static final String COLUMN_QUESTION_FROM_USER_ID ="question_from_user_id";
	
	public static final String COLUMN_QUESTION_SHADOW_FLAG ="question_shadow_flag";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ISqliteColumn[] getColums() {
		// question_id is a separate integer from the autoincrement _id, and the joins in the
		// question views and the trigger match on question_id, not _id. Read status, delete
		// status, sender id and shadow flag all become 0 when an insert leaves them out.
		return new ISqliteColumn[]{
				new SqliteColumn(TableQuestion.COLUMN_ID, 
						  "integer",
						  "primary key autoincrement"),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_ID, 
						  "integer", ""),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_CONTENT,
						  "text", ""),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_TIME, 
						  "integer", ""),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_READ_STATUS,
						  "integer",
						  "default 0"),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_DELETE_STATUS,
						  "integer",
						  "default 0"),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_FROM_USER_ID, "integer","default 0" ),
				new  SqliteColumn(TableQuestion.COLUMN_QUESTION_SHADOW_FLAG, "integer", "default 0")};		
	}
}
