package com.obnolia.playmate.db.dao;

import com.obnolia.playmate.db.model.VectorParam;

import java.util.List;

/**
 * <br>Interface to define operations for <b>VectorParam<b/> bean.</br>
 */

public interface VectorParamDAO extends BaseDAO<VectorParam> {

    /**
     * 根据<b>景区id<b/>获取所有相关VectorParam.
     */
    public List<VectorParam> getAllByScenicId(String scenicId);
}
