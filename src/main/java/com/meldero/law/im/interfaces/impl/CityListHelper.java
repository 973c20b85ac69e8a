/*
 * Stores a city list in SQLite table_city_list through the EntityHelper base, with CitiesInSqlite
 * mapping between PNCCity objects and rows. add refuses a city whose city_id is already stored.
 * Reads can return every row, a LIKE match on city_name, or a LIKE match on the city_sort_char
 * column.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.ICityListHelper;

import java.util.List;

public class CityListHelper extends EntityHelper<ICityListHelper.PNCCity> implements ICityListHelper {


    public CityListHelper(PNCSQLiteHelper sqliteHelper) {
        super(sqliteHelper);
    }

    @Override
    String getTable() {
        return "table_city_list";
    }

    @Override
    String getColumnId() {
        return "_id";
    }

    @Override
    IEntityInSqlite<PNCCity> getWrapper() {
        return new CitiesInSqlite();
    }

    @Override
    public long add(PNCCity t) {
        SQLiteQuery q = SQLiteQuery.withTable(getTable())
                .match("city_id",String.valueOf(t.getCityId()));
        // A duplicate city_id returns -100 instead of a row id and inserts nothing. For example,
        // adding city_id 10 twice returns -100 the second time.
        return getSqliteHelper().get(q, getWrapper()) != null ? -100 : getSqliteHelper().add(getTable(), t, getWrapper());
    }

    @Override
    public List<PNCCity> list() {
        SQLiteQuery q = SQLiteQuery.withTable(getTable());
        return getSqliteHelper().query(q, getWrapper());
    }

    @Override
    public List<PNCCity> listByCityName(String keyword) {
        SQLiteQuery q = SQLiteQuery.withTable(getTable());
        // The keyword is passed to matchLike unchanged, and only city_name is searched.
        q.matchLike(new String[]{"city_name"}, new String[]{keyword});
        return getSqliteHelper().query(q, getWrapper());
    }

    @Override
    public List<PNCCity> listBySortChar(String charword) {
    	SQLiteQuery q = SQLiteQuery.withTable(getTable());
        q.matchLike(new String[]{"city_sort_char"}, new String[]{charword});
        return getSqliteHelper().query(q, getWrapper());
    }

    @Override
    public int deleteAll() {
        SQLiteQuery q = SQLiteQuery.withTable(getTable());
        // Removes every row of the table and returns the count reported by deleteAll.
        return getSqliteHelper().deleteAll(q);
    }

    private class CitiesInSqlite implements IEntityInSqlite<PNCCity> {

        @Override
        public PNCCity getEntity(Cursor c) {
            PNCCity city = new PNCCity();
            city.setId(c.getLong(c.getColumnIndex("_id")));
            // The city_sort_char column maps to the citySortName property even though the names
            // differ.
            city.setCitySortName(c.getString(c.getColumnIndex("city_sort_char")));
            city.setCityName(c.getString(c.getColumnIndex("city_name")));
            city.setCityId(c.getInt(c.getColumnIndex("city_id")));
            return city;
        }

        @Override
        public ContentValues getContentValues(PNCCity t) {
            // _id is not written, so inserts never set the row id themselves.
            ContentValues cv = new ContentValues();
            cv.put("city_sort_char",t.getCitySortName());
            cv.put("city_name",t.getCityName());
            cv.put("city_id", t.getCityId());

            return cv;
        }
    }
}
