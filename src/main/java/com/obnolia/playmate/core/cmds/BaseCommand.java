package com.obnolia.playmate.core.cmds;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observable;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;

//命令基类: 持有请求、返回结果和监听
public abstract class BaseCommand extends Observable implements ICommand {

	private Request request;
	private Response response;
	private IResponseListener listener;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	/** Null until a response has been set. */
	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public IResponseListener getListener() {
		return listener;
	}

	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs after the response is set and before the listener gets it, so an override may replace
	 * getResponse().result with what the listener should receive.
	 */
	public void onAfterExecute() {
	}
}
