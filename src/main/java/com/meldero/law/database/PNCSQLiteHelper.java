/*
 * Opens one SQLite database per mobile value and offers generic read and write helpers over it.
 * Callers describe statements with SQLiteQuery and convert rows with an IEntityInSqlite. Each
 * helper takes mLock, opens the database, works, and closes it before returning, so no handle
 * stays open between calls. onCreate creates each missing table and six views, then hands the new
 * database to onUpgrade, which walks version steps 1 to 4 in order and probes sqlite_master before
 * each schema change. The test methods report absence by throwing, and the schema code treats the
 * exception as its cue to act.
 */
package com.meldero.law.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldero.law.R;

import java.util.ArrayList;
import java.util.List;

public class PNCSQLiteHelper extends SQLiteOpenHelper {

    public static final String TAG = PNCSQLiteHelper.class.getSimpleName();

    private static final String DB_NAME = "_lawyer.db";
    private static final int DB_VERSION = 5;
    /**
     * Used only to load the localized strings for the system push message written during upgrade.
     */
    private Context mContext;
    /**
     * Shared by every data helper so only one of them opens, uses and closes the database at a
     * time; SQLiteOpenHelper hands out one cached database, so one thread's close could otherwise
     * end another thread's work.
     */
    private Object mLock = new Object();

    /**
     * The file name is the mobile value followed by DB_NAME, e.g. "u1" opens "u1_lawyer.db", so
     * each mobile value gets a separate database.
     */
    public PNCSQLiteHelper(Context ctx, String mobile) {
        super(ctx, mobile + DB_NAME, null, DB_VERSION);
        mContext = ctx;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w(TAG, "create database: " + getDatabaseName() + ", version: " + db.getVersion());
        // create tables
        try {
            // Each table is created only when sqlite_master lacks it: the thrown exception
            // triggers its create SQL, and the stack trace is then printed anyway.
            testTableExists(db, "table_message");
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TableMessage().createSql());
            e.printStackTrace();
        }

