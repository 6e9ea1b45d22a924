/*
 * Builds the home screen's menu list. getMenuItems creates three fixed entries from app resources,
 * each with an icon, title, tip text and an intent. The intents share one action and differ only
 * in their data URI. builderMenuList hands these entries to a ListView through the inner
 * MenuAdapter, which inflates each row through buildCell. Tapping a row that has an intent opens
 * it through HomeCellOnClick.
 */
package com.obnolia.playmate.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的功能菜单
 *
 */
public class DefaultHomeMenus implements IHomeMenus {
	/**
	 * 菜单适配器
	 *
	 */
	public class MenuAdapter extends BaseAdapter {
		/** 数据源 */
		List<HomeMenu> data;
		
		/** 布局加载器 */
		LayoutInflater inflater;
		
		public MenuAdapter(List<HomeMenu> data, LayoutInflater inflater) {
			this.data = data;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public HomeMenu getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id; entries have no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new row is inflated each time the list asks for one.
			return DefaultHomeMenus.this.buildCell(inflater, getItem(position));
		}
		
	}
	
	@Override
	public void builderMenuList(ListView listView) {
		// Taken through getMenuItems, so an override changes the list. A null list, an empty list
		// or a null ListView leaves the ListView's adapter unchanged.
		List<HomeMenu> menus = this.getMenuItems();
		if(menus != null && listView != null && menus.size() >= 1) {
			LayoutInflater inflater = LayoutInflater.from(listView.getContext());
			listView.setAdapter(new MenuAdapter(menus, inflater));
		}
	}

	/**
	 * 根据HomeMenu创建功能菜单条目
	 * @param inflater
	 * @param item
	 */
	public View buildCell(LayoutInflater inflater, HomeMenu item) {
		View displayedView = null;
		if(item != null) {
			// Inflated with no parent and no attach, so the row comes back detached for the list
			// to place. A null item returns null instead.
			displayedView = inflater.inflate(R.layout.home_track, null, false);
			ImageView mImageView = (ImageView)displayedView.findViewById(R.id.imageView1);
			TextView mTitle =(TextView)displayedView.findViewById(R.id.textView1);
			TextView mTips = (TextView)displayedView.findViewById(R.id.textView2);
			
			// A null drawable, or an empty title or tip, leaves whatever the layout itself shows
			// in that view.
			if(item.drawable != null) {
				mImageView.setImageDrawable(item.drawable);
			}
			if(!TextUtils.isEmpty(item.title)) {
				mTitle.setText(item.title);
			}
			if(!TextUtils.isEmpty(item.tips)) {
				mTips.setText(item.tips);
			}
			if(item.intent != null) {
				displayedView.setOnClickListener(new HomeCellOnClick(item.intent));
			}
		}
		
		return displayedView;
	}
	
	/**
	 * 获取菜单栏
	 * @return
	 */
	@Override
	public List<HomeMenu> getMenuItems() {
		List<HomeMenu> menus = new ArrayList<HomeMenu>();
		// Resources come from the Controller singleton, so it must exist before the menu is built.
		Resources res = Controller.getIntance().getResources();
		
		//初始化第一项（旅程）菜单
		HomeMenu menu = null;
		menu = new HomeMenu();
		menu.drawable = res.getDrawable(R.drawable.home_travel);
		menu.title = res.getString(R.string.travel_title);
		menu.tips = res.getString(R.string.travle_tips);
		// The three entries are alike except for the number after "hiker_travel:" in the data URI:
		// 1, 2 and 3 in list order.
		menu.intent = new Intent("com.obnolia.playmate.ui.PrincipalActivity");		
		Uri uri = Uri.parse("hiker_travel:1");
		menu.intent.setData(uri);
		menu.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		menus.add(menu);
		
		//构造第二项（导游）菜单
		menu = new HomeMenu();
		menu.drawable = res.getDrawable(R.drawable.home_gide);
		menu.title = res.getString(R.string.gide_title);
		menu.tips = res.getString(R.string.gide_tips);
		menu.intent = new Intent("com.obnolia.playmate.ui.PrincipalActivity");
		uri = Uri.parse("hiker_travel:2");
		menu.intent.setData(uri);
		menu.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		menus.add(menu);
		
		//构造第三项（附近）菜单
		menu = new HomeMenu();
		menu.drawable = res.getDrawable(R.drawable.home_nearby);
		menu.title = res.getString(R.string.nearby_title);
		menu.tips = res.getString(R.string.nearby_tips);
		menu.intent = new Intent("com.obnolia.playmate.ui.PrincipalActivity");
		uri = Uri.parse("hiker_travel:3");
		menu.intent.setData(uri);
		menu.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		menus.add(menu);
		// A fresh list on every call, so each adapter keeps its own entries.
		return menus;
	}

}
