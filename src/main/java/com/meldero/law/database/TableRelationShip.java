/*
 * Defines the SQLite table of relationship entries, each describing another party by two ids,
 * name, photo url, city, office, a relation flag, a note and a sort key. The constants give other
 * code the column names, and getColums turns them into typed column definitions.
 */
package com.meldero.law.database;

public class TableRelationShip extends SqliteTable {

	public static final String TABLE_NAME = "table_relationship";
	
	public static final String COLUMN_ID = "_id";
	
	public static final String COLUMN_OBJECT_ID ="object_id";
	
	public static final String COLUMN_OBJECT_UID ="object_uid";
	
	public static final String COLUMN_OBJECT_NAME = "object_name";
	
	public static final String COLUMN_OBJECT_PHOTO_URL = "object_photo_url";
	
	public static final String COLUMN_OBJECT_CITY_NAME = "object_city_name";
	
	public static final String COLUMN_OBJECT_OFFICE = "object_office";
	
	public static final String COLUMN_HAS_RELATION = "has_relation";
	
	public static final String COLUMN_NOTE = "note";
	
	public static final String COLUMN_SORT_KEY = "sort_key";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ISqliteColumn[] getColums() {
		// object_id and object_uid are the only columns declared not null, so an insert that
		// leaves either one out fails. has_relation defaults to 0, and every other column may be
		// null. sort_key is text, so ordering by it compares strings.
		return new ISqliteColumn[]{
				new SqliteColumn(TableRelationShip.COLUMN_ID,
						  "integer",
						  "primary key autoincrement"),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_ID,
						  "text", "not null"),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_UID, 
						  "integer", "not null"),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_NAME, 
						  "text", ""),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_PHOTO_URL,
						  "text", ""),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_CITY_NAME, 
						  "text", ""),
				new  SqliteColumn(TableRelationShip.COLUMN_OBJECT_OFFICE,
						  "text", ""),
				new  SqliteColumn(TableRelationShip.COLUMN_HAS_RELATION,
						  "integer", "default 0"),
				new  SqliteColumn(TableRelationShip.COLUMN_NOTE,
						  "text", ""),
				new  SqliteColumn(TableRelationShip.COLUMN_SORT_KEY,
						  "text", "")};
				
	}
}
