/*
 * Defines view_unread_answer_count: for each question_id in table_answer, it gives the number of
 * answers whose answer_read_status is 0. The question views left-join it on question_id.
 */
package com.meldero.law.database;

public class ViewUnreadAnswerCount extends SqliteView{

	public static final String VIEW_NAME = "view_unread_answer_count";
	public static final String COLUMN_QUESTION_ID = "question_id";
	public static final String COLUMN_UNREAD_ANWSER_COUNT = "unread_answer_count";
	
	@Override
	String getViewName() {
		return VIEW_NAME;
	}

	@Override
	String[] getColumns() {
		return new String[]{COLUMN_QUESTION_ID,
				"count(answer_read_status) as "+ COLUMN_UNREAD_ANWSER_COUNT
				};
	}

	@Override
	String suffixSql() {
		StringBuilder str  = new StringBuilder();
		// Filtering happens before grouping, so a question whose answers are all read has no row
		// here, and a left join reports null for it rather than 0.
		str.append("where ").append("answer_read_status").append(" = ").append(String.valueOf(0)).append(" group by ").append(COLUMN_QUESTION_ID);
		return str.toString();
	}

	@Override
	String getTableName() {
		return "table_answer";
	}

}
