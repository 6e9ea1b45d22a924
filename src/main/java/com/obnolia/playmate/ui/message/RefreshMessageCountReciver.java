/*
 * Forwards the unread-count refresh broadcast to a handler supplied by its creator, posting one
 * REFRESH_MESSAGECOUNT message per matching intent.
 */
package com.obnolia.playmate.ui.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 接收刷新未读消息条数的广播
 */
@SuppressLint("ParserError")
public class RefreshMessageCountReciver extends BroadcastReceiver{
	
	private Handler handler;
	
	public RefreshMessageCountReciver(Handler handler){
		this.handler=handler;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// Other actions are ignored, and the posted message carries only its what code.
		if(intent.getAction().equals(MessageConstants.REFRESHMESSAGECOUNTRECEIVER)){
			Log.d("debug", "onReceive~~~~~~~~~");
			Message msg=handler.obtainMessage(MessageConstants.REFRESH_MESSAGECOUNT);
			handler.sendMessage(msg);
		}
	}
	
}
