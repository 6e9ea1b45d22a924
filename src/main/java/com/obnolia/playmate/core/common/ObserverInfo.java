/*
 * Carries just the command status that an observer's update call receives.
 */
package com.obnolia.playmate.core.common;

//观察者所需要的信息
public class ObserverInfo {
	public CommandStatus status;
}
