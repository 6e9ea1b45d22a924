/*
 * Pauses playback on call broadcasts and resumes it when the line goes idle. Outgoing calls only
 * pause; for any other action a call-state listener is registered as well, and its IDLE callback
 * calls continued, which acts only on a paused player.
 */
package com.obnolia.playmate.core.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.ui.OneByOneApplication;

/**
 * 电话监听广播接收
 * 
 * 有来去电时音频暂停播报，来电挂断后继续播报
 *
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
	
	private final String TAG = PhoneBroadcastReceiver.class.getSimpleName();
	private OneByOneApplication mApp;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Cached for the listener, which reaches the service through it after onReceive has
		// returned.
		mApp = (OneByOneApplication) context.getApplicationContext();
		
		String action = intent.getAction();
		LogManager.logInfo(TAG, "onReceive()--->电话监听广播接收.....action="+action);
		if ("android.intent.action.NEW_OUTGOING_CALL".equals(action)) {
			// 播出电话
			LogManager.logInfo(TAG, "播出电话.......");
		} else {
			// 播入电话
			LogManager.logInfo(TAG, "播入电话.......");
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 设置一个监听器
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
		LogManager.logInfo(TAG, "有来去电,音频播报暂停");
		// The service sets this field in onStartCommand and clears it in onDestroy.
		if(mApp.mAudioService != null){
			mApp.mAudioService.pause();
		}
	}

	PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				LogManager.logInfo(TAG, "电话挂断,继续音频播报.......");
				if(mApp.mAudioService != null){
					mApp.mAudioService.continued();
				}
				break;
			}
		}
	};
}
