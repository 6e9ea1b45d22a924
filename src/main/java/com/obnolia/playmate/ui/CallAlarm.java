/*
 * Receives broadcasts and takes no action on the intents it gets.
 */
package com.obnolia.playmate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
