/*
 * One day of an itinerary: a day index with its ordered route items. Because RouteItemUpdateParams
 * is a subclass of the element type, update items also fit the list.
 */
package com.obnolia.playmate.cmds.bean.request;

import java.util.List;

public class ItineraryRoute {

	private long dayIndex;
	private List<RouteItemParams> routeItems;

	public long getDayIndex() {
		return dayIndex;
	}

	public void setDayIndex(long dayIndex) {
		this.dayIndex = dayIndex;
	}

	public List<RouteItemParams> getRouteItems() {
		return routeItems;
	}

	public void setRouteItems(List<RouteItemParams> routeItems) {
		this.routeItems = routeItems;
	}

}
