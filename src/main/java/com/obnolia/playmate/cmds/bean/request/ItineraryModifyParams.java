/*
 * Base payload for itinerary changes. A subclass constructor sets the protected int command, which
 * getCommand returns, or 0 if it is never set. The setter stores the given list reference
 * directly, without copying it.
 */
package com.obnolia.playmate.cmds.bean.request;

import com.obnolia.playmate.cmds.bean.IItineraryOperationParams;

import java.util.List;

public class ItineraryModifyParams implements IItineraryOperationParams {

	protected int command;
	protected List<ItinerarieDetailParams> itineraries;

	@Override
	public int getCommand() {
		return command;
	}

	public List<ItinerarieDetailParams> getItineraries() {
		return itineraries;
	}

	public void setItineraries(List<ItinerarieDetailParams> itineraries) {
		this.itineraries = itineraries;
	}
}
