/*
 * Shows the guide layouts in a ViewPager and leaves for HomePageActivity through enterHome,
 * reached from a page's close or final button or by swiping to the last page; enterHome stores the
 * flag in default SharedPreferences before finishing.
 */
package com.obnolia.playmate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页。关闭按钮、最后一页的进入按钮或滑到最后的空白页都进入主页，
 * 并把 "first" 置为 false，以后启动不再显示。
 */
public class GuideActivity extends BaseFragmentActivity {

	private static final int[] PAGES = { R.layout.guide_view_01, R.layout.guide_view_02,
			R.layout.guide_view_03, R.layout.guide_view_04, R.layout.guide_view_05,
			R.layout.guide_view_06 };

	/**
	 * Inflated once in onCreate and reused by the adapter, so each page keeps one View instance
	 * for the activity's lifetime.
	 */
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_view);
		View.OnClickListener enter = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterHome();
			}
		};
		for (int layout : PAGES) {
			View page = getLayoutInflater().inflate(layout, null);
			// A page uses close_btn if it has one, otherwise final_view_btn; a page with neither
			// gets no click handler.
			View button = page.findViewById(R.id.close_btn);
			if (button == null) {
				button = page.findViewById(R.id.final_view_btn);
			}
			if (button != null) {
				button.setOnClickListener(enter);
			}
			pages.add(page);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guidePages);
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 最后一页是空白页，滑到这里即进入主页
				if (position == pages.size() - 1) {
					enterHome();
				}
			}
		});
	}

	private void enterHome() {
		// Guards against a second call, e.g. a button tap followed by the swipe to the last page,
		// starting HomePageActivity twice.
		if (isFinishing()) {
			return;
		}
		// commit writes synchronously, so the flag is stored before the new activity starts.
		PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).edit()
				.putBoolean("first", false).commit();
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys: instantiateItem returns the very View it added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
