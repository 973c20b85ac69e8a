/*
 * No-op IEntityInSqlite whose two conversions both return null; subclasses override only the
 * direction they use.
 */
package com.meldero.law.database;

import android.content.ContentValues;
import android.database.Cursor;

public class BaseEntityInSqlite<T> implements IEntityInSqlite<T> {

    @Override
    public T getEntity(Cursor c) {
        return null;
    }
    
    @Override
    public ContentValues getContentValues(T t) {
        return null;
    }

}
