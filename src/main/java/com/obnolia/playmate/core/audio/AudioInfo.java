/*
 * Holds player status and progress; only status has a getter, so progress is write-only here.
 */
package com.obnolia.playmate.core.audio;

/**
 * 音频播报信息：播放器状态和进度
 */
public class AudioInfo {

	private Status status;
	private double progress;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}
}
