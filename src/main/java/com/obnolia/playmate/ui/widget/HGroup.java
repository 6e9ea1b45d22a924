/*
 * Stacks every visible child at full size in the same area and switches between two screens by
 * sliding child 1 sideways with a translate animation. snaptoMenu slides child 1 right until only
 * an offset-wide strip of it stays in view, and snaptoDefault slides it back. Each of them updates
 * mCurrentScreen and then notifies the listener. While the current screen is not the default one,
 * dispatchTouchEvent passes touches outside the strip to child 0 and treats a touch on the strip
 * as a request to return.
 */
package com.obnolia.playmate.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.obnolia.playmate.R;

public class HGroup extends ViewGroup {
	/**
	 * Invalid screen identifier.
	 */
	public static final int INVALID_SCREEN = -1999;
	/**
	 * Width in pixels of the strip of child 1 that stays visible after snaptoMenu; for example, a
	 * width of 480 with an offset of 60 slides it 420 pixels.
	 */
	private int offset = 60;
	private int mDefaultScreen = 0;
	private ISildingListener listener;

	public ISildingListener getListener() {
		return listener;
	}

	public void setListener(ISildingListener listener) {
		this.listener = listener;
	}

	/**
	 * Set to 0 by snaptoMenu and to 1 by snaptoDefault, and it starts at mDefaultScreen.
	 */
	private int mCurrentScreen;
	private HGroupInterpolator mHInterpolator;

	public HGroup(Context context) {
		super(context);
		initWorkspace();
	}

	public HGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidingGroup, defStyle, 0);

		// Index 0 of the styleable gives the default screen and index 1 gives the strip width.
		mDefaultScreen = a.getInt(0, 0);
		offset = a.getDimensionPixelSize(1, 60);
		a.recycle();

		initWorkspace();
	}

	private void initWorkspace() {
		mHInterpolator = new HGroupInterpolator();
		mCurrentScreen = mDefaultScreen;
	}

	/**
	 * Every child that is not gone gets the full bounds, so the children overlap and only the
	 * animation offset separates them.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(0, 0, getWidth(), getHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Swaps in the view only while another screen is shown and its class differs from the current
	 * default child; returns whether the swap happened.
	 */
	public boolean changeDefaultView(View view) {
		boolean isSwaped = false;
		if (view != null && !isDefault()) {
			// 只有当前视图非类默认视图，且默认视图和新视图非同类才切换
			if (!view.getClass().getName()
					.equals(getChildAt(mDefaultScreen).getClass().getName())) {
				removeViewAt(mDefaultScreen);
				addView(view, mDefaultScreen);
				postInvalidate();// 告诉UI线程进行更新
				isSwaped = true;
			}
		}
		return isSwaped;
	}

	public void snaptoMenu() {
		if (mCurrentScreen != 0) {
			final View focusedChild = getFocusedChild();
			if (focusedChild != null && mCurrentScreen != 0
					&& focusedChild == getChildAt(mCurrentScreen)) {
				focusedChild.clearFocus();
			}
			int distance = getWidth() - offset;
			TranslateAnimation translateAnimation = new TranslateAnimation(0, distance,
					0, 0);
			// A distance of 1 keeps the tension at 1.3.
			mHInterpolator.setDistance(1);
			translateAnimation.setInterpolator(mHInterpolator);
			translateAnimation.setDuration(300);
			// The animation does not move child 1's layout, so fill-after is what keeps it drawn
			// at the end position.
			translateAnimation.setFillAfter(true);
			awakenScrollBars(300);
			getChildAt(1).startAnimation(translateAnimation);
			mCurrentScreen = 0;
			if (listener != null) {
				listener.changeSetting();
			}
		}
	}

	public void snaptoDefault() {
		if (mCurrentScreen != 1) {
			final View focusedChild = getFocusedChild();
			if (focusedChild != null && 1 != mCurrentScreen
					&& focusedChild == getChildAt(mCurrentScreen)) {
				focusedChild.clearFocus();
			}
			int distance = getWidth() - offset;
			TranslateAnimation translateAnimation = new TranslateAnimation(distance, 0,
					0, 0);
			mHInterpolator.setDistance(1);
			translateAnimation.setInterpolator(mHInterpolator);
			translateAnimation.setDuration(300);
			translateAnimation.setFillAfter(true);
			awakenScrollBars(300);
			getChildAt(1).startAnimation(translateAnimation);
			mCurrentScreen = 1;
			if (listener != null) {
				listener.changeDefault();
			}
		}
	}

	// 非默认屏时，触摸点在偏移条以外交给第0个子视图处理，否则归位到默认屏
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On the default screen every touch goes to the default child, whatever its position.
		boolean dispatchResult = false;
		if (mCurrentScreen == mDefaultScreen) {
			dispatchResult = getChildAt(mDefaultScreen).dispatchTouchEvent(ev);
		} else {
			float motionX = ev.getX();
			float motionY = ev.getY();
			Rect rect2 = new Rect();
			getHitRect(rect2);
			Rect rect1 = new Rect(rect2.left, rect2.top, rect2.right - offset,
					rect2.bottom);
			// With default screen 0 the strip is cut from the left edge; otherwise it is cut from
			// the right.
			if (mDefaultScreen == 0) {
				rect1 = new Rect(rect2.left + offset, rect2.top, rect2.right,
						rect2.bottom);
			}

			if (rect1.contains((int) motionX, (int) motionY)) {
				dispatchResult = getChildAt(0).dispatchTouchEvent(ev);
			} else {// 触摸点落在偏移条上就归位
				snaptoDefault();
				dispatchResult = true;
			}
		}
		return dispatchResult;
	}

	public int getCurrent() {
		return mCurrentScreen;
	}

	public boolean isDefault() {
		return mCurrentScreen == mDefaultScreen;
	}

	/**
	 * Overshoot curve: at t=0.5 the shifted t is -0.5, and 0.25×(2.3×-0.5+1.3)+1 gives 1.0375,
	 * past the target, before it settles at 1 when t=1.
	 */
	private static class HGroupInterpolator implements Interpolator {
		private static final float DEFAULT_TENSION = 1.3f;
		private float mTension;

		public HGroupInterpolator() {
			mTension = DEFAULT_TENSION;
		}

		public void setDistance(int distance) {
			mTension = distance > 0 ? DEFAULT_TENSION / distance
					: DEFAULT_TENSION;
		}

		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * ((mTension + 1) * t + mTension) + 1.0f;
		}
	}
}
