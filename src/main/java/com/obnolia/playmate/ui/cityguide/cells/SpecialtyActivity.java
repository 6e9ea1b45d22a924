/*
 * Screen for city specialties; it inflates its layout and adds itself to the application-wide
 * copyActivityStack list.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.os.Bundle;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.SpeakerActivity;

/**
 * 特产
 */
public class SpecialtyActivity extends SpeakerActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.specialty_activity);
		OneByOneApplication app = (OneByOneApplication) getApplication();
		app.copyActivityStack.add(this);
	}

}
