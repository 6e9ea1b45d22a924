/*
 * Envelope sent to the backend: it holds one RequestParams and a platform tag, and takes its
 * command from the params at the moment they are attached.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 完整的请求对象，包含{@link RequestParams}，实际发送到后台的请求对象
 * 
 *
 */
public class CommandRequest {

	private final String PLATFORM_TYPE = "android";
	
	//此处的command和RequestParams里面的command必须一致
	protected String command;

	private RequestParams requestParams;

	/**
	 * There is no setter, so this keeps the android constant it gets at construction.
	 */
	private String platformType = this.PLATFORM_TYPE;

	public CommandRequest(){
	}

	public String getCommand() {
		return command;
	}

	public String getPlatformType() {
		return platformType;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	/**
	 * A null argument clears requestParams but leaves command unchanged: after params with code
	 * 8409 and then null are attached, getCommand still returns 8409.
	 */
	public void setRequestParams(RequestParams requestParams) {
		//在RequestParams里面设置command，这样就可以在setRequestParams的时候自动拷贝到command
		if(requestParams != null)
			command = requestParams.getCommand();
		this.requestParams=requestParams;
	}

}
