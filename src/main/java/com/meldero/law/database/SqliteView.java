/*
 * Template for SQLite views: subclasses give the name, source table, selected columns and a
 * trailing clause. createSql assembles "create view NAME as select c1,c2 from TABLE SUFFIX" and
 * logs it.
 */
package com.meldero.law.database;

import android.util.Log;

public abstract class SqliteView {

    abstract String getViewName();

    abstract String getTableName();

    abstract String[] getColumns();
    
    abstract String suffixSql();

    String createSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create view ").append(getViewName()).append(" as select ");
        for (String col : getColumns()) {
            sb.append(col).append(",");
        }
        // Drops the comma the loop left after the last column.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(" from ").append(getTableName());
        sb.append(" ").append(suffixSql());
        String sql = sb.toString();
        Log.w("create view", sql);
        return sql;
    }
}
