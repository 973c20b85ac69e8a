/*
 * Stores and reads answers to questions in SQLite through the shared EntityHelper base. The three
 * overridden hooks give the base class the table, the id column and the row mapper. Writes such as
 * the read-status update target table_answer, while listing, unread counting and the latest-time
 * query read view_answer. AnswerInSqlite converts between cursor rows and PNCAnswer. Read state is
 * an integer column in which 0 means unread, and marking answers read sets it to 1.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IAnswerHelper;

import java.util.List;

/**
 * 处理问题回复问题帮助类
 */
public class AnswerHelper extends EntityHelper<IAnswerHelper.PNCAnswer> implements IAnswerHelper {
	
	public AnswerHelper(PNCSQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	String getTable() {
		return "table_answer";
	}

	@Override
	String getColumnId() {
		return "_id";
	}

	@Override
	IEntityInSqlite<PNCAnswer> getWrapper() {
		// AnswerInSqlite has no fields, so building a new mapper on each call carries no state
		// between queries.
		return new AnswerInSqlite();
	}
	
	@Override
	public List<PNCAnswer> list(int questionId) {
		// Defaults to ascending answer_time, so the oldest answer comes first.
		return list(questionId, true);
	}
	
	@Override
	public List<PNCAnswer> list(int questionId, boolean asc) {
		// The question id is matched as a string, so question 42 filters on question_id "42".
		SQLiteQuery q = SQLiteQuery.withTable("view_answer")
			.match("question_id", String.valueOf(questionId));
		if (asc) {
			q.asc("answer_time");
		} else {
			q.desc("answer_time");
		}
		return getSqliteHelper().query(q,getWrapper());
	}
	
	@Override
	public int getUnreadAnswerCount() {
		SQLiteQuery q = SQLiteQuery.withTable("view_answer")
			.match("answer_read_status", String.valueOf(0));
		// The count comes from loading every unread row and taking the list size, so the cost
		// grows with the number of unread answers.
		return getSqliteHelper().query(q, getWrapper()).size();
	}
	
	@Override
	public void setAnswerReaded(int questionId) {		
		// Only this question's rows still at status 0 are selected, so rows that are already read
		// are left untouched.
		SQLiteQuery q = SQLiteQuery.withTable(getTable())
			.match("question_id", String.valueOf(questionId))
			.match("answer_read_status", String.valueOf(0));
		// The value 1 reaches the anonymous mapper as t, so the update writes answer_read_status =
		// 1 to every row matched by q.
		getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>() {
			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("answer_read_status", t);
				return cv;
			}
		});
	}
	
	@Override
	public long getLatestAnswerTime() {
		SQLiteQuery q = SQLiteQuery.withTable("view_answer")
			.columns(new String[]{"max(answer_time) as latest_answer_time"});
		Long timeMillis = getSqliteHelper().get(q, new BaseEntityInSqlite<Long>() {
			@Override
			public Long getEntity(Cursor c) {
				return c.getLong(c.getColumnIndex("latest_answer_time"));
			}
		});
		// A null result from get is turned into 0, so callers always receive a plain long.
		return timeMillis == null ? 0L : timeMillis;
	}
	
	/**
	 * 数据转换
	 */
	private class AnswerInSqlite implements IEntityInSqlite<PNCAnswer> {
		
		@Override
		public PNCAnswer getEntity(Cursor c) {
			PNCAnswer answer = new PNCAnswer();
			// Every column is looked up by name, so view_answer must expose all nine of them,
			// including the lawyer fields.
			answer.setId(c.getLong(c.getColumnIndex("_id")));
			answer.setQuestionId(c.getInt(c.getColumnIndex("question_id")));
			answer.setLawyerUid(c.getInt(c.getColumnIndex("lawyer_uid")));
			answer.setLawyerName(c.getString(c.getColumnIndex("lawyer_name")));
			answer.setLawyerPhotoUrl(c.getString(c.getColumnIndex("lawyer_photo_url")));
			answer.setLawyerType(c.getInt(c.getColumnIndex("lawyer_type")));
			answer.setAnswerContent(c.getString(c.getColumnIndex("answer_content")));
			answer.setAnswerTime(c.getLong(c.getColumnIndex("answer_time")));
			answer.setAnswerReadStatus(c.getInt(c.getColumnIndex("answer_read_status")));
			return answer;
		}

		@Override
		public ContentValues getContentValues(PNCAnswer t) {
			// _id is never put, so writes through this mapper never set or change the row id.
			ContentValues cv = new ContentValues();
			cv.put("question_id", t.getQuestionId());
			cv.put("lawyer_uid", t.getLawyerUid());
			cv.put("lawyer_name", t.getLawyerName());
			cv.put("lawyer_photo_url", t.getLawyerPhotoUrl());
			cv.put("lawyer_type", t.getLawyerType());
			cv.put("answer_content", t.getAnswerContent());
			cv.put("answer_time", t.getAnswerTime());
			cv.put("answer_read_status", t.getAnswerReadStatus());
			return cv;
		}
	}
}
