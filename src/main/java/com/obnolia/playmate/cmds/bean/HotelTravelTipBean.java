/*
 * Hotel travel tip that adds one typeAndPrice string to the base tip and appends it, as
 * typeAndPrice=value, after the parent's toString text.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 酒店的旅游贴士
 * 
 *
 */
public class HotelTravelTipBean extends TravelTipBean {

	private String typeAndPrice;// 类型和价格

	public String getTypeAndPrice() {
		return typeAndPrice;
	}

	public void setTypeAndPrice(String typeAndPrice) {
		this.typeAndPrice = typeAndPrice;
	}

	@Override
	public String toString() {
		return super.toString() + ", typeAndPrice=" + typeAndPrice;
	}
}
