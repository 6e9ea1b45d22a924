/*
 * Plays a sight's audio from its locally stored file.
 */
package com.obnolia.playmate.core.audio;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.AudioUtils;
import com.obnolia.playmate.ui.OneByOneApplication;

import java.io.File;

/**
 * 本地音频播放器
 *
 */
public class LocalAudioPlayer extends AudioPlayer{

	public LocalAudioPlayer(OneByOneApplication app, Observer observer) {
		super(app, observer);
	}

	@Override
	protected String getAudioPath() {
		// The file is looked up from the sight and must exist now, otherwise the returned path
		// stays null.
		File file = AudioUtils.getLocalAudioFile(mSight);  
		String path = null;
		
		if(file!= null && file.exists()){
			path = file.getAbsolutePath();
			LogManager.logInfo(TAG, "LocalAudioPlayer() ---> file.path="+path);
		} else {
			LogManager.logWarn(TAG, "getAudioPath()---> 设置本地音频播放源时,本地音频文件不存在.......");
		}
		return path;
	}
}
