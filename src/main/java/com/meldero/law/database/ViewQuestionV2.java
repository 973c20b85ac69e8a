/*
 * Builds view_question from table_question left-joined with ViewLatestAnswerTime and
 * ViewUnreadAnswerCount on question_id, giving one row per question with its newest answer time
 * and unread answer count. It selects eight columns, the same as ViewQuestion without
 * question_shadow_flag, and uses the same joins, grouping and order.
 */
package com.meldero.law.database;

public class ViewQuestionV2 extends SqliteView {

	
	/**
	 * ViewQuestion and ViewQuestionV3 use this same view name, and a database can hold only one
	 * view under that name, so whichever class creates it decides whether question_shadow_flag is
	 * present.
	 */
	public static final String VIEW_NAME = "view_question";
	
	public static final String COLUMN_QUESTION_ID = TableQuestion.COLUMN_QUESTION_ID;
	public static final String COLUMN_QUESTION_CONTENT = TableQuestion.COLUMN_QUESTION_CONTENT;
	public static final String COLUMN_QUESTION_TIME = TableQuestion.COLUMN_QUESTION_TIME;
	public static final String COLUMN_LATEST_ANSWER_TIME = ViewLatestAnswerTime.COLUMN_LATEST_ANSWER_TIME;
	public static final String COLUMN_QUESTION_READ_STATUS = TableQuestion.COLUMN_QUESTION_READ_STATUS;
	public static final String COLUMN_QUESTION_DELETE_STATUS = TableQuestion.COLUMN_QUESTION_DELETE_STATUS;
	public static final String COLUMN_UNREAD_ANSWER_COUNT = ViewUnreadAnswerCount.COLUMN_UNREAD_ANWSER_COUNT;
	public static final String COLUMN_QUESTION_FROM_USER_ID = TableQuestion.COLUMN_QUESTION_FROM_USER_ID;
	@Override
	String getViewName() {
		return VIEW_NAME;
	}
	

	@Override
	String[] getColumns() {
		// Each column is qualified with its source, because question_id appears in table_question
		// and in both joined views.
		return new String[]{TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_ID,
				            TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_CONTENT,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_TIME,
							ViewLatestAnswerTime.VIEW_NAME +"."+ COLUMN_LATEST_ANSWER_TIME,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_READ_STATUS,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_DELETE_STATUS,
							ViewUnreadAnswerCount.VIEW_NAME +"."+ COLUMN_UNREAD_ANSWER_COUNT,
							TableQuestion.TABLE_NAME +"."+ COLUMN_QUESTION_FROM_USER_ID};
	}

	@Override
	String suffixSql() {
		StringBuilder str = new StringBuilder();
		// Left joins keep unanswered questions, with null latest_answer_time and
		// unread_answer_count. Grouping by question_id leaves one row per question, and order by
		// question_time desc lists the newest first.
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
