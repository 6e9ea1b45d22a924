package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.ScenicMapLayer;

import java.util.List;

/**
 * <br>Interface to define operations for <b>ScenicMapLayer<b/> bean.</br>
 */

public interface ScenicMapLayerDAO extends BaseDAO<ScenicMapLayer> {

    /**
     * 根据<b>景区id<b/>获取所有相关ScenicMapLayer.
     */
    public List<ScenicMapLayer> getAllByScenicId(String scenicId);
}
