/*
 * Itinerary detail parameters extended with an itinerary id and a unique id, both held as longs
 * that read 0 until set.
 */
package com.obnolia.playmate.cmds.bean.request;

public class ItineraryAddParams extends ItinerarieDetailParams {

	private long itineraryId;
	private long uniqueId;

	public long getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(long itineraryId) {
		this.itineraryId = itineraryId;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}
}