        try {
            testTableExists(db, "table_relationship");
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TableRelationShip().createSql());
            e.printStackTrace();
        }

        try {
            testTableExists(db, "table_push_message");
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TablePushMessage().createSql());
            e.printStackTrace();
        }
        
        try {
            testTableExists(db, "table_question");
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TableQuestion().createSql());
            e.printStackTrace();
        }
        
        try {
            testTableExists(db, TableAnswer.TABLE_NAME);
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TableAnswer().createSql());
            e.printStackTrace();
        }
        
        try {
            testTableExists(db, TableCityList.TABLE_NAME);
        } catch (CGNoSuchTableException e) {
            db.execSQL(new TableCityList().createSql());
            e.printStackTrace();
        }
        
        // create views
        db.execSQL(new ViewLatestAnswerTime().createSql());
        db.execSQL(new ViewUnreadAnswerCount().createSql());
        db.execSQL(new ViewUneadMessageCount().createSql());
        db.execSQL(new ViewQuestion().createSql());
        db.execSQL(new ViewAnswer().createSql());
        db.execSQL(new ViewConversation().createSql());

        // SQLiteOpenHelper stamps the version only after onCreate returns, so getVersion() is 0
        // here and onUpgrade(db, 1, 5) runs. A fresh database therefore goes through every upgrade
        // step, including step 2's system message and step 4's index.
        if (db.getVersion() < DB_VERSION) {
            onUpgrade(db, db.getVersion() + 1, DB_VERSION);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version advances after each step, so one call falls through every later step; e.g.
        // oldVersion 2 runs steps 2, 3 and 4, while 5 or above runs none. newVersion is only
        // logged.
        int currentOldVersion = oldVersion;
        if (currentOldVersion == 1) {
            // A missing column surfaces as CGNoSuchColumException, caught here. The column is then
            // added with default 0, and view_question is dropped and recreated from the
            // ViewQuestionV2 definition.
            try {
                testColumExists(db, "table_question", "question_from_user_id");
            } catch (Exception e) {
                db.execSQL("alter table table_question add column question_from_user_id integer default 0");
                db.execSQL("drop view view_question");
                db.execSQL(new ViewQuestionV2().createSql());
            }
            
            currentOldVersion = 2;
        }
        
        // Same pattern for question_shadow_flag with ViewQuestionV3. The system push message is
        // inserted whether or not the column already existed.
        if(currentOldVersion == 2){
            try {
                testColumExists(db, "table_question", "question_shadow_flag");
            } catch (Exception e) {
                db.execSQL("alter table table_question add column question_shadow_flag integer default 0");
                db.execSQL("drop view view_question");
                db.execSQL(new ViewQuestionV3().createSql());
            }
            
            insertAnSystemPushMessage(db);
            
            currentOldVersion = 3;
        }
        
        // Without push_delete_status the whole table is dropped and recreated from
        // TablePushMessage, which discards every row it held.
        if(currentOldVersion == 3){
            try {
                testColumExists(db, "table_push_message", "push_delete_status");
            } catch (Exception e) {
                db.execSQL("drop table table_push_message");
                db.execSQL(new TablePushMessage().createSql());
            }
            currentOldVersion = 4;
        }
        
        if(currentOldVersion == 4){
            // Rows sharing an object_uid make the index fail; the upgrade then goes on without it
            // and keeps every row.
            try {
                db.execSQL("create unique index index_relationsip on table_relationship(object_uid)");
            } catch (Exception e) {
                Log.w(TAG, "index_relationsip not created: " + e.getMessage());
            }
        }

        Log.w(TAG, "upgrade database: " + oldVersion + " to version: " + newVersion);
    }

    /**
     * Overriding this makes a downgrade only log; SQLiteOpenHelper's default onDowngrade throws
     * instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "downgrade database: " + newVersion + " to version: " + oldVersion);
    }
    
    /**
     * Writes one row with localized title, content and the current time in milliseconds; columns
     * not set here get their defaults. It uses the db handed to onUpgrade and ignores insert's
     * result.
     */
    private void insertAnSystemPushMessage(SQLiteDatabase db){
        ContentValues cv = new ContentValues();
        cv.put("push_title", mContext.getString(R.string.title_system_promption));
        cv.put("push_content", mContext.getString(R.string.msg_call_custom_client));
        cv.put("push_time", System.currentTimeMillis());
        db.insert("table_push_message", null, cv);
    }

    /**
     * Signals absence by throwing rather than returning false. A table exists when sqlite_master
     * holds a row of type 'table' with exactly that name, and the cursor is closed on both paths.
     */
    public void testTableExists(SQLiteDatabase db, String tableName) throws CGNoSuchTableException {
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(tableName) });
        boolean isExist = c.moveToNext();
        if (isExist) {
            c.close();
            Log.w(TAG, "table: " + tableName + " exists");
            return;
        } else {
            c.close();
            throw new CGNoSuchTableException(tableName);
        }
    }

    /**
     * Matches by substring of the stored create SQL, which ALTER TABLE ADD COLUMN also updates. A
     * column name contained in a longer name therefore counts as present, and underscores in the
     * name act as LIKE single-character wildcards.
     */
    private void testColumExists(SQLiteDatabase db, String tableName, String columName)
            throws CGNoSuchColumException {
        String sql = "select sql from sqlite_master where name = ? and sql like ?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(tableName), "%" + columName + "%" });
        boolean isExist = c.moveToNext();
        if (isExist) {
            c.close();
            Log.w(TAG, "column: " + tableName + "." + columName + " exists");
            return;
        } else {
            c.close();
            throw new CGNoSuchColumException(columName);
        }
    }

    /**
     * Matches any schema object of that name, not only triggers, and decides by row count; zero
     * rows throws.
     */
    void testTriggerExists(SQLiteDatabase db, String triggerName) throws CGNoSuchTriggerException {
        String sql = "select name from sqlite_master where name = ?";
        Cursor c = db.rawQuery(sql, new String[] { String.valueOf(triggerName) });
        int count = c.getCount();
        c.close();
        if (count == 0) {
            throw new CGNoSuchTriggerException(triggerName);
        }
    }

    /**
     * The builder's parts go straight to SQLiteDatabase.query, and any limit travels inside
     * getOrderBy's text. getEntity runs while the cursor sits on each row, so converters must read
     * values then. No matches give an empty list, not null.
     */
    public <T> List<T> query(SQLiteQuery query, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(),
                    query.getGroupBy(), query.getHaving(), query.getOrderBy());
            List<T> list = new ArrayList<T>(c.getCount());
            while (c.moveToNext()) {
                T t = wrapper.getEntity(c);
                list.add(t);
            }
            c.close();
            db.close();
            return list;
        }
    }

    /**
     * Converts only the first row and ignores the rest, so the query's order decides which row is
     * returned; null means no row matched or the converter returned null.
     */
    public <T> T get(SQLiteQuery query, IEntityInSqlite<T> wrapper) {
        synchronized (mLock) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(),
                    query.getGroupBy(), query.getHaving(), query.getOrderBy());

            T t = null;
            if (c.moveToNext()) {
                t = wrapper.getEntity(c);
            }
            c.close();
            db.close();
            return t;
        }
    }

    /**
     * Returns insert's row id, which is -1 when the insert fails, e.g. a not null column missing
     * from the values.
     */
    public <T> long add(String table, T t, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            long id = db.insert(table, null, wrapper.getContentValues(t));
            db.close();
            return id;
        }
    }

    /**
     * The optional wipe of every row and all inserts commit in one transaction. A failing row
     * makes insert return -1 without aborting the batch. Only the last insert's id is returned, or
     * 0 for an empty list.
     */
    public <T> long addAll(String table, List<T> all, IEntityInSqlite<T> wrapper, boolean isDeleteBeforeAdd) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            final int N = all.size();
            long id = 0;
            if (isDeleteBeforeAdd) {
                db.delete(table, null, null);
            }
            for (int i = 0; i < N; i++) {
                id = db.insert(table, null, wrapper.getContentValues(all.get(i)));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return id;
        }
    }

    /**
     * Same as the four-argument form with isDeleteBeforeAdd false.
     */
    public <T> long addAll(String table, List<T> all, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            final int N = all.size();
            long id = 0;
            for (int i = 0; i < N; i++) {
                id = db.insert(table, null, wrapper.getContentValues(all.get(i)));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return id;
        }
    }

    /**
     * A null selection deletes every row of the table; returns the number of rows removed.
     */
    public int delete(SQLiteQuery query) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            int rows = db.delete(query.getTable(), query.getSelection(), query.getSelectionArgs());
            db.close();
            return rows;
        }
    }

    /**
     * Runs each query's delete in one transaction and sums the counts, e.g. 2 and 3 rows return 5;
     * an empty list returns 0.
     */
    public <T> int deleteAll(List<SQLiteQuery> queryList) {

        synchronized (mLock) {
            int rows = 0;
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            for (SQLiteQuery query : queryList) {
                rows += db.delete(query.getTable(), query.getSelection(), query.getSelectionArgs());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return rows;
        }
    }

    /**
     * A single delete wrapped in a transaction; otherwise like delete(query).
     */
    public <T> int deleteAll(SQLiteQuery query) {

        synchronized (mLock) {
            int rows = 0;
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            rows = db.delete(query.getTable(), query.getSelection(), query.getSelectionArgs());
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return rows;
        }
    }

    /**
     * Every matched row receives all values built from t, and a null selection updates every row;
     * returns the count changed.
     */
    public <T> int update(SQLiteQuery q, T t, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            int row = db.update(q.getTable(), wrapper.getContentValues(t), q.getSelection(), q.getSelectionArgs());
            db.close();

            return row;
        }

    }

    /**
     * Behaves exactly like update.
     */
    public <T> int updateAll(SQLiteQuery q, T t, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            int row = db.update(q.getTable(), wrapper.getContentValues(t), q.getSelection(), q.getSelectionArgs());
            db.close();
            return row;
        }

    }

    /**
     * Pairs queries and items by index, so queryList needs at least as many entries as list; item
     * i's values go to rows matched by query i, and the counts are summed.
     */
    public <T> int updateAll(List<SQLiteQuery> queryList, List<T> list, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            final int N = list.size();
            int rows = 0;
            for (int i = 0; i < N; i++) {
                SQLiteQuery q = queryList.get(i);
                T t = list.get(i);
                rows += db.update(q.getTable(), wrapper.getContentValues(t), q.getSelection(), q.getSelectionArgs());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return rows;
        }

    }

    /**
     * replace() inserts or, on a key conflict, deletes the clashing row and inserts anew. rows
     * sums the returned row ids, not a row count: ids 7 and 8 give 15, and a failed replace adds
     * -1.
     */
    public <T> int updateOrInsert(String table, List<T> list, IEntityInSqlite<T> wrapper) {

        synchronized (mLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            final int N = list.size();
            int rows = 0;
            for (int i = 0; i < N; i++) {
                T t = list.get(i);
                rows += db.replace(table, null, wrapper.getContentValues(t));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return rows;
        }
    }
}
