// Stand-in for the missing Google Maps add-on (com.google.android.maps): the activity hosting a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
