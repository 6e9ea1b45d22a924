/*
 * Combines a list with a pull-to-refresh header and a paging footer, taking the page size and
 * start page from styled attributes. Callers set an AbstractAdapter and a PageLoader. A refresh
 * resets the footer and asks the loader for the start page. Responses pass through a wrapping
 * listener that clears old rows on a refresh, forwards to the caller, then ends both header and
 * footer loading.
 */
package com.obnolia.playmate.ui.widget.pushlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.ui.base.AbstractAdapter;

public class PushListView2 extends ListView {

	public static final int AVE_PAGE_NUMBER = 20;
	PushHeader header;
	PageFooter footer;
	PageFooter.Page page;
	PageFooter.PageLoader loader;
	AbstractAdapter<?> mAdapter;

	public PushListView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PushListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.PushListView2,defStyle,0);
		// Attribute index 0 is the page size, defaulting to 20; index 1 is the start page,
		// defaulting to 0.
		page = new PageFooter.Page(a.getInt(0,AVE_PAGE_NUMBER),a.getInt(1,0));
		header = new PushHeader(this, null);
		footer = new PageFooter(this, null, page);
	}

	public PushHeader getHeader() {
		return header;
	}

	public void setHeader(PushHeader header) {
		this.header = header;
	}

	public PageFooter getFooter() {
		return footer;
	}

	public void setFooter(PageFooter footer) {
		this.footer = footer;
	}

	public void onRefresh() {
		header.onRefresh();
	}


	public void setAdapter(AbstractAdapter<?> adapter) {
		super.setAdapter(adapter);
		this.mAdapter = adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Plain adapters are rejected so that mAdapter is set and refresh results can clear it.
		throw new IllegalAccessError("you must be use setAdapter(AbstractAdapter<?> adapter)");
	}

	public PageFooter.PageLoader getPageLoader() {
		return this.footer.getPageLoader();
	}


	/**
	 * 设置分页加载监听者，同时设置下拉刷新监听者
	 */
	public void setPageLoader(PageFooter.PageLoader pageLoader) {
		this.footer.setPageLoader(pageLoader);
		// The refresh listener is attached only here, so pull-to-refresh triggers no load until a
		// loader is set.
		this.header.setOnRefreshListener(onRefreshListener);
	}


	PushHeader.OnRefreshListener onRefreshListener = new PushHeader.OnRefreshListener() {
		@Override
		public void onRefresh() {
			footer.reset();
			if (footer.getPageLoader() == null) {
				throw new IllegalAccessError("you must be set PageLoader !!!");
			}
			// Reloads from the configured start page, not the current page.
			footer.getPageLoader().loadPage(footer.getPage().mStartPage);
		}
	};

	public IResponseListener getResponseListener(final IResponseListener listener) {
		return new IResponseListener() {
			/**
			 * 成功后的回调
			 */
			@Override
			public void onSuccess(Response response) {
				// 判断刷新还是加载更多
				if (footer.getPage().mCurPage == getFooter().getPage().mStartPage) {
					if (mAdapter != null) {
						mAdapter.clear();
					}
				}
				if (listener != null) {
					listener.onSuccess(response);
				}
				if (footer.getPage().mCurPage == getFooter().getPage().mStartPage) {
					// After a refresh, the list scrolls back to the first row.
					PushListView2.this.setSelectionFromTop(0, 0);
				}
				//判断刷新、加载更多成功后的回调
				header.onRefreshComplete();
				footer.onPageLoaderFinish();
			}

			/**
			 * 错误后的回调
			 */
			@Override
			public void onError(Response response) {
				if (listener != null) {
					listener.onError(response);
				}
				header.onRefreshComplete();
				footer.onErrorLoader();
			}
		};
	}
}
