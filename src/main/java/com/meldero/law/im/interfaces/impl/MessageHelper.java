/*
 * Stores chat messages in table_message keyed by _id and offers reads and single-column updates
 * through the shared PNCSQLiteHelper. The inherited id-based operations use this table, the _id
 * column and MessageInSqlite, which maps message fields in both directions between cursor rows and
 * ContentValues. Each targeted update builds a query matching one _id and an anonymous wrapper
 * whose getContentValues holds only the changed column. Bulk helpers match by status instead of by
 * id.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IMessageHelper;

import java.util.List;
import java.util.Map;

public class MessageHelper extends EntityHelper<IMessageHelper.PNCMessage> implements IMessageHelper {

    public MessageHelper(PNCSQLiteHelper sqliteHelper) {
        super(sqliteHelper);
    }

    @Override
    String getTable() {
        return "table_message";
    }

    @Override
    String getColumnId() {
        return "_id";
    }

    @Override
    IEntityInSqlite<PNCMessage> getWrapper() {
        // Every inherited read and write of a PNCMessage in this class goes through
        // MessageInSqlite.
        return new MessageInSqlite();
    }

    @Override
    public List<PNCMessage> queryAllMessage(String targetClientId) {
        // Returns every message row for this talker in whatever order the helper's query yields;
        // no ordering is set here.
        SQLiteQuery query = SQLiteQuery
                .withTable(getTable())
                .match("talker_client_id", targetClientId);
        List<PNCMessage> list = getSqliteHelper().query(query, getWrapper());
        return list;
    }

    @Override
    public List<PNCMessage> queryAllMessage(int messageSendStatus) {
        // The status is matched as decimal text, so -1 becomes "-1".
        SQLiteQuery query = SQLiteQuery
                .withTable(getTable())
                .match("msg_send_status", String.valueOf(messageSendStatus));
        List<PNCMessage> list = getSqliteHelper().query(query, getWrapper());
        return list;
    }

    @Override
    public int updateMessageSendStatus(long messageId, final int messageSendStatus) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        query.match("_id", String.valueOf(messageId));
        // The int is boxed to Integer for the generic update. getContentValues reads the captured
        // messageSendStatus, which holds the same value.
        return getSqliteHelper().update(query, messageSendStatus, new BaseEntityInSqlite<Integer>() {
            @Override
            public ContentValues getContentValues(Integer value) {
                ContentValues cv = new ContentValues();
                cv.put("msg_send_status", messageSendStatus);
                return cv;
            }
        });
    }

    @Override
    public int updateMessageReadStatus(long messageId, final int messageReadStatus) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        query.match("_id", String.valueOf(messageId));
        return getSqliteHelper().update(query, messageReadStatus, new BaseEntityInSqlite<Integer>() {
            @Override
            public ContentValues getContentValues(Integer value) {
                ContentValues cv = new ContentValues();
                // Only msg_read_status goes into the values; send status and content are left out.
                cv.put("msg_read_status", messageReadStatus);
                return cv;
            }
        });
    }

    @Override
    public int updateMessageContent(long messageId,  final String messageContent) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        query.match("_id", String.valueOf(messageId));
        // Unlike the status updates, this wrapper writes the value passed in rather than a
        // captured variable.
        return getSqliteHelper().update(query, messageContent, new BaseEntityInSqlite<String>() {
            @Override
            public ContentValues getContentValues(String value) {
                ContentValues cv = new ContentValues();
                cv.put("msg_content", value);
                return cv;
            }
        });
    }

    @Override
    public int updateMessage(long messageId, final Map<String, Object> values) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        query.match("_id", String.valueOf(messageId));
        // Only msg_content, msg_send_status and msg_read_status are copied, and any other key is
        // ignored. An empty or unrelated map yields empty ContentValues.
        return getSqliteHelper().update(query, values, new BaseEntityInSqlite<Map<String, Object>>() {
            @Override
            public ContentValues getContentValues(Map<String, Object> entityValues) {
                ContentValues cv = new ContentValues();
                if (entityValues.containsKey("msg_content")) {
                    // These casts throw ClassCastException if a value has another type, for
                    // example an Integer under msg_content or a Long under msg_send_status.
                    cv.put("msg_content", (String) entityValues.get("msg_content"));
                }
                if (entityValues.containsKey("msg_send_status")) {
                    cv.put("msg_send_status", (Integer) entityValues.get("msg_send_status"));
                }
                if (entityValues.containsKey("msg_read_status")) {
                    cv.put("msg_read_status", (Integer) entityValues.get("msg_read_status"));
                }
                return cv;
            }
        });
    }

    @Override
    public int clearAllMessage() {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        // The query has only the table and no match, so no row filter is added here.
        return getSqliteHelper().delete(query);
    }

    @Override
    public int setAllSendingStatusToFailed() {
        // messages still sending (0) are marked as failed (-1)
        SQLiteQuery query = SQLiteQuery
                .withTable(getTable())
                .match("msg_send_status", String.valueOf(0));
        // Uses updateAll over every row matching status 0, whereas the single-message updates
        // above call update with one _id.
        return getSqliteHelper().updateAll(query, Integer.valueOf(-1), new BaseEntityInSqlite<Integer>() {
            @Override
            public ContentValues getContentValues(Integer value) {
                ContentValues cv = new ContentValues();
                cv.put("msg_send_status", value);
                return cv;
            }
        });
    }

    @Override
    public int setMessageSecondReadStatus(long messageId, final int secondStatus) {
        // Writes the given value into msg_read_status, the same column that
        // updateMessageReadStatus sets, so each method overwrites the other's value.
        SQLiteQuery query = SQLiteQuery
                .withTable(getTable())
                .match("_id", String.valueOf(messageId));
        return getSqliteHelper().update(query, secondStatus, new BaseEntityInSqlite<Integer>() {
            @Override
            public ContentValues getContentValues(Integer value) {
                ContentValues cv = new ContentValues();
                cv.put("msg_read_status", secondStatus);
                return cv;
            }
        });
    }

    /**
     * Maps a PNCMessage to and from table_message columns. Both directions use the same column
     * names, so a stored message reads back with the same fields.
     */
    private class MessageInSqlite implements IEntityInSqlite<PNCMessage> {
        @Override
        public PNCMessage getEntity(Cursor cursor) {
            PNCMessage m = new PNCMessage();
            // Each column index is looked up by name for every row; Cursor.getColumnIndex returns
            // -1 for a column the query did not select.
            m.setMessageId(cursor.getLong(cursor.getColumnIndex("_id")));
            m.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));
            m.setTalkerClientId(cursor.getString(cursor.getColumnIndex("talker_client_id")));
            m.setMessageDirection(cursor.getInt(cursor.getColumnIndex("msg_direction")));
            m.setMessageContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            m.setMessageType(cursor.getInt(cursor.getColumnIndex("msg_type")));
            m.setMessageTime(cursor.getLong(cursor.getColumnIndex("msg_time")));
            m.setMessageSendStatus(cursor.getInt(cursor.getColumnIndex("msg_send_status")));
            m.setMessageReadStatus(cursor.getInt(cursor.getColumnIndex("msg_read_status")));
            return m;
        }

        @Override
        public ContentValues getContentValues(PNCMessage value) {
            // _id is not put, so inserts and updates through this wrapper never set the row id
            // from the object's messageId.
            ContentValues cv = new ContentValues();
            cv.put("conversation_id", value.getConversationId());
            cv.put("talker_client_id", value.getTalkerClientId());
            cv.put("msg_direction", value.getMessageDirection());
            cv.put("msg_type", value.getMessageType());
            cv.put("msg_content", value.getMessageContent());
            cv.put("msg_time", value.getMessageTime());
            cv.put("msg_send_status", value.getMessageSendStatus());
            cv.put("msg_read_status", value.getMessageReadStatus());
            return cv;
        }
    }
}
