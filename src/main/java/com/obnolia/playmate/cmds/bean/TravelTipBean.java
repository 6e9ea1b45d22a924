/*
 * Holds the two travel-tip texts, getting there and leaving, through plain getters and setters.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 旅游贴士：如何到达和离开
 * 
 *
 */
public class TravelTipBean {

	private String goTraffic;// 去
	private String backTraffic;// 离开

	public String getGoTraffic() {
		return goTraffic;
	}

	public void setGoTraffic(String goTraffic) {
		this.goTraffic = goTraffic;
	}

	public String getBackTraffic() {
		return backTraffic;
	}

	public void setBackTraffic(String backTraffic) {
		this.backTraffic = backTraffic;
	}

	/**
	 * Unset fields print as the text null, e.g. goTraffic:null, backTraffic:bus.
	 */
	@Override
	public String toString() {
		return "goTraffic:" + goTraffic + ", backTraffic:" + backTraffic;
	}
}
