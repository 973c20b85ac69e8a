/*
 * Template for SQLite triggers: subclasses supply the name, table, timing and event (one of the
 * TYPE_ constants) and the body statements. createSql joins them into a single create trigger
 * statement and logs it before returning.
 */
package com.meldero.law.database;

import android.util.Log;

public abstract class ISqliteTrigger {

    public static final String TYPE_AFTER_INSERT = "after insert";
    public static final String TYPE_AFTER_DELETE = "after delete";
    public static final String TYPE_AFTER_UPDATE = "after update";

    abstract String getTriggerName();

    abstract String getTableName();

    abstract String getActionType();

    abstract String[] getActions();

    public String createSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create trigger ").append(getTriggerName()).append(" ");
        sb.append(getActionType()+" on "+getTableName()).append(" for each row begin ");
        // Each action gets its own semicolon inside the block, e.g. one action "delete from t"
        // yields "... for each row begin delete from t; end;".
        for (String action : getActions()) {
            sb.append(action).append(";");
        }

        // add end flag
        sb.append(" end;");
        String sql = sb.toString();
        Log.w("create trigger: ", sql);
        return sql;
    }
}
