/*
 * Request parameters for fetching itineraries. The constructor writes this class's command code
 * into the inherited command field, which is the value the envelope later copies.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 获取行程的请求参数对象
 * 
 *
 */
public class ItineraryRequestParams extends RequestParams {
	
	private final String COMMAND = "8404";
	
	private String userId;
	private long lastTimestamp;
	
	private ItineraryCommands ItineraryCommands;
	
	public ItineraryRequestParams(){
		this.command = COMMAND;
	}
	
	
	private class ItineraryCommands {
		
	}
}
