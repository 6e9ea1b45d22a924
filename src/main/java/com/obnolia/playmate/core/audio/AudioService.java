/*
 * Background service that owns the current sight's player and the shared AudioObserver, and routes
 * UI requests to them. Each public control call spawns a thread and runs under the service's
 * monitor, so play, pause, continued and stop never overlap. play picks a LocalAudioPlayer when
 * the sight's file exists locally and a NetAudioPlayer otherwise. A timer pushes progress to the
 * registered ProgressBar every 500 ms until onDestroy.
 */
package com.obnolia.playmate.core.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.AudioUtils;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.OneByOneApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播报后台服务
 */
public class AudioService extends Service {
	
	private final String TAG = AudioPlayer.class.getSimpleName();
	private AudioObserver mObserver;
	private AudioPlayer mSightPlayer;
	private OneByOneApplication mApp;
	private Timer mTimer;
	
	private ProgressBar mProgressBar;
	private Sight mCurrentSight;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogManager.logInfo(TAG, "onStartCommand()---> 音频播报服务启动完成........");
		mApp = (OneByOneApplication) getApplicationContext();
		// Publishes this instance on the application so other components, such as the phone
		// receiver, can reach it; onDestroy clears it.
		mApp.mAudioService = this;
		
		// The observer survives repeated start commands; registerView and registerSpeakerView use
		// it, so they need onStartCommand to have run first.
		if(mObserver == null){
			mObserver = new AudioObserver();
		}
		startUpdateTask();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		stopUpdateTask();
		stop();
		mApp.mAudioService = null;
		LogManager.logInfo(TAG, "onStartCommand()---> 音频播报服务停止........");
		super.onDestroy();
	}
	
	public void setCurrentSight(Sight sight){
		mCurrentSight = sight;
	}
	
	/**
	 * 播报当前的景点，如果当前景点的播报已经为暂停状态则继续播报
	 */
	private synchronized void play(boolean isStarted) {
		if(checkSight()){	
			boolean isExist = AudioUtils.isExist(mCurrentSight);
			// A player is replaced once release has marked it ENDED, after completion, stop or
			// error.
			if(mSightPlayer == null || mSightPlayer.isReleased()){
				mSightPlayer = isExist ? new LocalAudioPlayer(mApp, mObserver) : new NetAudioPlayer(mApp, mObserver);
				mSightPlayer.setSight(mCurrentSight);
				mSightPlayer.play();
				
			} else {
				LogManager.logInfo(TAG, "play()---> mSightPlayer="+mSightPlayer+", state="+mSightPlayer.getState()+", isExist="+isExist);
				Sight playSight = mSightPlayer.getSight();
				// Same sight: a paused player resumes, and only the toggle call (isStarted true)
				// pauses a playing one; e.g. play() while already playing leaves playback running.
				if(mCurrentSight.equals(playSight)){
					if(mSightPlayer.isPaused()){
						mSightPlayer.continued();
					} else if(isStarted && mSightPlayer.isPlaying()){
						mSightPlayer.pause();
					}
				} else {
					// The old sight's player is stopped and released before the new one is
					// prepared.
					mSightPlayer.stop();
					mSightPlayer = isExist ? new LocalAudioPlayer(mApp, mObserver) : new NetAudioPlayer(mApp, mObserver);
					mSightPlayer.setSight(mCurrentSight);
					mSightPlayer.play();
				}
			}
		}
	}

	public void play(){
		new Thread(){
			public void run() {
				play(false);
			};
		}.start();
	}
	
	public void playOrPause(){
		new Thread(){
			public void run() {
				play(true);
			};
		}.start();
	}
	
	public void pause(){
		new Thread(){
			public void run() {
				synchronized(AudioService.this){
					if(mSightPlayer != null){
						mSightPlayer.pause();
					}
				}
			};
		}.start();
	}
		
	public void continued(){
		new Thread(){
			public void run() {
				synchronized(AudioService.this){
					if(mSightPlayer != null){
						mSightPlayer.continued();
					}
				}
			};
		}.start();
	}
	
	public void stop(){
		new Thread(){
			public void run() {
				synchronized(AudioService.this){
					if(mSightPlayer != null){
						mSightPlayer.stop();
						mSightPlayer = null;
						// With the current sight cleared, a later play does nothing until
						// setCurrentSight is called again.
						mCurrentSight = null;
					}
				}
			};
		}.start();
	}
	
	/**
	 * 检测当前的景点对象为空的情况
	 */
	private boolean checkSight() {
		if(mCurrentSight == null){
			LogManager.logWarn(TAG, "checkSight()---> 当前的景点对象不能为空......");
			return false;
		}
		return true;
	}
	
	private void startUpdateTask() {
		if(mTimer != null){
			mTimer.cancel();
		}
		
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Copied to a local so a concurrent stop nulling the field cannot break the null
				// check.
				AudioPlayer player = mSightPlayer;
				int progress = player == null ? 0 : player.getProgress();
				// The progress bar reference is captured now; a bar registered later is used from
				// the next tick.
				OneByOneApplication.getIntance().handler.post(new ProgressTask(progress, mProgressBar));
			}
		};
		mTimer.schedule(task, 0, 500);
	}
	
    private void stopUpdateTask(){
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
    }
	
	public void registerView(View view){
		mObserver.setView(view); 
	}
	
	public void registerProgressBar(ProgressBar progressBar){
		mProgressBar = progressBar;
	}
	
	public void registerSpeakerView(ImageView speakerView){
		mObserver.setmSpeakerView(speakerView);
		if(mSightPlayer != null){
			// Pushes the current status at once so a newly bound icon matches playback.
			mSightPlayer.notifyInfo();
		}
	}
	
	public void setShowSight(Sight sight, View view){
		LogManager.logWarn(TAG, "setShowSight()---> view="+view);
		// Rows for other sights, or with no player, are just deselected and are not bound to the
		// observer.
		if(sight == null || !sight.equals(mCurrentSight) || mSightPlayer == null){
			view.setSelected(false);
		} else {
			if(mObserver != null){
				mObserver.setView(view); 
				mSightPlayer.notifyInfo();
			}
		}
	}
	
	public Sight getCurrentSight(){
		// Returns the player's sight rather than mCurrentSight; release clears it, so it is null
		// after completion or stop.
		return mSightPlayer == null ? null : mSightPlayer.getSight();
	}
	
	private class ProgressTask implements Runnable{
		
		private ProgressBar progressBar;
		private int progress;
		
		public ProgressTask(int progress, ProgressBar progressBar) {
			this.progress = progress;
			this.progressBar = progressBar;
		}

		@Override
		public void run() {
			if(progressBar != null){
				progressBar.setProgress(progress);
			}
		}	
	}
}
