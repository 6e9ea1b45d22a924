/*
 * Keeps one of many nested CompoundButtons checked: at inflate time findButtons walks the whole
 * tree and registers the group as every button's listener, then check and user clicks both uncheck
 * the previous id and record the new one through setCheckedId, which informs the listener.
 */
package com.obnolia.playmate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * RadioGroup whose buttons may sit nested inside other layouts: checking one unchecks the others.
 */
public class CustomRadioGroup extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CustomRadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	/** 代码切换选中状态时不再经由按钮回调 */
	private boolean mProtectFromCheckedChange;
	private OnCheckedChangeListener mListener;

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findButtons(this);
	}

	/**
	 * Runs only from onFinishInflate, so buttons added later are not tracked; if several start
	 * checked, the last one found wins.
	 */
	private void findButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setOnCheckedChangeListener(this);
				if (((CompoundButton) child).isChecked()) {
					mCheckedId = child.getId();
				}
			} else if (child instanceof ViewGroup) {
				findButtons((ViewGroup) child);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 选中 id 对应的按钮；已选中时不做任何事
	 */
	public void check(int id) {
		if (id == mCheckedId) {
			return;
		}
		// Both changes go through setChecked, whose guard stops onCheckedChanged from running
		// again and notifying the listener a second time.
		setChecked(mCheckedId, false);
		setChecked(id, true);
		setCheckedId(id);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// An unchecked callback is ignored because the group unchecks the old button itself.
		if (mProtectFromCheckedChange || !isChecked) {
			return;
		}
		setChecked(mCheckedId, false);
		setCheckedId(button.getId());
	}

	private void setChecked(int id, boolean checked) {
		View view = findViewById(id);
		if (view instanceof CompoundButton) {
			mProtectFromCheckedChange = true;
			((CompoundButton) view).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mListener != null) {
			mListener.onCheckedChanged(this, id);
		}
	}
}
