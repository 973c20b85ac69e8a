/*
 * Fluent builder that collects the parts of an Android SQLiteDatabase query for PNCSQLiteHelper to
 * read through its getters: table with optional left joins, columns, an AND-joined selection with
 * its ? arguments, group by, having, order and limit. match, notMatch and matchLike append their
 * values to args in call order, so their placeholders line up with getSelectionArgs. matchIn and
 * matchBetween write their values into the SQL text instead, and where adds none.
 */
package com.meldero.law.database;

import java.util.ArrayList;
import java.util.List;

public class SQLiteQuery {
    private String table;
    private String[] columns;
    private StringBuffer mSelection;
    private List<String> args = null;
    private String groupBy;
    private String asc;
    private String desc;
    private String having;
    private int limit;
    private long offset;

    /**
     * Construction goes only through withTable.
     */
    private SQLiteQuery() {
    }

    public static SQLiteQuery withTable(String tableName) {
        SQLiteQuery query = new SQLiteQuery();
        query.table = tableName;
        return query;
    }

    /**
     * Adds no arguments, so the clause must be complete SQL.
     */
    public SQLiteQuery where(String whereClause) {
        if (mSelection == null) {
            mSelection = new StringBuffer(whereClause);
        } else {
            mSelection.append(" AND " + whereClause);
        }

        return this;
    }

    public SQLiteQuery match(String column, String value) {
        if (mSelection == null) {
            mSelection = new StringBuffer(column + "=?");
        } else {
            mSelection.append(" AND " + column + "=?");
        }

        if (args == null) {
            args = new ArrayList<String>();
        }

        args.add(value);
        return this;
    }

    public SQLiteQuery notMatch(String column, String value) {
        if (mSelection == null) {
            mSelection = new StringBuffer(column + " <> ?");
        } else {
            mSelection.append(" AND " + column + " <> ?");
        }

        if (args == null) {
            args = new ArrayList<String>();
        }

        args.add(value);
        return this;
    }
    
    /**
     * Only the surrounding parentheses are checked; the contents go into the SQL unbound, e.g.
     * ("_id","(1,2)") gives "_id in (1,2)".
     */
    public SQLiteQuery matchIn(String column, String inClause) {
        if (!inClause.startsWith("(") || !inClause.endsWith(")")) {
            throw new RuntimeException("inClause must be formatted like (1,2,3)");
        }
        if (mSelection == null) {
            mSelection = new StringBuffer(column + " in " + inClause);
        } else {
            mSelection.append(" AND " + column + " in " + inClause);
        }
        return this;
    }

    /**
     * Builds one parenthesized OR group with a %keyword% argument per column; keywords needs at
     * least cols.length entries. For cols {a,b} the buffer is "(a like ? or b like ? or ", and the
     * delete keeps only the final space, giving "(a like ? or b like ? )". An empty cols array
     * leaves no " or ", so the delete throws.
     */
    public SQLiteQuery matchLike(String[] cols, String[] keywords) {
        StringBuffer sbLike = new StringBuffer("(");
        String or = " or ";
        for (int i = 0; i < cols.length; i++) {
            sbLike.append(cols[i]).append(" like ?");
            sbLike.append(or);
            if (args == null) {
                args = new ArrayList<String>();
            }
            args.add("%" + keywords[i] + "%");
        }
        int index = sbLike.lastIndexOf(or);
        sbLike.delete(index, sbLike.length() - 1);
        sbLike.append(")");

        if (mSelection == null) {
            mSelection = sbLike;
        } else {
            mSelection.append(" AND " + sbLike);
        }
        return this;
    }

    /**
     * Bounds become literal numbers and BETWEEN includes both, e.g. ("t",5,9) gives "t between 5
     * and 9".
     */
    public SQLiteQuery matchBetween(String column, long begin, long end) {
        if (mSelection == null) {
            mSelection = new StringBuffer(column + " between " + begin + " and " + end);
        } else {
            mSelection.append(" AND ").append(column + " between " + begin + " and " + end);
        }
        return this;
    }

    public SQLiteQuery groupBy(String column) {
        this.groupBy = column;
        return this;
    }

    /**
     * One column per direction; a later call replaces the earlier one.
     */
    public SQLiteQuery asc(String column) {
        this.asc = column;
        return this;
    }

    public SQLiteQuery desc(String column) {
        this.desc = column;
        return this;
    }

    
    public SQLiteQuery having(String having){
        this.having = having;
        return this;
    }
    
    /**
     * Zero or less means no limit; offset is used only with a positive limit.
     */
    public SQLiteQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public SQLiteQuery offset(long offset) {
        this.offset = offset;
        return this;
    }

    public String getSelection() {
        return mSelection == null ? null : mSelection.toString();
    }

    /**
     * Null, not an empty array, when no condition added arguments.
     */
    public String[] getSelectionArgs() {
        String[] arr = null;
        if (args == null) {
            arr = null;
        } else {
            arr = new String[args.size()];
            args.toArray(arr);
        }

        return arr;
    }

    /**
     * The ascending column comes first, e.g. asc("a").desc("b") gives "a asc, b desc". The limit
     * is appended here, e.g. limit(10).offset(20) adds " limit 10 offset 20", because the helper's
     * query call has no separate limit parameter.
     */
    public String getOrderBy() {
        String orderBy = "";
        if (asc != null && desc != null) {
            orderBy += asc + " asc, " + desc + " desc";
        } else if (asc != null && desc == null) {
            orderBy += asc + " asc";
        } else if (asc == null && desc != null) {
            orderBy += desc + " desc";
        } else {
            orderBy = null;
        }
        
        if (limit > 0) {
            orderBy += " limit " + limit + " offset " + offset;
        }
        return orderBy;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getHaving(){
        return having;
    }
    public long getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getTable() {
        return table;
    }

    /**
     * Null, the default, selects every column.
     */
    public String[] getColumns() {
        return columns;
    }

    public SQLiteQuery columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    /**
     * Rewrites the table string, and each on-condition refers to the first table. Example:
     * withTable("q").leftJoin("a","qid","id").leftJoin("b","x","y") gives "q left join a on
     * a.qid=q.id left join b on b.x=q.y".
     */
    public SQLiteQuery leftJoin(String tbl, String col, String col2) {
        StringBuilder sb = new StringBuilder(getTable());
        int joinIndex = getTable().indexOf(" left join ");
        String baseTable = joinIndex < 0 ? getTable() : getTable().substring(0, joinIndex);
        sb.append(" left join ").append(tbl);
        sb.append(" on ").append(tbl).append(".").append(col).append("=").append(baseTable).append(".").append(col2);
        this.table = sb.toString();
        return this;
    }
}
