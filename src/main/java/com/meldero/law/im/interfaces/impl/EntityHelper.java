/*
 * Base for table helpers: it turns id, list and paging calls into SQLiteQuery objects and runs
 * them on one PNCSQLiteHelper. Subclasses supply the table name, the id column and the
 * cursor/ContentValues wrapper. Each generic method combines those three with the shared helper.
 */
package com.meldero.law.im.interfaces.impl;

import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.PageRange;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IEntityHelper;
import com.meldero.law.utils.CGUtil;

import java.util.List;

public abstract class EntityHelper<T> implements IEntityHelper<T> {

    private PNCSQLiteHelper mSqliteHelper;

    public PNCSQLiteHelper getSqliteHelper() {
        return mSqliteHelper;
    }

    public EntityHelper(PNCSQLiteHelper sqliteHelper) {
        this.mSqliteHelper = sqliteHelper;
    }

    /**
     * Names the table or view that every generic query here targets.
     */
    abstract String getTable();

    /**
     * The column that get, delete, update and deleteAll match. The id is compared as its decimal
     * string, so 42 becomes "42".
     */
    abstract String getColumnId();

    /**
     * Called again for each operation; it supplies the row mapping used for both reads and writes.
     */
    abstract IEntityInSqlite<T> getWrapper();

    @Override
    public T get(long id) {
        SQLiteQuery sqliteQuery = SQLiteQuery.withTable(getTable()).match(getColumnId(), String.valueOf(id));
        T t = mSqliteHelper.get(sqliteQuery, getWrapper());
        return t;
    }

    @Override
    public long add(T t) {
        long row = getSqliteHelper().add(getTable(), t, getWrapper());
        return row;
    }

    @Override
    public long addAll(List<T> t, boolean deleteList) {
        long row = getSqliteHelper().addAll(getTable(), t, getWrapper(), deleteList);
        return row;
    }

    @Override
    public long addAll(List<T> t) {
        long row = getSqliteHelper().addAll(getTable(), t, getWrapper());
        return row;
    }

    @Override
    public int delete(long id) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable()).match(getColumnId(), String.valueOf(id));
        int row = getSqliteHelper().delete(query);
        return row;
    }

    @Override
    public int deleteAll(List<Long> idList) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable());
        // The id list is joined using the separator "," and the bounds "(" and ")" given as
        // arguments, then matched with matchIn on the id column.
        String ids = CGUtil.splitCollection(",", "(", ")", idList);
        query = query.matchIn(getColumnId(), ids);
        int row = getSqliteHelper().delete(query);
        return row;
    }

    @Override
    public int update(long id, T t) {
        SQLiteQuery query = SQLiteQuery.withTable(getTable()).match(getColumnId(), String.valueOf(id));
        return getSqliteHelper().update(query, t, getWrapper());
    }

    @Override
    public int updateAll(List<T> list) {
        // Every call throws a RuntimeException, and neither subclass shown overrides it.
        throw new RuntimeException("function not supported");
    }

    @Override
    public List<T> list() {
        // A null range means listInRange adds no limit or offset.
        return listInRange(null);
    }

    @Override
    public List<T> listInRange(PageRange pageRange) {
        SQLiteQuery sqliteQuery = SQLiteQuery.withTable(getTable());
        if (null != pageRange) {
            // The offset is the page index times the page size: index 2 with limit 20 skips 40
            // rows.
            sqliteQuery.limit(pageRange.getLimit()).offset(pageRange.getIndex() * pageRange.getLimit());
        }
        List<T> list = getSqliteHelper().query(sqliteQuery, getWrapper());
        return list;
    }

}
