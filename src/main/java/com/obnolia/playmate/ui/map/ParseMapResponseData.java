/*
 * Picks a single record out of lists returned to the map module. When the list has the wrong
 * shape, it logs a warning and returns null.
 */
package com.obnolia.playmate.ui.map;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.BestRoute;
import com.obnolia.playmate.db.model.VectorParam;

import java.util.List;

/**
 * 解析地图模块获取到的数据
 * 
 */
public class ParseMapResponseData {
	private final String TAG = ParseMapResponseData.class.getSimpleName();
	
	/**
	 * 获取地图矢量数据
	 * @param list
	 * @return VectorParam
	 */
	public VectorParam getVectorParam(List<VectorParam> list) {
		VectorParam vectorParam = null;
		// Exactly one vector record is accepted; a null list, an empty list or one with two or
		// more entries yields null.
		if (list == null || list.size() != 1) {
			LogManager.logWarn(TAG, "getVectorParam()---> " + (list == null ? null : ("list.size=" + list.size())));
			return vectorParam;
		}
		
		vectorParam = list.get(0);
		return vectorParam;
	}

	/**
	 * 获取最佳路线数据
	 * @param list
	 * @return BestRoute
	 */
	public BestRoute getBestRoute(List<BestRoute> list) {
		BestRoute bestRoute = null;
		// Unlike getVectorParam, any non-empty list is accepted and only its first route is used;
		// for example, three routes give the first.
		if (list == null || list.size() == 0) {
			LogManager.logWarn(TAG, "getBestRoute()---> " + (list == null ? null : ("list.size=" + list.size())));
			return bestRoute;
		}
		bestRoute = list.get(0);
		return bestRoute;
	}
	
}
