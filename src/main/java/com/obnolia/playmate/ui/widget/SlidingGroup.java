package com.obnolia.playmate.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HGroup whose children lie side by side, one screen each; snapToWhich scrolls to one of them.
 * The default screen (attribute defaultPostion) is shown first.
 */
public class SlidingGroup extends HGroup {

	private int mCurScreen;

	public SlidingGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCurScreen = getCurrent();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, getHeight());
		}
		if (changed) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	public void snapToWhich(int which) {
		mCurScreen = Math.max(0, Math.min(which, getChildCount() - 1));
		ObjectAnimator.ofInt(this, "scrollX", mCurScreen * getWidth()).setDuration(300).start();
	}

	// The current child fills the group at scroll offset zero, so it takes touches as they come.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return getChildAt(mCurScreen).dispatchTouchEvent(ev);
	}
}
