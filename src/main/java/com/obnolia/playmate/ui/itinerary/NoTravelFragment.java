/*
 * Fragment titled travel_title that, in onCreate, queues a replace of the host's R.id.root
 * container with TravelListFragment when hasTravel returns true. Otherwise it stays in place
 * showing notravel_fragment, whose three buttons are looked up once the activity is created. Back
 * presses are not handled here.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.common.IBackPressedListener;
import com.obnolia.playmate.ui.common.ITitleListener;

public class NoTravelFragment extends BaseFragment implements
		IBackPressedListener {

	Button btn_1;
	Button btn_2;
	Button btn_3;

	ITitleListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(R.string.travel_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The transaction is committed even when nothing was added to it, so the two branches run
		// the same commit path.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (hasTravel()) {
			ft.replace(R.id.root, new TravelListFragment());
		}
		ft.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.notravel_fragment, null, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_1 = (Button) getView().findViewById(R.id.button1);
		btn_2 = (Button) getView().findViewById(R.id.button2);
		btn_3 = (Button) getView().findViewById(R.id.button3);
	}

	/**
	 * Returns true in the code shown, so TravelListFragment always replaces this fragment;
	 * subclasses can override it.
	 */
	public boolean hasTravel() {
		return true;
	}

	/**
	 * 此页有为支持返回键动作，子类继承可实现该方法进行处理，定义方法执行后是否消耗掉点击事件，
	 * 默认不拦截不消耗 Activity方可调用
	 */
	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the activity.
		return false;
	}
}
