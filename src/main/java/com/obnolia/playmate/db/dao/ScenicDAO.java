package com.obnolia.playmate.db.dao;

import java.util.List;

/**
 * <br>Interface to define operations for <b>Scenic<b/> bean.</br>
 */

public interface ScenicDAO {

    /**
     * dataStart is the row offset and dataCount the page size. The result is null when nothing
     * matches.
     */
    public List<Object> getAllByCityId(String cityId,int dataStart,int dataCount);
}
