/*
 * Runs a list's pull-to-refresh header as a four-state machine fed by the list's touch events.
 * onTouch turns the finger's downward travel into a state and a top padding that reveals the
 * header bit by bit, and setState keeps the arrow, progress, tip text and padding in step.
 * onRefresh can be reached from a release in RELEASE or called directly, and onRefreshComplete
 * closes the header and stamps the time.
 */
package com.obnolia.playmate.ui.widget.pushlist;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down header of a list: pulling the top of the list down past the header's height and
 * releasing starts a refresh, which shows the header until onRefreshComplete.
 */
public class PushHeader implements View.OnTouchListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 3;

	private final ListView mList;
	private final View mView;
	private final View mArrow;
	private final View mProgress;
	private final TextView mTips;
	private final TextView mLastUpdated;
	private final int mHeight;
	private int mState;
	/**
	 * -1 means no pull is being tracked; a start y is recorded only while the first row is
	 * visible.
	 */
	private float mStartY = -1;
	private OnRefreshListener mListener;

	/**
	 * @param view the header to show, or null for R.layout.push_list_header
	 */
	public PushHeader(ListView list, View view) {
		mList = list;
		mView = view != null ? view : LayoutInflater.from(list.getContext()).inflate(
				R.layout.push_list_header, list, false);
		mArrow = mView.findViewById(R.id.head_arrowImageView);
		mProgress = mView.findViewById(R.id.head_progressBar);
		mTips = (TextView) mView.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mView.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// layout; mHeight is both the hidden offset and the RELEASE threshold.
		mView.measure(0, 0);
		mHeight = mView.getMeasuredHeight();
		setState(DONE);
		list.addHeaderView(mView, null, false);
		list.setOnTouchListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 显示刷新状态并通知监听者
	 */
	public void onRefresh() {
		setState(REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		setState(DONE);
		mLastUpdated.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	// Returns false so the list still scrolls as usual.
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch that starts below the top is not tracked until the list scrolls back to
				// row 0 during the move.
				mStartY = mList.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && mList.getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				// While REFRESHING, moves change nothing, so a second pull cannot restart the
				// refresh.
				if (mStartY >= 0 && mState != REFRESHING) {
					// With RATIO 3, a 300 px drag gives pull 100; with mHeight 80 that is RELEASE
					// and a top padding of 20.
					int pull = (int) (ev.getY() - mStartY) / RATIO;
					setState(pull <= 0 ? DONE : pull < mHeight ? PULL : RELEASE);
					if (pull > 0) {
						// Negative padding hides the part of the header not yet pulled; at pull
						// equal to mHeight the header is fully shown.
						mView.setPadding(0, pull - mHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release in RELEASE refreshes; a release short of the threshold just
				// collapses the header.
				if (mState == RELEASE) {
					onRefresh();
				} else if (mState == PULL) {
					setState(DONE);
				}
				mStartY = -1;
				break;
		}
		return false;
	}

	private void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mArrow.setRotation(state == RELEASE ? 180 : 0);
		mTips.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开可以刷新" : "下拉可以刷新");
		// PULL and RELEASE leave the padding to onTouch; DONE hides the header by -mHeight and
		// REFRESHING shows all of it.
		if (state == DONE || state == REFRESHING) {
			mView.setPadding(0, state == DONE ? -mHeight : 0, 0, 0);
		}
	}
}
