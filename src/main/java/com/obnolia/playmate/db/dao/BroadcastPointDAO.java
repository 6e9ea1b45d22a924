package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.BroadcastPoint;

import java.util.List;

/**
 * <br>Interface to define operations for <b>BroadcastPoint<b/> bean.</br>
 */

public interface BroadcastPointDAO extends BaseDAO<BroadcastPoint> {

    /**
     * 根据<b>景区id<b/>获取所有相关BroadcastPoint.
     */
    public List<BroadcastPoint> getAllByScenicId(String scenicId);
}
