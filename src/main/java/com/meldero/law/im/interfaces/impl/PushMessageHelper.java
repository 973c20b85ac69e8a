/*
 * Reads and updates push-message rows in table_push_message through the inherited SQLite helper,
 * turning each row into a PNCPushMessage with the inner row wrapper. Deleting and shadow hiding
 * never remove rows; they set the flag columns push_delete_status and push_shawdow_flag to 1 or
 * back to 0. The id queries (largest id, smallest id above a given one, largest hidden id) and
 * listAbove work on push_message_id rather than the _id key. Together they let a caller step
 * through messages newer than a known id.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IPushMessageHelper;

import java.util.List;

public class PushMessageHelper extends EntityHelper<IPushMessageHelper.PNCPushMessage> implements IPushMessageHelper {
	
	public PushMessageHelper(PNCSQLiteHelper sqliteHelper){
		super(sqliteHelper);
	}

	@Override
	String getTable() {
		return "table_push_message";
	}

	@Override
	String getColumnId() {
		return "_id";
	}
	
	/**
	 * A new wrapper is built on each call, which costs little because the wrapper class holds no
	 * state.
	 */
	@Override
	IEntityInSqlite<PNCPushMessage> getWrapper() {
		return new ActivityMessageInSqlite();
	}

	/**
	 * Returns every row, newest push_time first; unlike listAbove it does not filter out rows
	 * whose delete flag is set.
	 */
	@Override
	public List<PNCPushMessage> list(){
		SQLiteQuery q = SQLiteQuery.
			withTable(getTable())
			.desc("push_time");
		return getSqliteHelper().query(q, getWrapper());
	}
	
	/**
	 * Takes SQL max over push_message_id across all rows, so deleted and shadow-hidden messages
	 * still count.
	 */
	@Override
	public int getMaxId() {
		SQLiteQuery q = SQLiteQuery.withTable(getTable())
				.columns(new String[] {"max(push_message_id) as max_push_message_id"});
		int maxId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("max_push_message_id"));
					}
				}).intValue();
		return maxId;
	}

	/**
	 * Example: with ids 3, 7 and 9 stored and id 5, the where clause keeps 7 and 9 and min returns
	 * 7.
	 */
	@Override
	public int getMinIdAbove(int id) {
		SQLiteQuery q = SQLiteQuery.withTable(getTable())
				.where("push_message_id" + ">" + id)
				.columns(new String[] {"min(push_message_id) as min_push_message_id"});
		int minId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("min_push_message_id"));
					}
				}).intValue();
		return minId;
	}
	/**
	 * Passes 1 as the value to update, and getContentValues writes it into push_shawdow_flag on
	 * the rows whose push_message_id matches.
	 */
	@Override
	public int setShadowHide(int messageId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable()).match("push_message_id", String.valueOf(messageId));
		return getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("push_shawdow_flag", t);
				return cv;
			}
		});
	}

	/**
	 * Same as setShadowHide, but writes 0 to clear the hidden flag.
	 */
	@Override
	public int setShadowUnhide(int messageId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable()).match("push_message_id", String.valueOf(messageId));
		return getSqliteHelper().update(q, 0, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("push_shawdow_flag", t);
				return cv;
			}
		});
	}

	
	/**
	 * Only rows that are not deleted (status 0) and are hidden (flag 1) count, so this is the
	 * newest hidden message still present.
	 */
	@Override
	public int getShadowMaxId() {
		SQLiteQuery q = SQLiteQuery.withTable(getTable())
				.match("push_delete_status", String.valueOf(0))
				.match("push_shawdow_flag", String.valueOf(1))
				.columns(new String[] {"max(push_message_id) as max_message_id"});
		int maxId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("max_message_id"));
					}
				}).intValue();
		return maxId;
	}
	
	/**
	 * Leaves out deleted rows but keeps shadow-hidden ones, highest push_message_id first.
	 */
	@Override
	public List<PNCPushMessage> listAbove(int messageId) {
		SQLiteQuery q = SQLiteQuery.withTable(getTable())
			.match("push_delete_status", String.valueOf(0))
			.where("push_message_id" + ">" + messageId)
			.desc("push_message_id");
		return getSqliteHelper().query(q, getWrapper());
	}
	
	/**
	 * Soft delete: sets push_delete_status to 1 and keeps the row. The long id is turned into a
	 * string for the match, so ids beyond int range work too.
	 */
	@Override
	public int delete(long messageId) {
		SQLiteQuery q = SQLiteQuery.withTable(getTable()).match("push_message_id", String.valueOf(messageId));
		return getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("push_delete_status", t);
				return cv;
			}
		});
	}
	
	/**
	 * Maps cursor rows to PNCPushMessage and back. getEntity reads _id as the entity id and
	 * push_message_id as the message id, as two separate values. getContentValues writes neither
	 * _id nor the flag columns, so those are never set from the entity.
	 */
	private class ActivityMessageInSqlite implements IEntityInSqlite<PNCPushMessage>{

		@Override
		public PNCPushMessage getEntity(Cursor c) {
			PNCPushMessage pncPushMessage = new PNCPushMessage();
			pncPushMessage.setId(c.getLong(c.getColumnIndex("_id")));
			pncPushMessage.setMessageTitle(c.getString(c.getColumnIndex("push_title")));
			pncPushMessage.setMessageContent(c.getString(c.getColumnIndex("push_content")));
			pncPushMessage.setMessagePushTime(c.getLong(c.getColumnIndex("push_time")));
			pncPushMessage.setMessageId(c.getLong(c.getColumnIndex("push_message_id")));
			return pncPushMessage;
		}

		@Override
		public ContentValues getContentValues(PNCPushMessage t) {
			ContentValues values = new ContentValues();
			values.put("push_title", t.getMessageTitle());
			values.put("push_content", t.getMessageContent());
			values.put("push_time", t.getMessagePushTime());
			values.put("push_message_id", t.getMessageId());
			return values;
		}
		
	}

}
