/*
 * Forwards onSuccess and onError to an inner listener, posting to a Handler when one is given and
 * calling inline when it is null. The response is saved in data before forwarding. Posted
 * Runnables read data when they run, so two quick callbacks may both deliver the second response.
 * With a null inner listener, callbacks only update data.
 */
package com.obnolia.playmate.core.common;

import android.os.Handler;

public class ResponseListenerImpl implements IResponseListener{

	Handler mHandler;
	IResponseListener listener;
	
	public ResponseListenerImpl(Handler handler,IResponseListener responseListener){
		this.mHandler=handler;
		this.listener=responseListener;
	}
	
	Response data;

	public Response getData() {
		return data;
	}

	public void setData(Response data) {
		this.data = data;
	}

	public void onSuccess(Response response) {
		setData(response);
		if(listener!=null){
			if(mHandler==null){
				listener.onSuccess(response);
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(getData());
					}
				});
			}
		}
	}

	public void onError(Response response) {
		setData(response);
		if(listener!=null){
			if(mHandler==null){
				listener.onError(response);
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onError(getData());
					}
				});
			}
		}
	}

}
