/*
 * Builds a GET request and returns the raw reply. prepare resolves the URL, addHeader swaps in a
 * fixed header set, and getSuccesData hands back the response entity without reading it. addHeader
 * casts the request that prepare stored, so prepare must run first.
 */
package com.obnolia.playmate.core.cmds.impl;

import android.text.TextUtils;
import android.util.Log;

import com.obnolia.playmate.core.cmds.BaseHttpCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.GuideConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

// HTTP Get请求命令封装类
public class HttpGetCommand extends BaseHttpCommand {

	// 请求头参数信息
	private BasicHeader[] initHeaderParameters() {
		List<BasicHeader> headers = new ArrayList<BasicHeader>();

		headers.add(new BasicHeader("Cache-Control", "private"));
		headers.add(new BasicHeader("Accept-Encoding",
				"application/json;charset='UTF-8'"));
		headers.add(new BasicHeader("Content-Type",
				"application/json;charset='UTF-8'"));
		headers.add(new BasicHeader("Cookie", "hiker_cookies"));

		int sizeOfHeader = headers.size();
		return (BasicHeader[]) (headers.toArray(new BasicHeader[sizeOfHeader]));
	}

	@Override
	public void prepare() {
		HttpGet httpGet = null;
		// 相对地址补全为下载服务器地址
		if (!TextUtils.isEmpty(getRequest().url)
				&& getRequest().url.trim().indexOf("http://") < 0) {
			httpGet = new HttpGet(GuideConfig.DOWNLOAD_SERVER_URL + getRequest().url);
		} else {
			httpGet = new HttpGet(getRequest().url);
		}
		Log.i("HttpGetCommand", "url=" + httpGet.getURI().toString());
		
		setHttpRequest(httpGet);
	}

	@Override
	public void addHeader() {
		super.addHeader();

		HttpGet httpGet = (HttpGet) getHttpRequest();
		// setHeaders replaces every header already on the request, including any that
		// super.addHeader() set.
		httpGet.setHeaders(initHeaderParameters());
		httpGet.getParams().setParameter("ISO-8859-1", "utf-8");
		setHttpRequest(httpGet);
	}

	@Override
	public Response getSuccesData(HttpResponse httpResponse) throws Exception {
		setResponse(new Response());
		// The entity is returned unread, so the caller reads and releases its content.
		getResponse().result = httpResponse.getEntity();
		return getResponse();
	}
}
