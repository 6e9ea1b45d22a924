package com.obnolia.playmate.core.audio;

/**
 * 音频播报观察者，获取音频的播报信息，更改界面上的视图元素
 *
 */
public interface Observer {
	
	/**
	 * 更改当前的音频状态
	 */
	public void update(AudioInfo info);
}
