/*
 * Itinerary update payload whose constructor overwrites the inherited int command with 16, the
 * value that getCommand then returns.
 */
package com.obnolia.playmate.cmds.bean.request;

import java.util.List;

public class ItineraryUpdateRequest extends ItineraryModifyParams {

	/**
	 * The instance initialiser runs before the constructor body, so this already holds 16 when it
	 * is copied.
	 */
	private final int COMMAND = 16;
	
	private  String itineraryName;
	private  String startDate;
	private  long itineraryDays;
	private  String startCityId;
	private  String remark;
	private  List<ItineraryRoute> itineraryRoutes;
	
	public ItineraryUpdateRequest(){
		this.command = COMMAND;
	}
}
