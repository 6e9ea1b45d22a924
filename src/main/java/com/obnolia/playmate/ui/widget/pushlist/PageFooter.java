package com.obnolia.playmate.ui.widget.pushlist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obnolia.playmate.R;

/**
 * Paging footer of a PushListView2: scrolling to it, or tapping it, asks the PageLoader for the
 * next page while more pages may follow.
 */
public class PageFooter implements View.OnClickListener, AbsListView.OnScrollListener {

	public interface PageLoader {
		void loadPage(int pageNumber);
	}

	/**
	 * mCurPage is the page last asked for; a refresh asks for mStartPage again.
	 */
	public static class Page {
		public int mAveNumber;
		public int mStartPage;
		public int mCurPage;

		public Page(int aveNumber, int startPage) {
			mAveNumber = aveNumber;
			mStartPage = startPage;
			mCurPage = startPage;
		}
	}

	/** 不显示 */
	public static final int HIDE = 0;
	/** 可加载更多 */
	public static final int MORE = 1;
	public static final int LOADING = 2;
	/** 已是最后一页 */
	public static final int COMPLETE = 3;

	private final PushListView2 mList;
	private final View mView;
	private final View mProgress;
	private final TextView mText;
	private final Page mPage;
	private PageLoader mPageLoader;
	private int mState;

	/**
	 * @param view the footer to show, or null for R.layout.push_list_foot
	 */
	public PageFooter(PushListView2 list, View view, Page page) {
		mList = list;
		mPage = page;
		mView = view != null ? view : LayoutInflater.from(list.getContext()).inflate(
				R.layout.push_list_foot, list, false);
		mProgress = mView.findViewById(R.id.progressBar2);
		mText = (TextView) mView.findViewById(R.id.text);
		mView.setOnClickListener(this);
		setState(MORE);
		list.addFooterView(mView, null, false);
		list.setOnScrollListener(this);
	}

	public Page getPage() {
		return mPage;
	}

	public PageLoader getPageLoader() {
		return mPageLoader;
	}

	public void setPageLoader(PageLoader pageLoader) {
		mPageLoader = pageLoader;
	}

	public int getState() {
		return mState;
	}

	/**
	 * HIDE and COMPLETE stop loading more; the footer's size follows what it shows.
	 */
	public void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
		mText.setVisibility(state == HIDE ? View.GONE : View.VISIBLE);
		mText.setText(state == LOADING ? "正在加载..." : state == COMPLETE ? "已全部加载" : "点击加载更多");
	}

	/**
	 * 回到起始页，刷新期间不显示
	 */
	public void reset() {
		mPage.mCurPage = mPage.mStartPage;
		setState(HIDE);
	}

	/**
	 * A page came in: fewer rows than full pages up to mCurPage means the last page was reached.
	 */
	public void onPageLoaderFinish() {
		int count = mList.mAdapter == null ? 0 : mList.mAdapter.getCount();
		if (count == 0) {
			setState(HIDE);
		} else {
			setState(count < (mPage.mCurPage - mPage.mStartPage + 1) * mPage.mAveNumber ? COMPLETE : MORE);
		}
	}

	/**
	 * The page failed: it counts as not loaded, and the footer offers it again.
	 */
	public void onErrorLoader() {
		mPage.mCurPage--;
		setState(MORE);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		if (mState == MORE && mPageLoader != null) {
			setState(LOADING);
			mPageLoader.loadPage(++mPage.mCurPage);
		}
	}
}
