/*
 * Hosts the suggested-itinerary screen, adds itself to the application's copyActivityStack, and
 * offers back presses to the fragment first.
 */
package com.obnolia.playmate.ui.itinerary;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.common.IBackPressedListener;

/**
 * 
 * 智能建议行程详情页面Fragment对应的Activity类
 * 
 */
public class SuggestItineraryActivity extends BaseFragmentActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_itinerary_activity);
        OneByOneApplication app = (OneByOneApplication) getApplication();
        app.copyActivityStack.add(this);  
    }
    
	@Override
	public void onBackPressed() {
		// The fragment consumes the back press only when it implements IBackPressedListener and
		// returns true; otherwise the default back handling runs.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.SuggestItneraryFragment);
		if(f != null && f instanceof IBackPressedListener && ((IBackPressedListener)f).onBackPressed()) {
		} else {
			super.onBackPressed();
		}
		
	}
}
