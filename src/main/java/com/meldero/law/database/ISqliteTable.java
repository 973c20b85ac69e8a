/*
 * Supplies a table's name and its column definitions.
 */
package com.meldero.law.database;

public interface ISqliteTable {

    String getTableName();

    ISqliteColumn[] getColums();
}
