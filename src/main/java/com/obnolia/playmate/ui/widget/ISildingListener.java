/*
 * Receives HGroup's notices: changeSetting after snaptoMenu, changeDefault after snaptoDefault.
 */
package com.obnolia.playmate.ui.widget;

public interface ISildingListener {
	void changeSetting();
	void changeDefault();
}
