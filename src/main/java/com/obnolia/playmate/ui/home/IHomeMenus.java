package com.obnolia.playmate.ui.home;

import android.widget.ListView;

import java.util.List;

/**
 * 首功能页面处理接口
 *
 */
public interface IHomeMenus {
	
	/**
	 * 功能栏绑定
	 * @param listView 功能栏控件
	 */
	void builderMenuList(ListView listView);
	
	/**
	 * 获取功能条目集合
	 * @return	首页功能条目集合
	 */
	List<HomeMenu> getMenuItems();
}
