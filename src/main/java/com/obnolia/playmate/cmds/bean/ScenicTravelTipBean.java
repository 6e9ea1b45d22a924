/*
 * Scenic-area travel tip that adds a prompt string to the base tip and appends it, as
 * prompt:value, after the parent's toString text.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 景区的旅游贴士
 * 
 *
 */
public class ScenicTravelTipBean extends TravelTipBean{
	
	private String prompt;//贴士提示

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	@Override
	public String toString() {
		return super.toString() + ", prompt:" + prompt;
	}
}
