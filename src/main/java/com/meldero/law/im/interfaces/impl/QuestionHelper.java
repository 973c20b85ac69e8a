/*
 * Stores and queries questions. Writes go to table_question, and to table_answer for answer read
 * flags, while most reads go through view_question. That view supplies columns such as
 * latest_answer_time and unread_answer_count, which the row wrapper reads. Flag columns carry soft
 * delete, read state and shadow hiding instead of removing rows. The id queries (largest id,
 * smallest id above a given one, largest hidden id) and listAbove let a caller walk through
 * questions newer than a known id.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IQuestionHelper;

import java.util.List;

public class QuestionHelper extends EntityHelper<IQuestionHelper.PNCQuestion> implements IQuestionHelper {

	public QuestionHelper(PNCSQLiteHelper sqliteHelper) {
		super(sqliteHelper);
	}

	@Override
	String getTable() {
		return "table_question";
	}

	@Override
	String getColumnId() {
		return "question_id";
	}

	/**
	 * Inserts into table_question by name rather than through getTable. The wrapper copies
	 * question_id from the entity, so the caller must supply the id.
	 */
	@Override
	public long add(PNCQuestion t) {
		return getSqliteHelper().add("table_question", t, getWrapper());
	}

	@Override
	IEntityInSqlite<PNCQuestion> getWrapper() {
		return new QuestionInSqlite();
	}

	/**
	 * Returns questions that are not deleted, taken from the view in the order the query gives;
	 * shadow-hidden ones are included.
	 */
	@Override
	public List<PNCQuestion> list() {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_delete_status", String.valueOf(0));
		return getSqliteHelper().query(q, getWrapper());
	}

	/**
	 * Counts by loading every unread, undeleted question and taking the list size, so each match
	 * is mapped into an object just to be counted.
	 */
	@Override
	public int getUnreadQuestionCount() {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_read_status", String.valueOf(0))
				.match("question_delete_status", String.valueOf(0));
		return getSqliteHelper().query(q, getWrapper()).size();
	}

	/**
	 * Marks every unread answer of this question as read in table_answer. The match on
	 * answer_read_status 0 limits the update to rows that still need it, and the update result is
	 * discarded.
	 */
	@Override
	public void clearUnreadAnswerFlag(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable("table_answer")
				.match("question_id", String.valueOf(questionId))
				.match("answer_read_status", String.valueOf(0));
		getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("answer_read_status", t);
				return cv;
			}
		});
	}

	/**
	 * Sets question_read_status to 1 on the question row, whether or not it was already read.
	 */
	@Override
	public void setQuestionReaded(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable()).match("question_id", String.valueOf(questionId));
		getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("question_read_status", t);
				return cv;
			}
		});
	}

	/**
	 * Reads one question from the view; what comes back when no row matches depends on the
	 * helper's get.
	 */
	@Override
	public PNCQuestion getQuestion(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_id", String.valueOf(questionId));
		return getSqliteHelper().get(q, getWrapper());
	}

	/**
	 * Matches only rows whose delete status is 1, so undeleting a question that is not deleted
	 * changes no row.
	 */
	@Override
	public int setQuestionUndelete(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable())
				.match("question_id", String.valueOf(questionId))
				.match("question_delete_status", String.valueOf(1));
		return getSqliteHelper().update(q, 0, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("question_delete_status", t);
				return cv;
			}
		});
	}

	/**
	 * Soft delete. Because it matches only status 0, a repeated delete finds no row to change.
	 */
	@Override
	public int deleteQuestion(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable())
				.match("question_id", String.valueOf(questionId))
				.match("question_delete_status", String.valueOf(0));
		return getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("question_delete_status", t);
				return cv;
			}
		});
	}
	
	/**
	 * Takes the largest question_time among undeleted questions; a null result from get is turned
	 * into 0.
	 */
	@Override
	public long getLatestQuestionTime() {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_delete_status", String.valueOf(0))
				.columns(new String[] {"max(question_time) as latest_question_time"});
		Long timeMillis = getSqliteHelper().get(q, new BaseEntityInSqlite<Long>(){

			@Override
			public Long getEntity(Cursor c) {
				return c.getLong(c.getColumnIndex("latest_question_time"));
			}
		});
		return timeMillis == null ? Long.valueOf(0) : timeMillis;
	}
	
	/**
	 * Takes the largest id over every question in the view, deleted and hidden ones included.
	 */
	@Override
	public int getMaxId() {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.columns(new String[] {"max(question_id) as max_question_id"});
		int maxId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("max_question_id"));
					}
				}).intValue();
		return maxId;
	}

	/**
	 * Example: with ids 2, 4 and 8 and id 4, the filter keeps 8 and min returns 8; deleted
	 * questions are not excluded.
	 */
	@Override
	public int getMinIdAbove(int id) {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.where("question_id" + ">" + id)
				.columns(new String[] {"min(question_id) as min_question_id"});
		int minId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("min_question_id"));
					}
				}).intValue();
		return minId;
	}
	/**
	 * Writes 1 into question_shadow_flag on the row with this question_id.
	 */
	@Override
	public int setShadowHide(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable()).match("question_id", String.valueOf(questionId));
		return getSqliteHelper().update(q, 1, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("question_shadow_flag", t);
				return cv;
			}
		});
	}

	/**
	 * Writes 0 into question_shadow_flag, reversing setShadowHide.
	 */
	@Override
	public int setShadowUnhide(int questionId) {
		SQLiteQuery q = SQLiteQuery.withTable(this.getTable()).match("question_id", String.valueOf(questionId));
		return getSqliteHelper().update(q, 0, new BaseEntityInSqlite<Integer>(){

			@Override
			public ContentValues getContentValues(Integer t) {
				ContentValues cv = new ContentValues();
				cv.put("question_shadow_flag", t);
				return cv;
			}
		});
	}
	
	/**
	 * Finds the newest question that is hidden (flag 1) but not deleted (status 0).
	 */
	@Override
	public int getShadowMaxId() {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_delete_status", String.valueOf(0))
				.match("question_shadow_flag", String.valueOf(1))
				.columns(new String[] {"max(question_id) as max_question_id"});
		int maxId = getSqliteHelper().get(q, new BaseEntityInSqlite<Integer>() {

					@Override
					public Integer getEntity(Cursor c) {
						return c.getInt(c.getColumnIndex("max_question_id"));
					}
				}).intValue();
		return maxId;
	}
	
	/**
	 * Leaves out deleted questions but keeps hidden ones, highest question_id first.
	 */
	@Override
	public List<PNCQuestion> listAbove(int id) {
		SQLiteQuery q = SQLiteQuery.withTable("view_question")
				.match("question_delete_status", String.valueOf(0))
				.where("question_id" + ">" + id)
				.desc("question_id");
		return getSqliteHelper().query(q, getWrapper());
	}
	/**
	 * getEntity fills both the entity id and questionId from question_id, so the two always match.
	 * getContentValues writes only table_question columns. It never writes view-only columns such
	 * as latest_answer_time and unread_answer_count, nor question_delete_status.
	 */
	private class QuestionInSqlite implements IEntityInSqlite<PNCQuestion>{

		@Override
		public PNCQuestion getEntity(Cursor c) {
			PNCQuestion question = new PNCQuestion();
			question.setId(c.getLong(c.getColumnIndex("question_id")));
			question.setQuestionId(c.getInt(c.getColumnIndex("question_id")));
			question.setQuestionContent(c.getString(c.getColumnIndex("question_content")));
			question.setQuestionTime(c.getLong(c.getColumnIndex("question_time")));
			question.setLatestAnswerTime(c.getLong(c.getColumnIndex("latest_answer_time")));
			question.setReadStatus(c.getInt(c.getColumnIndex("question_read_status")));
			question.setUnreadAnswerCount(c.getInt(c.getColumnIndex("unread_answer_count")));
			question.setFromUserId(c.getInt(c.getColumnIndex("question_from_user_id")));
			question.setShadow(c.getInt(c.getColumnIndex("question_shadow_flag")));
			return question;
		}

		@Override
		public ContentValues getContentValues(PNCQuestion t) {
			ContentValues cv = new ContentValues();
			cv.put("question_id", t.getQuestionId());
			cv.put("question_content", t.getQuestionContent());
			cv.put("question_time", t.getQuestionTime());
			cv.put("question_read_status", t.getReadStatus());
			cv.put("question_from_user_id", t.getFromUserId());
			cv.put("question_shadow_flag", t.getShadow());
			return cv;
		}
		
	}

}
