/*
 * Scenic-area detail that adds two boolean flags to DetailBean, for a map and a picture wall; both
 * read false until their setters run.
 */
package com.obnolia.playmate.cmds.bean;

public class ScenicDetailBean extends DetailBean {
	private boolean hasMap;
	private boolean hasPicWall;

	public boolean isHasMap() {
		return hasMap;
	}

	public void setHasMap(boolean hasMap) {
		this.hasMap = hasMap;
	}

	public boolean isHasPicWall() {
		return hasPicWall;
	}

	public void setHasPicWall(boolean hasPicWall) {
		this.hasPicWall = hasPicWall;
	}

}
