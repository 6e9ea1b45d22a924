/*
 * Plain data holder for one broadcast point of a scenic spot: geographic position and radius,
 * pixel position and radius on the map, an audio reference and version fields, with numeric fields
 * starting at zero.
 */
package com.obnolia.playmate.db.model;

public class BroadcastPoint {

	public String scenicRegionId;
	public String scenicSpotId;
	/**
	 * 播报点ID
	 */
	public String broadcastPointId;
	/**
	 * 景点名称
	 */
	public String scenicSpotName;
	/**
	 * 景点坐标，经度
	 */
	public double longitude = 0;
	/**
	 * 景点坐标，纬度
	 */
	public double latitude = 0;
	/**
	 * 景点的实际距离半径
	 */
	public double geoRedius = 0;
	/**
	 * 景点的像素半径
	 */
	public int pixRedius = 0;
	/**
	 * 景点的实际像素坐标，X轴
	 */
	public int onmapX = 0;
	/**
	 * 景点的实际像素坐标，Y轴
	 */
	public int onmapY = 0;
	public String audio;
	public int version;
	public int versionNew;
	public boolean selfUpdate;
	
	/**
	 * The labels differ from the field names (scenicId, sightId, id), and version, versionNew and
	 * selfUpdate are left out.
	 */
	@Override
	public String toString() {
		return "scenicId="+scenicRegionId+", sightId="+scenicSpotId+", name="+scenicSpotName+", id="+broadcastPointId+", longitude="+longitude+", latitude="+latitude+", geoRedius="+geoRedius+", audio="+audio+", pixRedius="+pixRedius+", onmapX="+onmapX+", onmapY="+onmapY;
	}
	
}
