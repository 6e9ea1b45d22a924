/*
 * Hosts the itinerary editing fragment, adds a header button that opens
 * ItineraryEnterNearbyActivity, and lets that fragment intercept back presses.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.common.IBackPressedListener;

public class EditeItineraryActivity extends BaseFragmentActivity {
	public static final String ITINERARY_ID = "itinerary_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_itinerary_activity);
		ImageView nearbyBtn = getRightView();
		nearbyBtn.setImageResource(R.drawable.selector_nearby_btn);
		nearbyBtn.setVisibility(View.VISIBLE);
		nearbyBtn.setOnClickListener(enterListener);

	}

	View.OnClickListener enterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditeItineraryActivity.this,
					ItineraryEnterNearbyActivity.class);
			startActivity(intent);

		}
	};

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.EditeItineraryFragment);
		// Back goes to the fragment first. Default handling runs only when the fragment is
		// missing, doesn't implement IBackPressedListener, or returns false.
		if (!(fragment instanceof IBackPressedListener)
				|| !((IBackPressedListener) fragment).onBackPressed()) {
			super.onBackPressed();
		}
	}
}
