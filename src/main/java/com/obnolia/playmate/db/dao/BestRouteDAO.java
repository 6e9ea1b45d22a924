package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.BestRoute;

import java.util.List;

/**
 * <br>Interface to define operations for <b>BestRoute<b/> bean.</br>
 */

public interface BestRouteDAO extends BaseDAO<BestRoute> {

    /**
     * 根据<b>景区id<b/>获取所有相关BestRoute.
     */
    public List<BestRoute> getAllByScenicId(String scenicId);
}
