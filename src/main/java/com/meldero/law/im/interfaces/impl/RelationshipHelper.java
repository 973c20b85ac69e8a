/*
 * Keeps a local SQLite cache of relationship rows in table_relationship, looked up either by the
 * numeric object_uid or by the string object_id. All reads and writes go through PNCSQLiteHelper's
 * generic get/add/update/query calls. RelationShipEntityInSqlite maps whole rows to
 * PNCRelationship and back, while small anonymous BaseEntityInSqlite wrappers read or write a
 * single column. The has_relation flag separates contacts from merely cached strangers: list
 * returns only flagged rows, and adding or deleting a relationship on an existing row flips the
 * flag instead of inserting or removing the row.
 */
package com.meldero.law.im.interfaces.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldero.law.database.BaseEntityInSqlite;
import com.meldero.law.database.IEntityInSqlite;
import com.meldero.law.database.PNCSQLiteHelper;
import com.meldero.law.database.SQLiteQuery;
import com.meldero.law.im.interfaces.IRelationshipHelper;

import java.util.List;

public class RelationshipHelper extends EntityHelper<IRelationshipHelper.PNCRelationship> implements IRelationshipHelper {

    public static final String TAG = "RelationShipHelper";


    public RelationshipHelper(PNCSQLiteHelper sqliteHelper) {
        super(sqliteHelper);
    }

    @Override
    String getTable() {
        return "table_relationship";
    }

    @Override
    String getColumnId() {
        return "_id";
    }

    /**
     * A new mapper is built on each call; it has no fields of its own, so separate instances
     * behave the same.
     */
    @Override
    IEntityInSqlite<PNCRelationship> getWrapper() {
        return new RelationShipEntityInSqlite();
    }

