/*
 * Generic storage contract for entities of type T: add, delete, update, fetch and list them, by
 * long id or within a PageRange.
 */
package com.meldero.law.im.interfaces;

import com.meldero.law.database.PageRange;

import java.util.List;

public interface IEntityHelper<T> {

	long add(T entity);
	long addAll(List<T> entities);
	/**
	 * With clearAllBefore set, existing entries are cleared before the list is added.
	 */
	long addAll(List<T> entities, boolean clearAllBefore);
	
	int delete(long entityId);
	int deleteAll(List<Long> entityIds);
	int update(long entityId, T entity);
	int updateAll(List<T> entities);
	
	T get(long entityId);
	List<T> list();
	List<T> listInRange(PageRange range);
}
