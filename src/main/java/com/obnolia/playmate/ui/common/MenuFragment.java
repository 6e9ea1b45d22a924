/*
 * Bottom menu of eight radio buttons that maps each button to an INDEX_ constant and reports the
 * selection through OnMenuChange, picked up from the host activity in onAttach. enActive selects a
 * button by index from code and stores a Bundle that is handed to active with each later
 * selection. It also shows an unread message badge.
 */
package com.obnolia.playmate.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.widget.CustomRadioGroup;

public class MenuFragment extends BaseFragment {

	public static final int INDEX_HOME = 0;
	public static final int INDEX_TRAVEL = 1;
	public static final int INDEX_GUIDE = 2;
	public static final int INDEX_NEARBY = 3;
	public static final int INDEX_OUTLINE = 4;
	public static final int INDEX_USER = 5;
	public static final int INDEX_MSG = 6;
	public static final int INDEX_SET = 7;
	CustomRadioGroup mMenus;
	OnMenuChange mOnMenuChange;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a host implementing OnMenuChange is wired automatically; otherwise setOnMenuChange
		// must be called, or the null check below drops every selection.
		if (activity instanceof OnMenuChange) {
			setOnMenuChange((OnMenuChange) activity);
		}
	}

	public OnMenuChange getOnMenuChange() {
		return mOnMenuChange;
	}

	public void setOnMenuChange(OnMenuChange mOnMenuChange) {
		this.mOnMenuChange = mOnMenuChange;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.menu_fragment, null, false);
		mMenus = (CustomRadioGroup) v.findViewById(R.id.radioGroup1);
		mMenus.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
				if (getOnMenuChange() != null) {
				
			
					// Radio ids radio0 to radio7 map in order to indexes 0 to 7; the last Bundle
					// stored by enActive is passed every time, including on user taps.
					switch (checkedId) {
					case R.id.radio0:
						getOnMenuChange().active(INDEX_HOME, t_Bundle);
						break;
					case R.id.radio1:
						getOnMenuChange().active(INDEX_TRAVEL, t_Bundle);
						break;
					case R.id.radio2:
						getOnMenuChange().active(INDEX_GUIDE, t_Bundle);
						break;
			   case R.id.radio3:
			    getOnMenuChange().active(INDEX_NEARBY, t_Bundle);
			    break;
			   case R.id.radio4:
			    getOnMenuChange().active(INDEX_OUTLINE, t_Bundle);
			    break;
			   case R.id.radio5:
			    getOnMenuChange().active(INDEX_USER, t_Bundle);
			    break;
			   case R.id.radio6:
			    getOnMenuChange().active(INDEX_MSG, t_Bundle);
			    break;
			   case R.id.radio7:
			    getOnMenuChange().active(INDEX_SET, t_Bundle);
			    break;

			   default:
			    break;
					}
				}
			}
		});

		return v;
	}

	private Bundle t_Bundle = null;
	/**
	 * Args are stored before the button is checked, so any checked-change callback that follows
	 * passes them on. An index outside 0 to 7, or a call before onCreateView sets mMenus, changes
	 * nothing but the stored Bundle.
	 */
	public void enActive(int index, Bundle args) {
		this.t_Bundle = args;
		if (index > -1 && index < 8 && mMenus != null) {
			switch (index) {
   case 0:
    mMenus.check(R.id.radio0);
    break;
   case 1:
    mMenus.check(R.id.radio1);
    break;
   case 2:
    mMenus.check(R.id.radio2);
    break;
   case 3:
    mMenus.check(R.id.radio3);
    break;

   case 4:
    mMenus.check(R.id.radio4);
    break;
   case 5:
    mMenus.check(R.id.radio5);
    break;

   case 6:
    mMenus.check(R.id.radio6);
    break;

   case 7:
    mMenus.check(R.id.radio7);
    break;

   default:
    break;
   }
		}
	}

	public interface OnMenuChange {
		public void active(int index, Bundle args);
	}
	
	/**
	 * Relies on getView(), so it must run after the view exists; e.g. 3 shows a visible "3", while
	 * 0 or less hides and clears the badge.
	 */
	public void refreshUnReadMsgCountView(int msgCount) {
		TextView msgTextView = (TextView) getView().findViewById(R.id.msgCount);
		if (msgCount > 0) {
			msgTextView.setVisibility(View.VISIBLE);
			msgTextView.setText(String.valueOf(msgCount));
		}else {
			msgTextView.setVisibility(View.GONE);
			msgTextView.setText("");
		}
	}
}
