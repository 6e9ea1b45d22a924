/*
 * Mutable static map settings that any class can read or overwrite: tile size, map and
 * visible-area sizes, scenic region id and coordinates, the current layer index and the auto-guide
 * flag.
 */
package com.obnolia.playmate.ui.map;

/**
 * 地图相关参数
 */
public class MapParams {
	// 地图相关参数
	public static int DEFAULT_TILE_WIDTH = 256;
	public static int DEFAULT_TILE_HEIGHT = 256;
	public static double a1;
	public static double b1;
	public static double a2;
	public static double b2;
	public static double a3;
	public static double b3;
	public static String SCENIC_REGION_ID;
	public static int MAP_WIDTH = 0;
	public static int MAP_HEIGHT = 0;
	public static int MAP_DISPLAY_WIDTH = 0;
	public static int MAP_DISPLAY_HEIGHT = 0;
	public static double SCENIC_LONGITUDE = 0;;
	public static double SCENIC_LATITUDE = 0;;
	/**
	 * Stays -1 until some caller assigns a layer index.
	 */
	public static int CURRENT_LAYER_INDEX = -1;
	public static boolean AUTO_GUIDE_OPENED = false;
	
	/**
	 * Builds a one-line log string; the tile size, the coordinates and the a/b values are not
	 * included.
	 */
	public static String info() {
		return "当前景区ID=" + SCENIC_REGION_ID 
				+ ", 地图实际宽度=" + MAP_WIDTH 
				+ ", 地图实际高度=" + MAP_HEIGHT 
				+ ", 地图可是区域宽度=" + MAP_DISPLAY_WIDTH
				+ ", 地图可是区域高度=" + MAP_DISPLAY_HEIGHT 
				+ ", 地图当前层级=" + CURRENT_LAYER_INDEX 
				+ ", 自动导航是否开启=" + AUTO_GUIDE_OPENED;
	}
}
