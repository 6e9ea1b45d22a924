/*
 * Lifecycle states of an AudioPlayer, copied into AudioInfo for observers.
 */
package com.obnolia.playmate.core.audio;

/**
 * 音频播报器的状态
 *
 */
public enum Status {
	IDLE, INIT, PREPARED, STARTED, PAUSED, STOPED, ENDED, COMPLETED, ERROR
}
