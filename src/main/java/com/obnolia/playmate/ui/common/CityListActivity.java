/*
 * Lets the user pick a city and sends it back to the calling screen as the "city" extra with
 * result code RESULT_OK. onCreate loads the cities into a filterable adapter, fills the location
 * line and a fallback City, then builds an A to Z index strip. Typing filters the list, a letter
 * tap scrolls to the first matching city, and tapping a row or the location line finishes the
 * screen with that choice.
 */
package com.obnolia.playmate.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.gps.impl.GPSManager;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.itinerary.items.AutoArrayAdapter;

import java.util.List;

/**
 * 城市列表显示
 */
public class CityListActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Result code sent back with each pick; it is 200, not Activity.RESULT_OK, so callers must
	 * compare against this constant.
	 */
	public static final int RESULT_OK = 200;

	TextView search, mGPSTextView;
	ListView listView;
	/**
	 * Static, so the list loaded from CityDB on the first onCreate is kept and reused by later
	 * instances of this screen.
	 */
	public static List<City> cities;
	CityDB db;
	AutoArrayAdapter mAdapter;
	/**
	 * City returned when the location line is tapped: the stored entry matching Controller's city
	 * name, or a placeholder built in onCreate.
	 */
	public City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
		search = (TextView) findViewById(R.id.search);
		mGPSTextView = (TextView) findViewById(R.id.textView2);
		mGPSTextView.setOnClickListener(this);
		mGPSTextView.setText("");
		GPSManager gpsManager=new GPSManager(this);
		// The no-location text appears only when GPS is off and the network is not good; otherwise
		// Controller's city is shown if set, else the line stays blank.
		if (!gpsManager.isOpened() && !Tools.isNetworkWell())
			mGPSTextView.setText(R.string.no_haved_gps_info);
		else if (!TextUtils.isEmpty(Controller.getIntance().city))
			mGPSTextView.setText(Controller.getIntance().city);
		getTitleView().setText(R.string.selcet_city);
		listView = (ListView) findViewById(R.id.list);

		db = new CityDB();
		if (cities == null)
			cities = db.getAll();
		mAdapter = new AutoArrayAdapter(this, R.layout.simple_list_item_1,
				cities);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		city = db.getCityByName(Controller.getIntance().city);
		// With no stored match, build a City with empty id and code, keeping Controller's name or
		// an empty string.
		if (city == null) {
			city = new City();
			city.area_name = TextUtils.isEmpty(Controller.getIntance().city) ? ""
					: Controller.getIntance().city;
			city.area_id = "";
			city.area_code = "";
		}

		search.addTextChangedListener(searchWatcher);

		addLetter();
	}

	private void addLetter() {
		LinearLayout view = (LinearLayout) findViewById(R.id.letter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.weight = 1.0f;
		char letter = 'A';
		// Adds 26 letters, A through Z, sharing one weighted params object so they split the strip
		// evenly.
		for (int i = 0; i < 26; i++) {
			TextView tv = new TextView(this);
			tv.setText("" + (char) (letter + i));
			tv.setLayoutParams(params);
			tv.setTextColor(Color.WHITE);
			tv.setOnClickListener(letterClick);
			tv.setGravity(Gravity.CENTER);
			view.addView(tv);
			tv.setShadowLayer(3, 1, 1, Color.GRAY);
		}
	}

	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Filter filter = mAdapter.getFilter();
			filter.filter(s);
			// The toast needs an empty adapter and a change that added characters, so deleting
			// text never shows it.
			if (mAdapter.getCount() == 0 && count > 0) {
				UtilToast
						.show("很抱歉！您要查找的城市当前还没有开通");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("city", mAdapter.getItem(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	OnClickListener letterClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int len = mAdapter.getCount();
			int position = -1;
			String str = ((TextView) v).getText().toString();
			// Takes the first row whose pinyin starts with the tapped letter, ignoring case; e.g.
			// tapping B selects the first city whose pinyin begins with b. With no match, position
			// stays -1 and only the letter toast appears.
			for (int i = 0; i < len; i++) {
				City city = mAdapter.getItem(i);
				if (city.pinyin.toLowerCase().startsWith(str.toLowerCase())) {
					position = i;
					break;
				}
			}

			Toast toast = new Toast(CityListActivity.this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View view = getLayoutInflater().inflate(R.layout.toast, null);
			TextView tv = (TextView) view.findViewById(R.id.textView1);
			tv.setText(str.trim());
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);

			toast.show();

			if (position > -1 && position < mAdapter.getCount())
				listView.setSelection(position);
		}
	};
}
