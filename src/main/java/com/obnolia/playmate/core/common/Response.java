package com.obnolia.playmate.core.common;

/**
 * Post replies fill status, command, result and message. isError marks any failure.
 */
public class Response {
	
	//在Post请求返回内容中
	public String status;
	//在Post请求返回内容中
	public int command;
	//在Post请求返回内容中
	public Object result;
	//在Post请求返回内容中
	public String message;
	//在Post请求返回内容中
	public Object tag;
	//请求是否返回正常
	public boolean isError;
	//错误信息
	public String errorMsg;

}
