/*
 * Fragment activity that only shows the itinerary_detail_enter_nearby layout; back presses go to
 * the base class.
 */
package com.obnolia.playmate.ui.itinerary;

import android.os.Bundle;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

public class ItineraryEnterNearbyActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.itinerary_detail_enter_nearby);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
