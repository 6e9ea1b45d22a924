/*
 * Contract for screens that expose their shared title bar and its title text view.
 */
package com.obnolia.playmate.ui.common;

import android.view.View;
import android.widget.TextView;

/**
 * 自定义统一标题栏的接口
 */
public interface ITitleListener {

	public TextView getTitleView();

	public View getTitleBar();
	
}
