/*
 * Describes a trigger that runs after each update of table_question, with one statement that marks
 * answers in table_answer as read.
 */
package com.meldero.law.database;

public class TriggerDeleteQuestion extends ISqliteTrigger{
	public static final String TRIGGER_NAME = "trigger_delete_question"; 

	@Override
	String getTriggerName() {
		return TRIGGER_NAME;
	}

	@Override
	String getActionType() {
		return "after update";
	}

	@Override
	String getTableName() {
		return TableQuestion.TABLE_NAME;
	}

	@Override
	String[] getActions() {
		StringBuilder str = new StringBuilder();
		// Answers get answer_read_status 1 only when their question_id matches the updated
		// question's and that question now has question_delete_status 1.
		str.append("update ").append("table_answer").append(" set ").append("answer_read_status").append(" = ").append(1).append(" where ").
		    append("question_id").append(" = ").append("new."+TableQuestion.COLUMN_QUESTION_ID)
		    .append(" and ").append(" new.answer_read_status").append(" = ").append(0)
		    .append(" and ").append(" new."+TableQuestion.COLUMN_QUESTION_DELETE_STATUS).append(" = ").append(1);
		    
		return new String[]{str.toString()};
	}

}
