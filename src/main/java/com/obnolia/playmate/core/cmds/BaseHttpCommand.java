package com.obnolia.playmate.core.cmds;

import com.obnolia.playmate.core.common.CommandStatus;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.log.TAGinfo;
import com.obnolia.playmate.ui.upgrade.http.HttpHeadParas;
import com.obnolia.playmate.ui.upgrade.http.HttpManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

// HTTP请求命令基类: prepare -> addHeader -> 发送 -> getSuccesData -> onAfterExecute -> 监听
public abstract class BaseHttpCommand extends BaseCommand {

	private HttpRequestBase httpRequest;
	private volatile boolean terminal;

	/** Builds the request and sets it with setHttpRequest; none set means nothing is sent. */
	public abstract void prepare();

	/** Builds the Response from a 2xx reply. A null return counts as an error. */
	public abstract Response getSuccesData(HttpResponse httpResponse) throws Exception;

	public HttpRequestBase getHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(HttpRequestBase httpRequest) {
		this.httpRequest = httpRequest;
	}

	/** Puts the default headers of HttpHeadParas on the request. */
	public void addHeader() {
		httpRequest.setHeaders(HttpHeadParas.getHttpHeadParams());
	}

	/**
	 * Sends the request on the calling (worker) thread. Any failure, a non-2xx status or a null
	 * Response reaches the listener's onError with isError set; Request.tag is copied to the
	 * Response either way.
	 */
	@Override
	public void execute() {
		notifyObservers(CommandStatus.start);
		Response response = null;
		HttpManager httpManager = null;
		try {
			prepare();
			if (httpRequest != null && !terminal) {
				addHeader();
				// One client per command: a reply handed over unread (entity or stream) keeps
				// its connection without holding up other commands.
				httpManager = new HttpManager();
				HttpResponse httpResponse = httpManager.download(httpRequest);
				int status = httpResponse.getStatusLine().getStatusCode();
				if (status >= 200 && status < 300) {
					response = getSuccesData(httpResponse);
				} else {
					LogManager.logWarn(TAGinfo.TAG_13, "execute()---> " + httpRequest.getURI() + " 返回 " + status);
				}
			}
			if (response != null) {
				setResponse(response);
				onAfterExecute();
			}
		} catch (Exception e) {
			LogManager.logError(TAGinfo.TAG_13, "execute()---> " + e);
			response = null;
		}
		if (response == null) {
			response = new Response();
			response.isError = true;
			response.errorMsg = "网络异常";
			setResponse(response);
		}
		getResponse().tag = getRequest() == null ? null : getRequest().tag;
		IResponseListener listener = getListener();
		if (listener != null) {
			if (getResponse().isError) {
				listener.onError(getResponse());
			} else {
				listener.onSuccess(getResponse());
			}
		}
		if (httpManager != null) {
			httpManager.closeIdleConnection(0);
		}
		notifyObservers(CommandStatus.finish);
	}

	@Override
	public boolean isTerminal() {
		return terminal;
	}

	/** Stops the command: a request not yet sent is skipped, one under way is aborted. */
	@Override
	public void onTerminal() {
		terminal = true;
		if (httpRequest != null) {
			httpRequest.abort();
		}
	}
}
