/*
 * Reads chat conversations from view_conversation, one row per talker keyed by talker_client_id,
 * and runs talker-wide operations on table_message. Listing and lookups build a SQLiteQuery and
 * hand it to the shared PNCSQLiteHelper, together with a wrapper that turns each cursor row into a
 * PNCConversation. Getting a conversation id, deleting a conversation and clearing the unread flag
 * all act on table_message rows matched by the talker's client id. They change message rows, not
 * view_conversation itself.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IConversationHelper;
import com.meldero.law.im.interfaces.IMessageHelper;

import java.util.List;

public class ConversationHelper extends EntityHelper<IConversationHelper.PNCConversation> implements IConversationHelper {

    public static final String TAG = ConversationHelper.class.getSimpleName();

    /**
     * Only passes the helper up; the base class keeps it for every query this class runs.
     */
    public ConversationHelper(PNCSQLiteHelper sqliteHelper) {
        super(sqliteHelper);
    }

    public ConversationHelper(PNCSQLiteHelper sqliteHelper, IMessageHelper messageHelper) {
        this(sqliteHelper);
    }

    @Override
    public long add(PNCConversation t) {
        long row = getSqliteHelper().add(getTable(), t, getWrapper());
        return row;
    }

    @Override
    String getTable() {
        return "view_conversation";
    }

    @Override
    String getColumnId() {
        return "talker_client_id";
    }

    @Override
    IEntityInSqlite<PNCConversation> getWrapper() {
        // Only getEntity is overridden here, mapping one cursor row to a PNCConversation by column
        // name. object_name and object_photo_url become the talker's name and photo URL.
        return new BaseEntityInSqlite<PNCConversation>() {
            @Override
            public PNCConversation getEntity(Cursor cursor) {
                PNCConversation pncConversation = new PNCConversation();
                pncConversation.setTalkerClientId(cursor.getString(cursor.getColumnIndex("talker_client_id")));
                pncConversation.setTalkerName(cursor.getString(cursor.getColumnIndex("object_name")));
                pncConversation.setTalkerPhotoUrl(cursor.getString(cursor.getColumnIndex("object_photo_url")));
                String messagecContent = cursor.getString(cursor.getColumnIndex("msg_content"));
                // Null or empty content is skipped, which leaves the latest message content unset
                // on the object.
                if (!TextUtils.isEmpty(messagecContent)) {
                    // The pattern matches any run of whitespace, so every space, tab and line
                    // break is removed: "see you\nsoon" becomes "seeyousoon".
                    pncConversation.setLatestMessageContent(messagecContent.replaceAll("\\s*|\t|\r|\n", ""));
                }
                pncConversation.setLatestMessageTime(cursor.getLong(cursor.getColumnIndex("msg_time")));
                pncConversation.setLatestMessageType(cursor.getInt(cursor.getColumnIndex("msg_type")));

                // unread_msg_count is taken as the row provides it; no counting happens here.
                pncConversation.setUnreadMessageCount(cursor.getInt(cursor.getColumnIndex("unread_msg_count")));
                return pncConversation;
            }
        };
    }

    @Override
    public List<PNCConversation> list() {
        // Replaces the base list, which goes through listInRange with a null range. The query here
        // carries only the table, so no limit or offset is set.
        SQLiteQuery sqliteQuery = SQLiteQuery.withTable(getTable());
        List<PNCConversation> list = getSqliteHelper().query(sqliteQuery, getWrapper());
        return list;
    }

    @Override
    public PNCConversation getConversation(String conversationId) {
        // Looks up by conversation_id, not by the talker_client_id key that the inherited get and
        // delete match.
        SQLiteQuery sqliteQuery = SQLiteQuery.withTable(getTable()).match("conversation_id", conversationId);
        PNCConversation pncConversation = getSqliteHelper().get(sqliteQuery, getWrapper());
        return pncConversation;
    }

    @Override
    public String getConversationId(String targetClientId) {
        String conversationId;
        // Takes the conversation_id of this talker's first message row that has a non-null
        // conversation_id. With limit 1, at most one row is read.
        SQLiteQuery sqliteQuery = SQLiteQuery
                .withTable("table_message")
                .match("talker_client_id", targetClientId)
                .columns(new String[]{"conversation_id"})
                .where("conversation_id is not null")
                .limit(1);
        // This single-column mapper reads only conversation_id, the one column the query above
        // requests.
        conversationId = getSqliteHelper().get(sqliteQuery, new BaseEntityInSqlite<String>() {
            @Override
            public String getEntity(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex("conversation_id"));
            }
        });
        return conversationId;
    }

    @Override
    public int deleteConversation(String targetClientId) {
        SQLiteQuery query = SQLiteQuery
                .withTable("table_message")
                .match("talker_client_id", targetClientId);
        // deleteAll removes every message row of this talker, so the whole history goes, not a
        // single entry.
        int row = getSqliteHelper().deleteAll(query);
        return row;
    }

    @Override
    public int clearUnreadMessageFlag(String talkerClientId) {
        // marks every unread (0) message of this talker as read (1)
        SQLiteQuery query = SQLiteQuery
                .withTable("table_message")
                .match("talker_client_id", talkerClientId)
                .match("msg_read_status", String.valueOf(0));
        // The value 1 passed here is what getContentValues puts into msg_read_status for every
        // matched row. The int returned is whatever the helper reports.
        return getSqliteHelper().updateAll(query, Integer.valueOf(1), new BaseEntityInSqlite<Integer>() {
            @Override
            public ContentValues getContentValues(Integer value) {
                ContentValues cv = new ContentValues();
                cv.put("msg_read_status", value);
                return cv;
            }
        });
    }
}
