/*
 * Base for request parameter objects; command stays null unless a subclass constructor sets it.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 请求参数的基类，子类在构造时设置command，CommandRequest从这里拷贝
 */
public class RequestParams {

	protected String command;

	public String getCommand() {
		return command;
	}
}
