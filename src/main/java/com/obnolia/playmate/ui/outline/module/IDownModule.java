/*
 * Refresh hook implemented by the download list views, whose show() reloads their data.
 */
package com.obnolia.playmate.ui.outline.module;

public interface IDownModule {
	public void show();
}
