package com.obnolia.playmate.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 滚动页面实体类
 *
 */
public class Page {
	/** 页面背景 */
	public Bitmap bitmap;
	
	/** 页面背景 */
	public Drawable drawable;
	
	/** 自定义布局对象 */
	public View view;
	
	/** 跳转标志 */
	public Intent intent;
	
	/** 显示模式：0 图片背景，1 图标背景，2 自定义布局 */
	public int mode;
}
