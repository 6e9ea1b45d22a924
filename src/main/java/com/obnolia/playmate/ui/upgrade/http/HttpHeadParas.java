/*
 * Builds the default header set (Cache-Control, Accept-Encoding, Content-Type, Cookie) from
 * HttpConfig values and lets callers put their own headers in front of it.
 * HttpManager.execute(HttpUriRequest) applies the default set to each request it sends.
 */
package com.obnolia.playmate.ui.upgrade.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicHeader;

public class HttpHeadParas {

	/**
	 * Creates new BasicHeader objects on every call, so each request gets its own array reflecting
	 * the current HttpConfig fields.
	 */
	public static BasicHeader[] getHttpHeadParams() {
		List<BasicHeader> list = new ArrayList<BasicHeader>();

		//add Cache-Control
		list.add(new BasicHeader(HttpConstant.KEY_CACHE_CONTROL, HttpConfig.CACHE_CONTROL_DEFAULT));

		//add Accept-Encoding
		list.add(new BasicHeader(HttpConstant.KEY_ACCEPT_ENCODING, HttpConfig.ACCEPT_ENCODING));

        //add Content-Type
        list.add(new BasicHeader(HttpConstant.KEY_CONTENT_TYPE, HttpConfig.CONTENT_TYPE));

		//add cookie
		list.add(new BasicHeader(HttpConstant.KEY_COOKIE, HttpConfig.COOKIE));

		int size = list.size();
		return (BasicHeader[])list.toArray(new BasicHeader[size]);
	}



	/**
	 * 给请求增加请求头参数
	 * @param headers
	 * @return
	 */
	public static BasicHeader[] additionalHttpHeadParams(BasicHeader[] headers){
		// Caller headers come first and the defaults follow. Duplicates are kept, so a name the
		// caller also supplies appears twice. A null headers array makes Arrays.asList throw
		// NullPointerException.
		List<BasicHeader> array = new ArrayList<BasicHeader>();
		List<BasicHeader> introduce  = Arrays.asList(headers);
		List<BasicHeader> orignal = Arrays.asList(getHttpHeadParams());
		array.addAll(introduce);
		array.addAll(orignal);
		return (BasicHeader[])array.toArray(new BasicHeader[array.size()]);
	}



}
