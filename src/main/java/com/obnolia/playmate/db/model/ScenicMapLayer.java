/*
 * Plain data holder for one map layer of a scenic region: its index, pixel size, current and
 * latest version, a sync flag and its VectorParam.
 */
package com.obnolia.playmate.db.model;

public class ScenicMapLayer {
	public String scenicRegionId; 
	public Integer layerIndex;
	public Integer mapWidth = 0;  
	public Integer mapHeight = 0; 
	public Integer version = 0; //当前版本
	public Integer versionNew = 0; //最新版本
	public boolean selfUpdate; //是否需要同步
	
	public VectorParam vectorParam;
	
	/**
	 * Leaves out vectorParam.
	 */
	@Override
	public String toString() {
		return "[scenicRegionId=" + scenicRegionId + ", layerIndex=" + layerIndex + ", mapWidth=" + mapWidth + ", mapHeight=" + mapHeight +
				", version=" + version + ", versionNew=" + versionNew + ", selfUpdate=" + selfUpdate + "]";		
	}
	
}
