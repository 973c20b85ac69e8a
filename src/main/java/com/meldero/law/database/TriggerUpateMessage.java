/*
 * Describes a trigger that runs after each insert into table_message and copies the new message's
 * content and time into a fresh row of table_conversation.
 */
package com.meldero.law.database;

public class TriggerUpateMessage extends ISqliteTrigger {

	public static final String TRGGER_NAME = "trigger_update_message";
	
	
	@Override
	String getTriggerName() {
		return TRGGER_NAME;
	}

	@Override
	String getActionType() {
		return "after insert";
	}

	@Override
	String getTableName() {
		return TableMessage.TABLE_NAME;
	}

	@Override
	String[] getActions() {
		StringBuilder str = new StringBuilder();
		// Only these two columns are filled, so every other table_conversation column is left to
		// that table's own defaults.
		str.append("insert into table_conversation").append("(last_msg_content, ").append("last_msg_time)");
		str.append("values (").append("new."+TableMessage.COLUMN_MSG_CONTENT +", ").append("new."+TableMessage.COLUMN_MSG_TIME+")");
		return new String[]{str.toString()};
		
	}
		
}
