/*
 * Serves as a base activity that, on every resume, wires the view with id back to the
 * application's audio service. It registers that view with the service. Clicking the view opens
 * SightDetailActivity for whichever sight the service holds at that moment. If the layout lacks
 * the view or the service is absent, it logs a warning plus a stack trace and does nothing more.
 */
package com.obnolia.playmate.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

public class SpeakerActivity extends BaseFragmentActivity {
	private final String TAG = SpeakerActivity.class.getSimpleName();
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initSpeakerViewState();
	}

	private void initSpeakerViewState() {
		ImageView speakerView = (ImageView)findViewById(R.id.back);
		
		if (speakerView == null) {
			Log.w(TAG, "initSpeakerViewState()---> 音频播报状态对应的视图不存在......");
			// A new Exception is logged, not thrown, only to record the call stack.
			Log.d(TAG, "initSpeakerViewState", new Exception());
			
			return;
		}
		
		speakerView.setOnClickListener(listener);
		
		OneByOneApplication application = (OneByOneApplication)getApplicationContext();
		
		if (startAudioService(application))
			application.mAudioService.registerSpeakerView(speakerView);
	}
	
	/**
	 * This only checks whether mAudioService is non-null and starts nothing, so it returns false
	 * until the service has set itself on the application.
	 */
	private boolean startAudioService(OneByOneApplication application) {
		boolean result = true;
		
		if (application.mAudioService == null) {
			Log.w(TAG, "initSpeakerViewState()---> 音频播报服务器没有启动......");
			Log.d(TAG, "initSpeakerViewState", new Exception());
			
			result = false;
		}
		
		return result;
	}
	
    private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OneByOneApplication application = (OneByOneApplication)getApplicationContext();
			
			if (startAudioService(application)) {
				// The sight is read at click time, so the detail screen shows whatever the service
				// is currently playing.
				Sight sight = application.mAudioService.getCurrentSight();
				
				if (sight == null)
					Log.w(TAG, "音频播报服务对应的景点对象为空........");
				else
					enterDetailActivity(sight);
			}
		}
    };
    
    private void enterDetailActivity(Sight sight) {
		Intent intent = new Intent();
		
		// The key "sight" must match the one SightDetailActivity reads in onCreate.
		intent.putExtra("sight", sight);
		intent.setClass(this, SightDetailActivity.class);
		startActivity(intent);
    }
}
