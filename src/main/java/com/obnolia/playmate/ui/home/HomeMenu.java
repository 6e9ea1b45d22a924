package com.obnolia.playmate.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 功能菜单实体
 *
 */
public class HomeMenu {
	/** 图标 */
	Drawable drawable;
	
	/** 标题 */
	String title;
	
	/** 用户提示 */
	String tips;
	
	/** 菜单项目关联的意图 */
	Intent intent;
}
