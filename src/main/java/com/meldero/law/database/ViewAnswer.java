/*
 * Defines view_answer as a plain projection of table_answer: getColumns lists the nine columns it
 * exposes, and suffixSql adds nothing, so the view has no filter, grouping or ordering.
 */
package com.meldero.law.database;

public class ViewAnswer extends SqliteView {
	public static final String VIEW_NAME = "view_answer";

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
	String getViewName() {
		return VIEW_NAME;
	}

	@Override
	String[] getColumns() {
		// These names are unqualified, so each one must name a column of table_answer.
		return new String[]{COLUMN_ID, 
				COLUMN_QUESTION_ID,
				COLUMN_LAWYER_UID,
				COLUMN_LAWYER_NAME,
				COLUMN_LAWYER_PHOTO_URL,
				COLUMN_LAWYER_TYPE,
				COLUMN_ANSWER_CONTENT,
				COLUMN_ANSWER_TIME,
				COLUMN_ANSWER_READ_STATUS};
	}

	@Override
	String suffixSql() {
		return "";
	}

	@Override
	String getTableName() {
		return "table_answer";
	}

}
