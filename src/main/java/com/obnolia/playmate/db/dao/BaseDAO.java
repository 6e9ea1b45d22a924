package com.obnolia.playmate.db.dao;

import java.util.List;

/**
 * Interface to define base operations for database access.<br/>
 */

public interface BaseDAO<T> {
    /**
     * Implementations return the new row id, or -1 when the insert fails.
     */
    public long insert(T  t);
    public void batchInsert(List<T>  list);
}
