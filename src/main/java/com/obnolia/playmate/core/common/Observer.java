/*
 * Callback receiving an Observable together with the ObserverInfo that carries its status.
 */
package com.obnolia.playmate.core.common;

public interface Observer {
	void update(Observable observable,ObserverInfo info);
}
