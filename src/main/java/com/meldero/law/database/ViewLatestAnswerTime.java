/*
 * Defines a view that gives, for each question_id in table_answer, the largest answer_time under
 * the name latest_answer_time, which the question views select.
 */
package com.meldero.law.database;

public class ViewLatestAnswerTime extends SqliteView{

	public static final String VIEW_NAME = "view_latest_answer_time";
	public static final String COLUMN_QUESTION_ID = "question_id";
	public static final String COLUMN_LATEST_ANSWER_TIME = "latest_answer_time";
	@Override
	String getViewName() {
		return VIEW_NAME;
	}

	@Override
	String[] getColumns() {
		return new String[]{"table_answer." + COLUMN_QUESTION_ID,
				"max(answer_time) as "+ COLUMN_LATEST_ANSWER_TIME};	
	}

	@Override
	String suffixSql() {
		StringBuilder str = new StringBuilder();
		// Grouping yields one row per question: answers at times 100 and 250 for one question give
		// latest_answer_time 250.
		str.append(" group by ").append(COLUMN_QUESTION_ID);
		return str.toString();
	}

	@Override
	String getTableName() {
		return "table_answer";
	}
	
}
