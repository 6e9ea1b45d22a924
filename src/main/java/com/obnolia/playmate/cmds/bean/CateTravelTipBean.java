/*
 * Dining travel tip: it adds one free-text distinctive field to the base tip and appends it, as
 * distinctive:value, after the parent's toString text.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 餐饮的旅游贴士
 * 
 *
 */
public class CateTravelTipBean extends TravelTipBean{

	private String distinctive;// 特色

	public String getDistinctive() {
		return distinctive;
	}

	public void setDistinctive(String distinctive) {
		this.distinctive = distinctive;
	}

	@Override
	public String toString() {
		return super.toString() + ", distinctive:" + distinctive;
	}
}
