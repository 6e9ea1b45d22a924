/*
 * Route item extended with the itinerary route id and the item id, both longs that read 0 until
 * set, on top of all the inherited string fields.
 */
package com.obnolia.playmate.cmds.bean.request;

public class RouteItemUpdateParams extends RouteItemParams {

	private long itineraryRouteId;
	private long itineraryItemId;

	public long getItineraryRouteId() {
		return itineraryRouteId;
	}

	public void setItineraryRouteId(long itineraryRouteId) {
		this.itineraryRouteId = itineraryRouteId;
	}

	public long getItineraryItemId() {
		return itineraryItemId;
	}

	public void setItineraryItemId(long itineraryItemId) {
		this.itineraryItemId = itineraryItemId;
	}
}
