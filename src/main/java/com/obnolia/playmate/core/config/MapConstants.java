/*
 * Path segments, separators and suffixes for map pictures, map data and tile file names, plus a
 * sight key.
 */
package com.obnolia.playmate.core.config;

/**
 * 地图相关的常量
 */
public class MapConstants {

	/**
	 * Both relative paths start with a slash, so they are appended directly to a base directory.
	 */
	public static final String MAP_PIC_RELATIVE_PATH = "/Pic";
	public static final String MAP_DATA_RELATIVE_PATH = "/Data";
	/** 缩放级前缀缀 */
	public static final String ZOOM_PREFIX = "layer";
	/** 横线 */
	public static final String HORIZONTAL_LINE = "-";
	/** 瓦图后缀 */
	public static final String MAP_TILE_SUFFIX = ".jpg";
	/** 下划线 */
	public static final String UNDERSCORE = "_";

	public static final String KEY_SIGHT = "sight";
	
}
