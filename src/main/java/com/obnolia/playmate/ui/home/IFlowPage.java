package com.obnolia.playmate.ui.home;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 滚动页面处理接口
 * 
 *
 */
public interface IFlowPage{
	
	/**
	 * 页面初始化
	 */
	public void buildViewPage(ViewPager viewPage);
	
	/** 
	 * 获取页面所包含的子界面 
	 */
	List<Page> getPages();
}
