/*
 * Plain data holder for a region picture's width, height, segment counts in each direction and six
 * numeric parameters a1 to b3, with version fields and a sync flag.
 */
package com.obnolia.playmate.db.model;

public class VectorParam {
	public String scenicRegionId;
	public String picId;
	public Integer width = 0;
	public Integer height = 0;
	public Integer segmentWidthNum = 0;
	public Integer segmentHeightNum = 0;
	public Double a1 = 0.0; //矢量参数
	public Double a2 = 0.0;
	public Double a3 = 0.0;
	public Double b1 = 0.0;
	public Double b2 = 0.0;
	public Double b3 = 0.0;
	public Integer version = 0;
	/**
	 * Unlike version, this starts as null rather than 0, which toString prints as "null".
	 */
	public Integer versionNew;
	public boolean selfUpdate;
	
	@Override
	public String toString() {
		return "[scenicRegionId=" + scenicRegionId + ", picId=" + picId + ", width=" + width + ", height=" + height + ", segmentWidthNum=" + segmentWidthNum +
				", segmentHeightNum=" + segmentHeightNum + ", a1=" + a1 + ", a2=" + a2 + ", a3=" + a3 + ", b1=" + b1 + ", b2=" + b2 + ", b3=" + b3 +
				", version=" + version + ", versionNew=" + versionNew + ", selfUpdate=" + selfUpdate + "]";		
	}
	
}
