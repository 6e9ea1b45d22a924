/*
 * Turns a list of Page descriptions into views and binds them to a ViewPager through the inner
 * FlowPageAdapter. The pages live in one field, set by the constructor or setPages and read back
 * through getPages, so they must be set before buildViewPage runs. buildCell picks each page's
 * view from its mode and, when the page carries an intent, makes that view start it on click
 * through HomeCellOnClick. The adapter then adds and removes those prebuilt views as the pager
 * asks.
 */
package com.obnolia.playmate.ui.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的滚动页面处理类
 *
 */
public class DefaultFlowPage implements IFlowPage {
	/** 页面对象 */
	private List<Page> pages;
	
	public DefaultFlowPage(List<Page> pages) {
		this.pages = pages;
	}
	
	public DefaultFlowPage() {
		
	}

	/**
	 * 设置对象
	 * @param pages
	 */
	public void setPages(List<Page> pages) {
		this.pages = pages;
	}

	@Override
	public void buildViewPage(ViewPager viewPager) {
		// Read through getPages rather than the field, so a subclass that overrides getPages
		// supplies the pages shown.
		List<Page> pages = getPages();
		// Null or empty pages, pages that build no view, or a null pager leave the pager's current
		// adapter untouched.
		if(pages != null && pages.size() >= 1 && viewPager != null) {
			List<View> views = new ArrayList<View>() ;
			for(Page item : pages) {
				if(item != null) {
					View cell = this.buildCell(item, viewPager.getContext());
					// A page that builds no view is skipped, so adapter positions count only the
					// views that were built.
					if(cell != null) {
						views.add(cell);
					}
				}
			}
			if(!views.isEmpty()) {
				viewPager.setAdapter(new FlowPageAdapter(views));
			}
		}
	}
	
	/**
	 * 构造UI对象
	 * @param page
	 * @param context
	 */
	protected View buildCell(Page page, Context context) {
		View displayedVieww = null;
		// 当前模式的内容为空时，依次尝试下一种模式
		switch (page.mode) {
		// For example, mode 0 with a null bitmap and a set drawable ends with view2 showing the
		// drawable. Mode 2 with a null view, or any mode other than 0, 1 or 2, returns null.
		case 0:
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			if(page.bitmap != null) {
				view.setImageBitmap(page.bitmap);
				displayedVieww = view;
				break;
			}
		case 1:
			ImageView view2 = new ImageView(context);
			view2.setScaleType(ImageView.ScaleType.FIT_XY);
			if(page.drawable != null) {
				view2.setImageDrawable(page.drawable);
				displayedVieww = view2;
				break;
			}
		case 2:
			if(page.view != null) {
				// The page's own view is used as is, without a wrapper.
				displayedVieww = page.view;
			}
			break;
		}
		if(displayedVieww != null) {
			if(page.intent != null) {
				// Only clickable cells get layout params, which fill the pager in both directions.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,  
		                ViewGroup.LayoutParams.MATCH_PARENT); 
				displayedVieww.setLayoutParams(params);
				displayedVieww.setOnClickListener(new HomeCellOnClick(page.intent));
			}
		}
		return displayedVieww;
	}

	/**
	 * Serves a fixed list of prebuilt views, one per position. A view is added to the pager when
	 * its position is instantiated and removed when destroyed, so it can be added again later.
	 */
	class FlowPageAdapter extends PagerAdapter {
		/** 页面数据源 */
		List<View> views = null;
		
		/**
		 * 初始化对象
		 * @param views
		 */
		public FlowPageAdapter(List<View> views) {
			this.views = views;
		}
		
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(views.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(views.get(arg1));
			// The view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
	}

	@Override
	public List<Page> getPages() {
		return this.pages;
	}

}
