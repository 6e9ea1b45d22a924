/*
 * Shows the city-guide screen: a search box, the host's title text used as the city display, and
 * the grid of guide cells. CityLocation writes the chosen city into the title, and its change
 * listener rebuilds the cells. A tap on the title opens CityListActivity, whose result is fed back
 * through setCity. The title's switch icon and click handler are set on each resume and removed on
 * stop, where the location broadcast is also unregistered.
 */
package com.obnolia.playmate.ui.cityguide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.base.CityLocation;
import com.obnolia.playmate.ui.citytour.search.SearchKeyListActivity;
import com.obnolia.playmate.ui.common.CityListActivity;
import com.obnolia.playmate.ui.common.ITitleListener;

public class CityGuideFragment extends BaseFragment {

	/**
	 * Argument key for a serializable City to start on; when present, its name takes precedence
	 * over the stored location.
	 */
	public final static String CITY = "city";

	private EditText mSearchText;
	private CityLocation mCityLocation;
	private TextView mTitleText;
	CityGuideCell mCell;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.city_guide_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mSearchText = ((EditText) getView().findViewById(R.id.search));
		mSearchText.setOnTouchListener(mSearchListener);
		if (mParentActivity instanceof ITitleListener) {
			mTitleText = ((ITitleListener) mParentActivity).getTitleView();
			City city = null;
			if (getArguments() != null && getArguments().containsKey(CITY))
				city = (City) getArguments().getSerializable(CITY);
			// The host's title view becomes the city display, and CityLocation throws if that view
			// is null.
			mCityLocation = new CityLocation(mTitleText,
					city == null ? null : city.area_name, true);
		}
		// The cells are built before the listener is set, because the listener calls mCell, and
		// the first city was already applied by the CityLocation constructor.
		mCell = new CityGuideCell((GridView) getView().findViewById(R.id.guide_cell), mCityLocation);
		// Any city change (the list's pick or the "switch city?" offer) rebuilds the cells.
		mCityLocation.setCityChangeListener(new CityLocation.OnCityChangeLisntener() {
			@Override
			public void changeCity(City city) {
				mCell.resetAdapterView();
			}
		});
	}

	View.OnTouchListener mSearchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press starts the search screen, and returning false lets the EditText still
			// handle the touch.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Intent _intent = new Intent(getView().getContext(),
						SearchKeyListActivity.class);
				_intent.putExtra("cityId", mCityLocation.getCity().area_id);
				getView().getContext().startActivity(_intent);
			}
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Drawable rigthDrawable = getResources().getDrawable(R.drawable.change);
		rigthDrawable.setBounds(0, 0, rigthDrawable.getIntrinsicWidth(),
				rigthDrawable.getIntrinsicHeight());
		mTitleText.setCompoundDrawables(null, null, rigthDrawable, null);
		mTitleText.setCompoundDrawablePadding(5);
		mTitleText.setOnClickListener(changeCityClickListener);

	}

	@Override
	public void onStop() {
		super.onStop();
		if (mTitleText != null) {
			mTitleText.setCompoundDrawables(null, null, null, null);
			mTitleText.setOnClickListener(null);
		}
		mCityLocation.onDestroy();
	}

	/**
	 * 切换城市按钮的监听事件
	 */
	View.OnClickListener changeCityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(getActivity(),
					CityListActivity.class), 0);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the result code this screen expects from CityListActivity for a picked city; any
		// other code, such as a cancel, changes nothing.
		if (resultCode == 200) {
			City _city = (City) data.getSerializableExtra("city");
			if (_city != null && !_city.equals(mCityLocation.getCity())) {

				// setCity updates the title and calls the listener, which rebuilds the cells so
				// their intents carry the new city.
				mCityLocation.setCity(_city);
			}

		}

	}
}
