/*
 * Converts between a row type and SQLite: reads one cursor row, builds insert/update values.
 */
package com.meldero.law.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface IEntityInSqlite<T> {
    public T getEntity(Cursor c);

    public ContentValues getContentValues(T t);
}
