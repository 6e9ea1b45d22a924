/*
 * Fragment base that keeps the hosting activity and a title string. On every resume it writes that
 * title into the host's title view when the host implements ITitleListener, so subclasses set the
 * title before resume for it to show.
 */
package com.obnolia.playmate.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.obnolia.playmate.ui.common.ITitleListener;

public class BaseFragment extends Fragment{

	/**
	 * 父Activity
	 */
	protected  Activity mParentActivity;
	String mTtitle="";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = activity;
	}

	public void setTitle(String title){
		this.mTtitle = title;
	}
	
	public void setTitle(int resId){
		this.mTtitle = getResources().getString(resId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		doTitle();
	}
	
	/**
	 * 标题栏赋值
	 */
	public void doTitle() {
		if (getActivity() != null
				&& getActivity() instanceof ITitleListener) {
			TextView _tv = ((ITitleListener) getActivity()).getTitleView();
			// An empty title leaves whatever text the title view already holds.
			if (_tv != null && !TextUtils.isEmpty(mTtitle)) {
				_tv.setText(mTtitle);
			}
		}
	}
	
	
}
