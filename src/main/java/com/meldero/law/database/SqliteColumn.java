package com.meldero.law.database;

/**
 * One column of a SqliteTable: name, type and constraint, kept as given.
 */
public class SqliteColumn implements ISqliteColumn {

    private String name;
    private String type;
    private String constraint;

    public SqliteColumn(String name, String type, String constraint) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String constraint() {
        return constraint;
    }
}
