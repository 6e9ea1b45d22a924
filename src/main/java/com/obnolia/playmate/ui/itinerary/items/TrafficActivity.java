/*
 * Edits or creates a transport leg of an itinerary (flight, train or other), with a spinner
 * choosing the kind. While a flight or train number is typed, each change either matches a
 * suggestion already in the dropdown, which fills the cities and times, or sends search command
 * 8420 whose reply repopulates the dropdown. searchKey links each request to its reply so only the
 * latest query is shown, and isPause, kept by onPause/onResume, stops the dropdown from opening
 * while the screen is paused. onClickEvent validates the fields and saves a RouteItem of type 6
 * through the itinerary database.
 */
package com.obnolia.playmate.ui.itinerary.items;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.model.SimpleTrafficSlorData;
import com.obnolia.playmate.ui.common.CityListActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrafficActivity extends BaseEditActivity implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {

	List<City> cities;

	Calendar mCalendar = Calendar.getInstance();
	/**
	 * Label above the number field; its text follows the selected transport kind.
	 */
	TextView number_info;
	
	@Override
	public void AfterCreate() {
		getTitleView().setText(R.string.itinerary_edit_title_traffic);
		cities = new CityDB().getAllNoStatus();
		addCityAutoComplete();
		traffic_type.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_2,
				getResources().getStringArray(R.array.traffic_types)));
		// Positions 0 and 1 get their own label and hint; every later position shares the generic
		// one.
		traffic_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					number_info.setText(R.string.itinerary_create_traffic_number);
					number.setHint(R.string.itinerary_create_traffic_number_hint);
				} else if (position == 1) {
					number_info.setText(R.string.itinerary_create_traffic_rayway_number);
					number.setHint(R.string.itinerary_create_traffic_rayway_number_hint);
				} else {
					number_info.setText(R.string.itinerary_create_traffic_other_number);
					number.setHint(R.string.itinerary_create_traffic_other_number_hint);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		number_info = (TextView) findViewById(R.id.number_t);
		if (routeItem != null) {
			// subItemType is saved as position + 1, so subtracting one restores the position, e.g.
			// 2 selects position 1; the result never goes below zero.
			traffic_type.setSelection((int) Math.max(0,
					Math.min(routeItem.subItemType - 1, traffic_type.getCount())));
			number.setText(routeItem.tripsNum);
			startDate.setText(routeItem.startDate);
			startTime.setText(routeItem.startTime);
			endDate.setText(routeItem.specialDate);
			endTime.setText(routeItem.specialTime);
			startcity.setText(routeItem.startCityName);
			arrivalcity.setText(routeItem.arrivalCityName);
		}

		// The watcher is attached after the stored number is set, so pre-filling does not start a
		// search.
		number.addTextChangedListener(numberWatcher);

	}

	/**
	 * Runs after each edit of the number field and only acts for positions 0 and 1, which are the
	 * kinds that have searchable numbers.
	 */
	TextWatcher numberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 航班/车次：输入与候选完全一致时直接填入，否则按输入检索候选
			if(traffic_type.getSelectedItemPosition() < 2){		
				if (!TextUtils.isEmpty(s)) {
					// If the trimmed input equals a number already offered, that suggestion is
					// applied directly and no new search is sent.
					if(number.getAdapter() != null && number.getAdapter().getCount() > 0){
						int count = number.getAdapter().getCount();
						for(int i = 0; i < count; i ++){
							SimpleTrafficSlorData data = (SimpleTrafficSlorData) number.getAdapter().getItem(i);
							if(s.toString().trim().equals(data.number)){
								setTrafficeSlor(data);
								// Swapping in an empty adapter clears the dropdown after a match
								// is applied.
								number.setAdapter(new ArrayAdapter<SimpleTrafficSlorData>(TrafficActivity.this, R.layout.simple_list_item_2, new ArrayList<SimpleTrafficSlorData>()));
								return;
							}
						}
					}
					
					
					// Remembers the latest query; it also tags the request so the listener can
					// drop replies to older queries.
					searchKey = s
							.toString();
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("number", s.toString());
					param.put("pageId", 0);
					// The server's traffic type is the spinner position plus one, matching how
					// subItemType is stored.
					param.put("trafficType", traffic_type.getSelectedItemPosition() + 1);
					Request request = new Request();
					request.tag = searchKey;
					request.params = param;
					request.command = 8420;
					Controller.getIntance().executeCommand(listener, request,
							4099);

				}
			}
		}
	};


	/**
	 * Receives search replies. Errors are ignored, so the dropdown simply stays as it was.
	 */
	IResponseListener listener = new IResponseListener() {

		@Override
		public void onSuccess(Response response) {
			List<SimpleTrafficSlorData> data = new ArrayList<SimpleTrafficSlorData>();
			// Replies whose tag is not the latest searchKey are discarded, so typing "CA1" then
			// "CA12" shows only the "CA12" results.
			if(searchKey.equals(response.tag)){
			HashMap<String,Object> result_map = (HashMap<String, Object>)response.result;
			// A reply without a "data" entry shows an empty list.
			if(result_map.get("data") != null)
				data =  (List<SimpleTrafficSlorData>)result_map.get("data");
			// While the activity is paused the results are dropped instead of opening a dropdown.
			if(!isPause){
				number.setAdapter(new ArrayAdapter<SimpleTrafficSlorData>(TrafficActivity.this, R.layout.simple_list_item_2, data));
				number.setFocusable(true);
				number.showDropDown();
			}
			}
		}

		@Override
		public void onError(Response response) {
		}
	};

	/**
	 * Copies a chosen suggestion's cities and times into the form.
	 */
	private void setTrafficeSlor(SimpleTrafficSlorData slorData) {
		startcity.setText(slorData.startCityName);
		arrivalcity.setText(slorData.arriveCityName);
		// Keeps the first five characters of the trimmed time, e.g. "08:30:00" becomes "08:30"; a
		// shorter string would throw.
		startTime.setText(slorData.startTime.trim().substring(0,5));
		endTime.setText(slorData.arriveTime.trim().substring(0,5));
		long _endTimes;
		try {
			// Adds lineDays whole days to the date currently in the end field, e.g. lineDays 1
			// moves it one day later; a parse failure leaves it unchanged.
			_endTimes = sdf.parse(endDate.getText().toString()).getTime()
					+ slorData.lineDays * 24 * 60 * 60 * 1000;
			endDate.setText(sdf.format(new Date(_endTimes)));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
				
	}
	boolean isPause = false;
	@Override
	protected void onPause() {
		super.onPause();
		this.isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isPause = false;
	}

	public void onClickEvent(View v) {
		if (remark.getText().toString().length() > 100) {
			UtilToast.show("备注请控制在100个汉字以内");
		} else {
			String subfix = "航班号";
			// The label used in error messages follows the transport kind: position 0, position 1,
			// or any later position.
			if (traffic_type.getSelectedItemPosition() == 1) {
				subfix = "车次号";
			} else if (traffic_type.getSelectedItemPosition() > 1) {
				subfix = "交通名称";
			}

			// The checks run in order and return at the first failure: number empty, number over
			// 20, either city over 20, then time order.
			if (TextUtils.isEmpty(number.getText().toString())) {
				UtilToast.show(subfix + "不能为空");
				return;
			} else if (number.getText().toString().length() > 20 ) {
				UtilToast.show(subfix + "请控制在20个汉字以内");
				return;
			} else if (startcity.getText().toString().length() > 20){
				UtilToast.show("城市名请控制在20个汉字以内");
				return;
			}else if (arrivalcity.getText().toString().length() > 20){
				UtilToast.show("城市名请控制在20个汉字以内");
				return; 
			}	else{
				// 判断结束时间晚于出发时间
				try {
					Date _startDate = sdf2.parse(startDate.getText()
							.toString()
							+ " "
							+ startTime.getText().toString());
					Date _endDate = sdf2.parse(endDate.getText().toString()
							+ " " + endTime.getText().toString());
					// A strictly later arrival is required; equal times are rejected, and a parse
					// failure only logs and saving continues.
					if (!_endDate.after(_startDate)) {
						UtilToast.show("结束时间不能早于出发时间");
						return;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (routeItem == null)
				routeItem = new RouteItem();
			// Transport items carry no name; the trip is identified by number and cities.
			routeItem.itemType = 6;
			routeItem.startDate = startDate.getText().toString();
			routeItem.startTime = startTime.getText().toString();
			routeItem.remark = remark.getText().toString();
			routeItem.name = "";
			routeItem.tripsNum = number.getText().toString();
			routeItem.startCityName = startcity.getText().toString();
			routeItem.arrivalCityName = arrivalcity.getText().toString();
			// Stored 1-based, which the clamp in AfterCreate reverses.
			routeItem.subItemType = traffic_type.getSelectedItemPosition() + 1;
			routeItem.specialDate = endDate.getText().toString();
			routeItem.specialTime = endTime.getText().toString();
			long result = DBFactory.getItineraryDB().insertOrUpdateRoute(routeItem,
					itinerary_id, buildDayIndex(routeItem.startDate), routeItem.startDate,
					local_route_id != -1);
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			showToast();
			finish();

		}
	}

	

	/**
	 * Both city fields suggest from the shared CityListActivity.cities list once a single
	 * character is typed.
	 */
	private void addCityAutoComplete() {

		startcity.setAdapter(new AutoArrayAdapter(this,
				R.layout.simple_list_item_2, CityListActivity.cities));
		startcity.setThreshold(1);

		arrivalcity.setAdapter(new AutoArrayAdapter(this,
				R.layout.simple_list_item_2, CityListActivity.cities));
		arrivalcity.setThreshold(1);
	}

}
