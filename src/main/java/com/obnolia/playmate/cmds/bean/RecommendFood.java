/*
 * Holds one dish name with no setter, so name stays null unless something fills the private field
 * reflectively.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 推荐美食，商家recommendFood数组中的一项 {"name": ...}
 */
public class RecommendFood {

	private String name;// 菜名

	public String getName() {
		return name;
	}
}
