/*
 * Drives one MediaPlayer through a single playback of the current sight's audio, with the source
 * location supplied by a subclass through getAudioPath. play starts an asynchronous prepare, and
 * onPrepared then starts the sound, notifies the observer and reports the play. Completion, stop
 * or error release the MediaPlayer and clear the sight. mState tracks this lifecycle and gates
 * pause, continued, stop and getProgress, while notifyInfo copies it into one shared AudioInfo
 * handed to the observer.
 */
package com.obnolia.playmate.core.audio;

import android.location.Location;
import android.media.MediaPlayer;

import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.MapUtils;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.map.MapParams;
import com.obnolia.playmate.ui.user.AudioCollectParams;
import com.obnolia.playmate.ui.user.DataCollect;

/**
 * 音频播放器，播报的数据源由子类提供
 */
public abstract class AudioPlayer implements MediaPlayer.OnCompletionListener,
	MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{
	
	protected  final String TAG = AudioPlayer.class.getSimpleName();

	private MediaPlayer mMediaPlayer;
	protected Sight mSight;
	protected Status mState;
	private Observer mObserver;
	private AudioInfo mInfo;
	/**
	 * Last computed percentage, kept so getProgress can still answer after release; reset to 0 on
	 * completion and stop.
	 */
	private int mProgress;
	
	protected OneByOneApplication mApp;
	
	public AudioPlayer(OneByOneApplication app, Observer observer) {
		mApp = app;
		mObserver = observer;
		mInfo = new AudioInfo();
		mInfo.setStatus(Status.STOPED);
		mInfo.setProgress(0.0);
	}

	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mProgress = 0;
		mState = Status.COMPLETED;
		// release moves mState on to ENDED, so the notify below reports ENDED rather than
		// COMPLETED.
		release(mp);
		notifyInfo();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		release(mp);
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp){
		LogManager.logInfo(TAG, "onPrepared()--->.........");
		mState = Status.STARTED;
		mp.start();
		notifyInfo();
		collect();
	}

	/**
	 * 上报本次音频播报(8412)：景点、当前位置及是否在该景区内
	 */
	private void collect() {
		AudioCollectParams params = new AudioCollectParams();
		params.scenicId = mSight.scenicId;
		params.sightId = mSight.sightId;
		Location location = MapGPSManager.getInstance(mApp).getGPSLocation();
		boolean inScenic = false;
		if (location != null) {
			params.longitude = (float) location.getLongitude();
			params.latitude = (float) location.getLatitude();
			// The visitor counts as inside only if the sight belongs to the current scenic region
			// and the converted position falls inside its area; with no GPS fix the coordinates
			// stay unset and inScenic stays false.
			inScenic = mSight.scenicId.equals(MapParams.SCENIC_REGION_ID)
					&& MapUtils.isInCurrentScenicArea(MapUtils.convertToPixels(location));
		}
		// 资源类型 1：音频；播放方式 1：全部播放 2：区域播放(自动导游)
		params.materialType = "1";
		params.playType = MapParams.AUTO_GUIDE_OPENED ? "2" : "1";
		params.inSecnic = inScenic ? "1" : "0";
		DataCollect.getInstance(mApp).run(params);
	}

	/**
	 * 释放播报器
	 */
	private void release(MediaPlayer mp) {
		if (mp != null) {
			// IDLE is set around reset, but the state left behind is ENDED, which isReleased and
			// prepare use to recognise a finished player.
			mState = Status.IDLE;
			mp.reset();
			mState = Status.ENDED;
			mp.release();
			mSight = null;
		}
	}
	
	/**
	 * 设置播报资源
	 */
	private void  prepare(){
		LogManager.logInfo(TAG, "prepare()----> ...............");
		
		// A released or never-created player cannot be reused, so a new one is built and the three
		// listeners are attached.
		if((mMediaPlayer == null || mState == Status.ENDED)){
			mState = Status.IDLE;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		} else {
			LogManager.logInfo(TAG, "prepare()---> mState="+mState);
			if(mState != Status.ENDED){
				mMediaPlayer.reset();
			}
		}
		
		mState = Status.INIT;
		try {
			//需要动态设置播报的数据源
			String path = getAudioPath();
			LogManager.logInfo(TAG, "prepare()---> path="+path);
			mMediaPlayer.setDataSource(path);
		} catch (Exception e) {
			LogManager.logWarn(TAG, "prepare()---> 设置本地音频播放源时发生异常.......");
			e.printStackTrace();
			// On failure mState stays INIT and prepareAsync is skipped, so onPrepared never fires
			// and no status is sent.
			return;
		}
		
		LogManager.logInfo(TAG, "prepareAsync()----->.......");
		mState = Status.PREPARED;
		// Returns at once; onPrepared follows on success, onError on failure.
		mMediaPlayer.prepareAsync();
	}
	
	/**
	 * 播放音频文件
	 */
	public void play(){
		LogManager.logInfo(TAG, "play()---> ..........");
		prepare();
	}
	
	/**
	 * 暂停播放音频
	 */
	public void pause(){
		LogManager.logInfo(TAG, "pause()---> ..........");
		if(mMediaPlayer != null && mState == Status.STARTED){
			mState = Status.PAUSED;
			mMediaPlayer.pause();
			notifyInfo();
		}	
	}
	
	/**
	 * 继续播放音频
	 */
	public void continued(){
		LogManager.logInfo(TAG, "continued()---> ..........");
		if(mMediaPlayer != null && mState == Status.PAUSED){
			mState = Status.STARTED;
			mMediaPlayer.start();
			notifyInfo();
		}	
	}
	
	/**
	 * 停止播放音频
	 */
	public void stop(){
		LogManager.logInfo(TAG, "stop()---> ..........");
		if(mMediaPlayer != null){
			// Only PREPARED, STARTED, PAUSED and COMPLETED fall through to the stop below; IDLE,
			// INIT, STOPED, ENDED and ERROR return here.
			if(mState == Status.PREPARED){
			} else if(mState == Status.STARTED){
			} else if(mState == Status.PAUSED){
			} else if(mState == Status.COMPLETED){
				
			} else {
				return ;
			}
			
			mProgress = 0;
			mState = Status.STOPED;
			mMediaPlayer.stop();
			release(mMediaPlayer);
			// As in onCompletion, release has already set ENDED, so observers receive ENDED here.
			notifyInfo();
		}	
	}
	
	/**
	 * 获取音频的播放进度
	 */
	public int getProgress(){
		if(mMediaPlayer != null && (mState == Status.PAUSED || mState == Status.STARTED)){
			// Position as a percentage of duration, e.g. 30000 ms of 120000 ms gives 25.
			mProgress = (int)(mMediaPlayer.getCurrentPosition() * 100f / mMediaPlayer.getDuration());
		}
		return mProgress;
	}
	
	public boolean isPaused(){
		return mMediaPlayer != null && mState == Status.PAUSED;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mState == Status.STARTED;
	}
	
	public boolean isReleased() {
		return mMediaPlayer != null && mState == Status.ENDED;
	}

	public Sight getSight() {
		return mSight;
	}

	public void setSight(Sight sight) {
		this.mSight = sight;
	}
	
    public Status getState(){
    	return this.mState;
    }

	public void notifyInfo() {
		// IDLE, PREPARED and ERROR fall to default, leaving the previous status in mInfo.
		switch (mState) {
		case INIT:
			mInfo.setStatus(Status.INIT);
			break;
		case STARTED:
			mInfo.setStatus(Status.STARTED);
			break;
		case PAUSED:
			mInfo.setStatus(Status.PAUSED);
			break;
		case STOPED:
			mInfo.setStatus(Status.STOPED);
			break;
		case ENDED:
			mInfo.setStatus(Status.ENDED);
			break;
		case COMPLETED:
			mInfo.setStatus(Status.COMPLETED);
			break;
		default:
			break;
		}
		mObserver.update(mInfo);
	}
	
	protected abstract String getAudioPath();
}
