/*
 * Builds view_question from table_question joined with two per-question views,
 * ViewLatestAnswerTime for the newest answer time and ViewUnreadAnswerCount for the number of
 * unread answers. getColumns qualifies each column with its source, and suffixSql supplies the
 * joins, grouping and order.
 */
package com.meldero.law.database;

public class ViewQuestion extends SqliteView {

	
	public static final String VIEW_NAME = "view_question";
	
	public static final String COLUMN_QUESTION_ID = TableQuestion.COLUMN_QUESTION_ID;
	public static final String COLUMN_QUESTION_CONTENT = TableQuestion.COLUMN_QUESTION_CONTENT;
	public static final String COLUMN_QUESTION_TIME = TableQuestion.COLUMN_QUESTION_TIME;
	public static final String COLUMN_LATEST_ANSWER_TIME = ViewLatestAnswerTime.COLUMN_LATEST_ANSWER_TIME;
	public static final String COLUMN_QUESTION_READ_STATUS = TableQuestion.COLUMN_QUESTION_READ_STATUS;
	public static final String COLUMN_QUESTION_DELETE_STATUS = TableQuestion.COLUMN_QUESTION_DELETE_STATUS;
	public static final String COLUMN_UNREAD_ANSWER_COUNT = ViewUnreadAnswerCount.COLUMN_UNREAD_ANWSER_COUNT;
	public static final String COLUMN_QUESTION_FROM_USER_ID = TableQuestion.COLUMN_QUESTION_FROM_USER_ID;
	public static final String COLUMN_QUESTION_SHADOW_FLAG = TableQuestion.COLUMN_QUESTION_SHADOW_FLAG;
	@Override
	String getViewName() {
		return VIEW_NAME;
	}
	

	@Override
	String[] getColumns() {
		// Qualifying with table_question and the two view names is required, because question_id
		// exists in all three sources.
		return new String[]{TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_ID,
				            TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_CONTENT,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_TIME,
							ViewLatestAnswerTime.VIEW_NAME +"."+ COLUMN_LATEST_ANSWER_TIME,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_READ_STATUS,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_DELETE_STATUS,
							ViewUnreadAnswerCount.VIEW_NAME +"."+ COLUMN_UNREAD_ANSWER_COUNT,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_FROM_USER_ID,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_SHADOW_FLAG};
	}

	@Override
	String suffixSql() {
		// Grouping by question_id leaves one row per question, and sorting by question_time desc
		// lists the newest first, so times 300, 200 and 100 come out in that order.
		StringBuilder str = new StringBuilder();
		// Left joins keep questions that have no answers; such a question still appears, with
		// latest_answer_time and unread_answer_count both null. A question whose answers are all
		// read has no row in ViewUnreadAnswerCount, so its count is null, not 0.
		str.append("left join ").append(ViewLatestAnswerTime.VIEW_NAME).append(" on ").
		    append(TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_ID).append(" = ").
		    append(ViewLatestAnswerTime.VIEW_NAME +"."+ ViewLatestAnswerTime.COLUMN_QUESTION_ID).append(" left join ").
		    append(ViewUnreadAnswerCount.VIEW_NAME).append(" on ").
		    append(TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_ID).append(" = ").
		    append(ViewUnreadAnswerCount.VIEW_NAME +"."+ ViewUnreadAnswerCount.COLUMN_QUESTION_ID).append(" group by ").
		    append(TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_ID).append(" order by ").
		    append(TableQuestion.COLUMN_QUESTION_TIME).append(" desc");
		
		return str.toString();
	}


	@Override
	String getTableName() {
		return TableQuestion.TABLE_NAME;
	}

}
