/*
 * Activity that shows suggest_activity and adds itself to the application's copyActivityStack
 * after super.onCreate. CITY is the key SuggestFragment reads, from its arguments or from this
 * activity's intent, to fix the city.
 */
package com.obnolia.playmate.ui.itinerary;

import android.os.Bundle;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.SpeakerActivity;

public class SuggestActivity extends SpeakerActivity {
	
	public final static String CITY = "city";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_activity);
		
		((OneByOneApplication) getApplication()).copyActivityStack.add(this);
	}

}
