/*
 * Product and channel identifier strings, plus a timeout value of 10000.
 */
package com.obnolia.playmate.core.config;

/**
 * 常量
 *
 */
public class Config {

	//productId、channelId字段信息
	public static final String productId = "HK0086000000100001";
	public static final String channelId = "100066";
	
	public static final int TIME_OUT = 10000;

}
