package com.meldero.law.database;

/**
 * One row per talker, newest message time first. Columns carry table prefixes because
 * table_message and the unread-count view both have talker_client_id.
 */
public class ViewConversation extends SqliteView {
	public static final String VIEW_NAME = "view_conversation";

	/**
	 * These constants reuse the source column names, so the view's output columns carry the same
	 * names.
	 */
	public static final String COLUMN_CONVERSATION_ID = TableMessage.COLUMN_CONVERSATION_ID;
	public static final String COLUMN_TALKER_CLIENT_ID = TableMessage.COLUMN_TALKER_CLIENT_ID;
	public static final String COLUMN_TALKER_NAME = TableRelationShip.COLUMN_OBJECT_NAME;
	public static final String COLUMN_TALKER_PHOTO_URL = TableRelationShip.COLUMN_OBJECT_PHOTO_URL;
	public static final String COLUMN_LAST_MSG_CONTENT = TableMessage.COLUMN_MSG_CONTENT;
	public static final String COLUMN_LAST_MSG_TIME = TableMessage.COLUMN_MSG_TIME;
	public static final String COLUMN_LAST_MSG_TYPE = TableMessage.COLUMN_MSG_TYPE;
	public static final String COLUMN_UNREAD_MSG_COUNT = ViewUneadMessageCount.COLUMN_UNREAD_MSG_COUNT;

	@Override
	String getViewName() {
		return VIEW_NAME;
	}

	@Override
	String[] getColumns() {
		return new String[] { TableMessage.TABLE_NAME + "." + COLUMN_CONVERSATION_ID,
				TableMessage.TABLE_NAME + "." + COLUMN_TALKER_CLIENT_ID,
				TableRelationShip.TABLE_NAME + "." + COLUMN_TALKER_NAME,
				TableRelationShip.TABLE_NAME + "." + COLUMN_TALKER_PHOTO_URL,
				TableMessage.TABLE_NAME + "." + COLUMN_LAST_MSG_CONTENT,
				TableMessage.TABLE_NAME + "." + COLUMN_LAST_MSG_TIME,
				TableMessage.TABLE_NAME + "." + COLUMN_LAST_MSG_TYPE,
				ViewUneadMessageCount.VIEW_NAME + "." + COLUMN_UNREAD_MSG_COUNT };
	}

	/**
	 * Both joins are left joins. A talker with no relationship row gets a null name and photo, and
	 * one with no unread messages gets a null count rather than 0. The order by msg_time is
	 * unqualified; only table_message has that column.
	 */
	@Override
	String suffixSql() {
		StringBuilder str = new StringBuilder();
		str.append("left join ").append(TableRelationShip.TABLE_NAME).append(" on ")
				.append(TableMessage.TABLE_NAME + "." + COLUMN_TALKER_CLIENT_ID).append(" = ")
				.append(TableRelationShip.TABLE_NAME + "." + TableRelationShip.COLUMN_OBJECT_ID).append(" left join ")
				.append(ViewUneadMessageCount.VIEW_NAME).append(" on ")
				.append(TableMessage.TABLE_NAME + "." + COLUMN_TALKER_CLIENT_ID).append(" = ")
				.append(ViewUneadMessageCount.VIEW_NAME + "." + ViewUneadMessageCount.COLUMN_TALKER_CLIENT_ID).append(" group by ")
				.append(TableMessage.TABLE_NAME + "." + COLUMN_TALKER_CLIENT_ID).append(" order by ")
				.append(TableMessage.COLUMN_MSG_TIME).append(" desc");
		return str.toString();
	}

	@Override
	String getTableName() {
		return TableMessage.TABLE_NAME;
	}

}