    /**
     * Upsert keyed on object_uid: with no matching row the full entity is inserted, otherwise
     * every mapped column is overwritten through updateRelationship. Unlike addRelationship, the
     * caller's hasRelation value is stored as given, so caching an object can also clear an
     * existing contact flag. Returns the add result for an insert and the update result otherwise.
     */
    @Override
    public long cacheStrangerInfo(PNCRelationship relationship) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(relationship.getObjectUid()));
        IRelationshipHelper.PNCRelationship relationship1 = getSqliteHelper().get(sqLiteQuery, getWrapper());
        long result;
        if (relationship1 == null) {
            result = getSqliteHelper().add(getTable(), relationship, getWrapper());
        } else {
            result = updateRelationship(relationship.getObjectUid(), relationship);
        }
        return result;
    }

    /**
     * Marks the object as a contact. A new row is inserted with hasRelation forced to true, which
     * also changes the passed object. An existing row only gets has_relation set and keeps its
     * other stored columns.
     */
    @Override
    public long addRelationship(PNCRelationship relationship) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(relationship.getObjectUid()));
        IRelationshipHelper.PNCRelationship relationship1 = getSqliteHelper().get(sqLiteQuery, getWrapper());
        long result;
        if (relationship1 == null) {
            relationship.setHasRelation(true);
            result = getSqliteHelper().add(getTable(), relationship, getWrapper());
        } else {
            result = updateRelation(relationship.getObjectUid(), true);
        }
        return result;
    }

    /**
     * Only flips has_relation on a row that is already cached; when no row has this uid, nothing
     * is inserted. Returns 0 in both cases.
     */
    @Override
    public long addRelationship(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        IRelationshipHelper.PNCRelationship relationship = getSqliteHelper().get(sqLiteQuery, getWrapper());
        if (relationship != null) {
            updateRelation(objectUid, true);
        }
        return 0;
    }

    /**
     * Soft removal: the row stays cached with has_relation false, so name, photo and uid lookups
     * still work while list stops showing it. Returns 0 whatever happened; in this class only
     * clearAllRelationShip deletes rows.
     */
    @Override
    public int deleteRelationship(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        IRelationshipHelper.PNCRelationship relationship = getSqliteHelper().get(sqLiteQuery, getWrapper());
        if (relationship != null) {
            updateRelation(objectUid, false);
        }
        return 0;
    }

    /**
     * Writes only the has_relation column on rows matching object_uid, leaving name, photo and
     * note as they are. A Boolean in ContentValues is stored by SQLite as 1 or 0, which matches
     * the 1/0 written by the entity mapper and the == 1 checks on read.
     */
    private long updateRelation(int objectUid, boolean hasRelation) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        long uid = getSqliteHelper().update(sqLiteQuery, hasRelation, new BaseEntityInSqlite<Boolean>() {
            @Override
            public ContentValues getContentValues(Boolean aBoolean) {
                ContentValues cv = new ContentValues();
                cv.put("has_relation", aBoolean);
                return cv;
            }
        });
        return uid;
    }

    /**
     * Deletes every row, contacts and cached strangers alike, and returns the count from
     * deleteAll.
     */
    @Override
    public int clearAllRelationShip() {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable());
        int result = getSqliteHelper().deleteAll(sqLiteQuery);
        return result;
    }

    /**
     * The objectUid argument selects the rows, and the entity supplies all mapped columns
     * including object_uid, so the stored uid is replaced by the entity's own.
     */
    @Override
    public int updateRelationship(int objectUid, PNCRelationship relationship) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        return getSqliteHelper().update(sqLiteQuery, relationship, getWrapper());
    }

    /**
     * Only rows with has_relation 1, in ascending sort_key order; cached strangers never appear
     * here.
     */
    @Override
    public List<PNCRelationship> list() {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("has_relation", String.valueOf(1)).asc("sort_key");
        List<PNCRelationship> result = getSqliteHelper().query(sqLiteQuery, getWrapper());
        return result;
    }

    /**
     * Keyed by the string object_id and reading only object_name; a null result means no row
     * matched.
     */
    @Override
    public String getObjectName(String objectId) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_id", objectId);
        String result = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<String>() {
            @Override
            public String getEntity(Cursor c) {
                return c.getString(c.getColumnIndex("object_name"));
            }
        });
        if (result == null) {
            result = null;
        }
        return result;
    }

    @Override
    public String getObjectPhotoUrl(String objectId) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_id", objectId);
        String result = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<String>() {
            @Override
            public String getEntity(Cursor c) {
                return c.getString(c.getColumnIndex("object_photo_url"));
            }
        });
        return result;
    }

    /**
     * Reverse of getObjectId: maps a string object_id to its numeric uid.
     */
    @Override
    public Integer getObjectUid(String objectId) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_id", objectId);
        Integer result = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<Integer>() {
            @Override
            public Integer getEntity(Cursor c) {
                return c.getInt(c.getColumnIndex("object_uid"));
            }
        });
        if (result == null) {
            // sentinel uid for an object that is not cached
            result = -10001;
        }
        return result;
    }

    @Override
    public String getObjectId(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        String result = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<String>() {
            @Override
            public String getEntity(Cursor c) {
                return c.getString(c.getColumnIndex("object_id"));
            }
        });
        return result;
    }

    /**
     * True for any cached row, whatever its has_relation value.
     */
    @Override
    public boolean hasCachedUid(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        IRelationshipHelper.PNCRelationship relationship = getSqliteHelper().get(sqLiteQuery, getWrapper());
        boolean result = relationship != null;
        return result;
    }

    /**
     * Same test by object_id; StrangerInfoCacher uses it to skip a network fetch for ids that are
     * already stored.
     */
    @Override
    public boolean hasCachedLeanCloudId(String leanCloudId) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_id", leanCloudId);
        IRelationshipHelper.PNCRelationship relationship = getSqliteHelper().get(sqLiteQuery, getWrapper());
        boolean result = relationship != null;
        return result;
    }

    /**
     * A missing row counts as no relation, so a null from get becomes false before it is unboxed.
     */
    @Override
    public boolean hasRelation(String leanCloudId) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_id", leanCloudId);
        Boolean hasRelation = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<Boolean>() {
            @Override
            public Boolean getEntity(Cursor c) {
                return c.getInt(c.getColumnIndex("has_relation")) == 1;
            }
        });
        return hasRelation == null ? false : hasRelation;
    }

    @Override
    public PNCRelationship getRelationship(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        IRelationshipHelper.PNCRelationship relationship = getSqliteHelper().get(sqLiteQuery, getWrapper());
        return relationship;
    }

    /**
     * This is the only write path for note, because the entity mapper never puts note into its
     * ContentValues.
     */
    @Override
    public long updateRelationshipNote(int objectUid, final String note) {
        SQLiteQuery wsSqlQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        return getSqliteHelper().update(wsSqlQuery, note, new BaseEntityInSqlite<String>() {
            @Override
            public ContentValues getContentValues(String note) {
                ContentValues values = new ContentValues();
                values.put("note", note);
                return values;
            }
        });
    }

    @Override
    public String getRelationshipNote(int objectUid) {
        SQLiteQuery sqLiteQuery = SQLiteQuery.withTable(getTable()).match("object_uid", String.valueOf(objectUid));
        String note = getSqliteHelper().get(sqLiteQuery, new BaseEntityInSqlite<String>() {
            @Override
            public String getEntity(Cursor c) {
                return c.getString(c.getColumnIndex("note"));
            }
        });
        return note;
    }

    /**
     * Hands the whole list and the full-row mapper to updateOrInsert and returns its int result.
     */
    @Override
    public int updateAll(List<PNCRelationship> lists) {
        int result = getSqliteHelper().updateOrInsert(getTable(), lists, getWrapper());
        return result;
    }

    private class RelationShipEntityInSqlite implements IEntityInSqlite<PNCRelationship> {

        /**
         * Reads every mapped column plus _id and note, turning the stored 1/0 back into
         * hasRelation.
         */
        @Override
        public PNCRelationship getEntity(Cursor c) {
            PNCRelationship entity = new PNCRelationship();
            entity.setId(c.getInt(c.getColumnIndex(getColumnId())));
            entity.setObjectId(c.getString(c.getColumnIndex("object_id")));
            entity.setObjectUid(c.getInt(c.getColumnIndex("object_uid")));
            entity.setObjectName(c.getString(c.getColumnIndex("object_name")));
            entity.setObjectPhotoUrl(c.getString(c.getColumnIndex("object_photo_url")));
            entity.setObjectCityName(c.getString(c.getColumnIndex("object_city_name")));
            entity.setObjectOffice(c.getString(c.getColumnIndex("object_office")));
            entity.setHasRelation(c.getInt(c.getColumnIndex("has_relation")) == 1);
            entity.setNote(c.getString(c.getColumnIndex("note")));
            entity.setSortKey(c.getString(c.getColumnIndex("sort_key")));
            return entity;
        }

        /**
         * Leaves out _id and note, so ids come from the database and full updates do not touch the
         * stored note.
         */
        @Override
        public ContentValues getContentValues(PNCRelationship entity) {
            ContentValues cv = new ContentValues();
            cv.put("object_id", entity.getObjectId());
            cv.put("object_uid", entity.getObjectUid());
            cv.put("object_name", entity.getObjectName());
            cv.put("object_photo_url", entity.getObjectPhotoUrl());
            cv.put("object_city_name", entity.getObjectCityName());
            cv.put("object_office", entity.getObjectOffice());
            cv.put("has_relation", entity.isHasRelation()?1:0);
            cv.put("sort_key", entity.getSortKey());
            return cv;
        }
    }
}
