package com.obnolia.playmate.ui.cityguide;

import android.content.Intent;

/**
 * 同城导览Cell mode
 *
 */
public class CellMode {

	/**
	 * cell component id
	 */
	public int resId;
	/**
	 * A string resource id for the label, not the text itself. Cells with isOfflineClick need a
	 * network to open.
	 */
	public int title;
	/**
	 * per cell intent
	 */
	public Intent intent;

	/**
	 * 是否是离线点击
	 */
	
	public boolean isOfflineClick = true;
}
