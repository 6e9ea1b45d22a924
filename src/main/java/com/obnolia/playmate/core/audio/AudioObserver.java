/*
 * Mirrors playback status onto up to two registered views: one that is selected only while audio
 * plays, and a speaker icon shown while audio plays or is paused. update may arrive from worker
 * threads, so the view work is posted to the application handler, and each view is touched only if
 * it has been set.
 */
package com.obnolia.playmate.core.audio;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.ui.OneByOneApplication;

/**
 * 根据音频的播报状态更改视图的状态
 */
public class AudioObserver implements Observer {
	
	private View mView;
	private ImageView mSpeakerView;

	@Override
	public void update(final AudioInfo info) {
		LogManager.logWarn("update", "info.state="+info.getStatus());
		if(mView != null || mSpeakerView != null){
			// The posted task reads the status when it runs, not when it was posted, because
			// players hand over the same AudioInfo instance every time.
			OneByOneApplication.getIntance().handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(mView != null){
						changedViewState(info);
					}
					
					if(mSpeakerView != null){
						refreshSpeakerView(info);
					}
				}
			});	
		}	
	}

	/**
	 * 更改状态视图，只有播报时为选中状态
	 */
	public void changedViewState(AudioInfo info) {
		Log.i("changedViewState", "info.status="+info.getStatus()+", view="+mView);
		switch (info.getStatus()) {
		    case INIT:
		    	mView.setSelected(false);
			    break;
			case STARTED:
				mView.setSelected(true);
				break;
			case PAUSED:
				mView.setSelected(false);
				break;
			case STOPED:
				mView.setSelected(false);
				break;
			case ENDED:
				mView.setSelected(false);
				break;
			case COMPLETED:
				mView.setSelected(false);
				break;
			// IDLE, PREPARED and ERROR leave the selection as it was.
			default:
				break;
			}
	}
	
	/**
	 * 在列表中更新说话的view
	 * 当播报或暂停时显示说话图标
	 * 没有播放时隐藏说话图标
	 */
	public void refreshSpeakerView(AudioInfo info){
		if(mSpeakerView != null){
			if(info != null){
				LogManager.logWarn("refreshSpeakerView", "info.getStatus="+info.getStatus());
				if(info.getStatus() == Status.STARTED || info.getStatus() == Status.PAUSED){
					mSpeakerView.setVisibility(View.VISIBLE);
					mSpeakerView.setImageResource(R.drawable.selector_speaker);
				} else {
					// Every other status, including INIT and ENDED, hides the icon.
					mSpeakerView.setVisibility(View.GONE);
				}	
			}
		}
	}

	public void setView(View view) {
		this.mView = view;
	}


	public void setmSpeakerView(ImageView mSpeakerView) {
		this.mSpeakerView = mSpeakerView;
	}
	
}
