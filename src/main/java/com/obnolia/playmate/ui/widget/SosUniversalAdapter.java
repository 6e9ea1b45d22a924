package com.obnolia.playmate.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a sectioned list whose current section header stays pinned on top (see
 * SosUniversalListView). Rows come from getAmazingView; the first row of each section also shows
 * the section header. Showing the last row asks once per data size for the next page.
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements SectionIndexer {

	/** 已请求的页 */
	private int mPage = 1;
	/** 上次请求下一页时的行数 */
	private int mRequestedAt = -1;

	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * Fills the pinned header for list position position; alpha 0..255.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		bindSectionHeader(view, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		if (position == getCount() - 1 && mRequestedAt != getCount()) {
			mRequestedAt = getCount();
			onNextPageRequested(++mPage);
		}
		return view;
	}
}
