package com.obnolia.playmate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.obnolia.playmate.ui.widget.pushlist.PageFooter;
import com.obnolia.playmate.ui.widget.pushlist.PushHeader;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;

/**
 * PushListView2 driven by the screen itself: it tells the list when a load ends and which state
 * the "more" footer shows, and keeps its own page count.
 */
public class PushListView extends PushListView2 {

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载下一页 */
		void addMore();
	}

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(final OnRefreshListener listener) {
		getHeader().setOnRefreshListener(new PushHeader.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
		getFooter().setPageLoader(new PageFooter.PageLoader() {
			@Override
			public void loadPage(int pageNumber) {
				listener.addMore();
			}
		});
	}

	/** The screens count their own rows: the list's adapter, not the header and footer wrapper around it. */
	@Override
	public ListAdapter getAdapter() {
		ListAdapter adapter = super.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Override
	public Object getItemAtPosition(int position) {
		ListAdapter adapter = super.getAdapter();
		return (adapter == null || position < 0) ? null : adapter.getItem(position);
	}

	@Override
	public long getItemIdAtPosition(int position) {
		ListAdapter adapter = super.getAdapter();
		return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	/**
	 * 显示刷新头并开始刷新
	 */
	public void onFresh() {
		onRefresh();
	}

	public void onRefreshComplete() {
		getHeader().onRefreshComplete();
	}

	public void onAddMoreComplete() {
		if (getFooter().getState() == PageFooter.LOADING) {
			getFooter().setState(PageFooter.MORE);
		}
	}

	public void hideFoot() {
		getFooter().setState(PageFooter.HIDE);
	}

	public void showFoot() {
		getFooter().setState(PageFooter.MORE);
	}

	public void showFootComplete() {
		getFooter().setState(PageFooter.COMPLETE);
	}
}
