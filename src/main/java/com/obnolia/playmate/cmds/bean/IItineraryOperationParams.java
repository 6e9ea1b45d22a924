/*
 * Contract for itinerary operation payloads that report an integer command code.
 */
package com.obnolia.playmate.cmds.bean;

public interface IItineraryOperationParams {

	public int getCommand();
}
