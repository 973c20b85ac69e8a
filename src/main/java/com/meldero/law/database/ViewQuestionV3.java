/*
 * Builds view_question with nine columns: the eight of ViewQuestionV2 in the same positions, then
 * question_shadow_flag last. Rows come from table_question left-joined to ViewLatestAnswerTime and
 * ViewUnreadAnswerCount on question_id, one row per question, newest question_time first.
 */
package com.meldero.law.database;

/**
 * 不改变字段位置 只在后面增加字段
 */
public class ViewQuestionV3 extends SqliteView {

	
	/**
	 * The name view_question is shared with ViewQuestion and ViewQuestionV2, and a database can
	 * hold only one view of that name at a time.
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
	public static final String COLUMN_QUESTION_SHADOW_FLAG = TableQuestion.COLUMN_QUESTION_SHADOW_FLAG;
	
	@Override
	String getViewName() {
		return VIEW_NAME;
	}
	

	@Override
	String[] getColumns() {
		// By the rule above, any new column goes after question_shadow_flag; here question_id is
		// index 0 and the shadow flag is index 8.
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
		// Grouping by question_id gives one row per question, and order by question_time desc puts
		// a question at time 300 ahead of one at 200.
		StringBuilder str = new StringBuilder();
		// A question with no answers survives the left joins with a null latest_answer_time. A
		// question whose answers are all read has no row in ViewUnreadAnswerCount, so its
		// unread_answer_count is null, not 0.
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
