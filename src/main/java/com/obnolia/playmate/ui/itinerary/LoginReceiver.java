/*
 * Calls ItineraryDBImpl.moveItinerarys on every broadcast it receives, ignoring the intent's
 * action and extras.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnolia.playmate.db.ItineraryDBImpl;

public class LoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ItineraryDBImpl.moveItinerarys();
	}

}
