package com.obnolia.playmate.ui.citytour;

/**
 * 当地导游界面一些常量
 */
public class CitytourConstants {

	/**
	 * 每页的个数
	 */
	public static final int COUNTPERPAGE = 20;
}
