package com.obnolia.playmate.core.config;

/**
 * Network state enum definition.
 */
public enum NetworkState {
	/**
	 * OTHER covers any connection not matched by the three named kinds.
	 */
	GPRS, MOBILE, WIFI, OTHER
}
