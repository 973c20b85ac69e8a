/*
 * Defines view_unread_msg_count, which gives each talker_client_id in table_message the number of
 * its messages whose msg_read_status is 0.
 */
package com.meldero.law.database;

public class ViewUneadMessageCount extends SqliteView {
	public static final String VIEW_NAME = "view_unread_msg_count";

	public static final String COLUMN_TALKER_CLIENT_ID = TableMessage.COLUMN_TALKER_CLIENT_ID;
	public static final String COLUMN_CONVERSATION_ID = TableMessage.COLUMN_CONVERSATION_ID;
	public static final String COLUMN_UNREAD_MSG_COUNT = "unread_msg_count";

	@Override
	String getViewName() {
		return VIEW_NAME;
	}

	@Override
	String[] getColumns() {
		return new String[] { COLUMN_TALKER_CLIENT_ID,
				"count(" + TableMessage.COLUMN_MSG_READ_STATUS + ") as "
						+ COLUMN_UNREAD_MSG_COUNT

		};
	}

	@Override
	String suffixSql() {
		StringBuilder str = new StringBuilder();
		// Rows are filtered to read status 0 before grouping, so a talker with three unread and
		// two read messages gets 3, and a talker with no unread messages has no row at all.
		str.append("where ").append(TableMessage.COLUMN_MSG_READ_STATUS).append(" = ")
				.append(String.valueOf(0))
				.append(" group by ").append(TableMessage.COLUMN_TALKER_CLIENT_ID);
		return str.toString();
	}

	@Override
	String getTableName() {
		return TableMessage.TABLE_NAME;
	}

}
