package com.meldero.law.database;

import android.util.Log;

/**
 * A table given by its name and its columns; createSql builds the "create table" statement from
 * them, in the order getColums returns them.
 */
public abstract class SqliteTable implements ISqliteTable {

    /**
     * Each column is written as "name type constraint", and the columns are joined with commas.
     * For example, {_id integer "primary key"} gives "create table t (_id integer primary key)".
     */
    String createSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(getTableName()).append(" (");
        for (ISqliteColumn col : getColums()) {
            sb.append(col.name()).append(" ").append(col.type());
            // 约束可以为空字符串
            if (col.constraint() != null && col.constraint().length() > 0) {
                sb.append(" ").append(col.constraint());
            }
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        String sql = sb.toString();
        Log.w("create table", sql);
        return sql;
    }
}
