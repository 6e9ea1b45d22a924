/*
 * Mutable holder of a command's id, URL, parameters and tag. HttpPostCommand serializes the
 * lowercase params map.
 */
package com.obnolia.playmate.core.common;

import java.util.HashMap;

public class Request {
	
	public int command;
	
	public Object Params;
	
	public String url;
	
	public HashMap<String, Object> params;
	
	public Object tag;

}
