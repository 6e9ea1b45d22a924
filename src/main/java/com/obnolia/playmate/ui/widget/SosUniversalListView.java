package com.obnolia.playmate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a pinned section header: a view of the screen (set by setPinnedHeaderView) that
 * the SosUniversalAdapter fills for the first visible row. It is hidden while the list's own
 * header views are on top.
 */
public class SosUniversalListView extends ListView implements AbsListView.OnScrollListener {

	private View mHeaderView;
	private SosUniversalAdapter mAdapter;

	public SosUniversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = (SosUniversalAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		if (firstVisibleItem < getHeaderViewsCount() || mAdapter.getCount() == 0) {
			mHeaderView.setVisibility(View.GONE);
		} else {
			mAdapter.configurePinnedHeader(mHeaderView, firstVisibleItem, 255);
			mHeaderView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
