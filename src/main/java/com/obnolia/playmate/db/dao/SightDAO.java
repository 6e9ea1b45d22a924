package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.Sight;

import java.util.List;

/**
 * <br>Interface to define operations for <b>Sight<b/> bean.</br>
 */

public interface SightDAO extends BaseDAO<Sight> {

    /**
     * 根据<b>景区id<b/>获取所有相关Sight.
     */
    public List<Sight> getAllByScenicId(String scenicId);

}
