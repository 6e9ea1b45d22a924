/*
 * Downloads an image for an ImageRequest. prepare copies the request's url and path into fields
 * and builds a GET only when url is non-empty. getSuccesData returns the open content stream as
 * the result, and onAfterExecute is overridden to do nothing.
 */
package com.obnolia.playmate.core.cmds.impl;

import android.text.TextUtils;

import com.obnolia.playmate.core.cmds.BaseHttpCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.image.ImageRequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class ImageDownCommand extends BaseHttpCommand{
	String url;
	String path;
	@Override
	public void onAfterExecute() {
	}
	
	
	@Override
	public Response getSuccesData(HttpResponse httpResponse) throws IllegalStateException, IOException {
		setResponse(new Response());
		InputStream is=httpResponse.getEntity().getContent();
		// The stream is left open for the caller to read and close.
		getResponse().result = is;
		return getResponse();
	}

	@Override
	public void prepare() {
		// getRequest must hold an ImageRequest, or this cast throws ClassCastException.
		ImageRequest request=(ImageRequest)getRequest();
		if(request!=null){
			url=request.url;
			path=request.path;
		}
		// With a null or empty url, no HTTP request is set here.
		if(!TextUtils.isEmpty(url)){
			HttpGet httpGet = new HttpGet(url);
			setHttpRequest(httpGet);
		}
	}

}
