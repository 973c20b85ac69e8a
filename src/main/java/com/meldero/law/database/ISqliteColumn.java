package com.meldero.law.database;

/**
 * One column definition, made from its name, type and constraint; the constraint may be an empty
 * string, as several tables pass.
 */
public interface ISqliteColumn {

    /**
     * Suppose: "column_id"
     */
    String name();

    /**
     * Suppose: "integer,text"
     */
    String type();
    
    /**
     * e.g, suppose: "primary key autoincrement" or "default 0"
     */
    String constraint();
}
