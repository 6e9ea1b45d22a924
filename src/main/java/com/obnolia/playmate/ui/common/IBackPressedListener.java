/*
 * Callback contract for handling a back press and returning a boolean result.
 */
package com.obnolia.playmate.ui.common;

public interface IBackPressedListener {
	public boolean onBackPressed();
}
