/*
 * Plain data holder for one route in a scenic region, keeping its points both as the stored string
 * routePointList and as the parsed list pointList, with version fields and a sync flag.
 */
package com.obnolia.playmate.db.model;

import java.util.List;

public class BestRoute {
	
	public int id;
	public String scenicRegionId; //景区ID
	
	public String routeId;   //线路ID
	public String routeName; //线路名称
	public String routePointList; //线路上的坐标点集合(字符串形式)
	public List<int[]> pointList;  //实际使用的点集合
	public String status; //状态
	public Integer version;
	public Integer versionNew;
	public boolean selfUpdate; //是否需要同步
	
	/**
	 * Leaves out id and the parsed pointList, so log output shows only the string form of the
	 * points.
	 */
	@Override
	public String toString() {
		return "[scenicRegionId=" + scenicRegionId + ", routeId=" + routeId + ", routeName=" + routeName + ", routePointList=" + routePointList + ", status=" + status +
				", version=" + version + ", versionNew=" + versionNew + ", selfUpdate=" + selfUpdate + "]";		
	}
	
}
