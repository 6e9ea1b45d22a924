package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.ScenicRegionMap;

/**
 * <br>Interface to define operations for <b>ScenicRegionMap<b/> bean.</br>
 */

public interface ScenicMapDAO extends BaseDAO<ScenicRegionMap> {

    /**
     * 根据<b>景区id<b/>获取相关的景区的ScenicRegionMap.
     */
    public ScenicRegionMap getScenicRegionMapByScenicId(String scenicId);

}
