/*
 * Edits or creates a hotel stay in an itinerary, reusing the shared edit form from
 * BaseEditActivity with unused rows hidden and the start/end rows relabelled as check-in and
 * check-out. AfterCreate fills the form from an existing routeItem, or sets check-out one day
 * after the preset check-in. onClickEvent validates the name, remark and time order, writes the
 * form into a RouteItem of type 4, saves it through the itinerary database and finishes with the
 * saved result.
 */
package com.obnolia.playmate.ui.itinerary.items;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.RouteItem;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HotelEditActivity extends BaseEditActivity {
	Calendar mCalendar = Calendar.getInstance();

	@Override
	public void AfterCreate() {
		// Hides the form rows that a hotel entry does not use; the remaining start and end rows
		// serve as check-in and check-out.
		findViewById(R.id.linear0).setVisibility(View.GONE);
		findViewById(R.id.line1).setVisibility(View.GONE);
		findViewById(R.id.linear1).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.GONE);
		findViewById(R.id.linear5).setVisibility(View.GONE);
		findViewById(R.id.line6).setVisibility(View.GONE);
		getTitleView().setText(R.string.citytour_item_name6);
		((TextView) findViewById(R.id.name2)).setText(R.string.itinerary_edit_name_3);
		((TextView) findViewById(R.id.name3)).setText(R.string.itinerary_create_traffic_hotel_check_in);
		((TextView) findViewById(R.id.name5)).setText(R.string.itinerary_create_traffic_hotel_check_out);
		startcity.setHint(R.string.itinerary_create_traffic_hotel_name_hint);
		// An existing item keeps check-out in specialDate/specialTime, the same fields
		// onClickEvent writes back.
		if (routeItem != null) {
			startDate.setText(routeItem.startDate);
			startTime.setText(routeItem.startTime);
			endDate.setText(routeItem.specialDate);
			endTime.setText(routeItem.specialTime);
			startcity.setText(routeItem.name == null ? "" : routeItem.name);
		} else {
			// For a new item, check-out defaults to exactly 24 hours after check-in, e.g. 14:00 on
			// day D gives 14:00 on day D+1; if parsing fails, the end fields keep their previous
			// text.
			try {
				Date date = sdf2.parse(startDate.getText().toString() + " "
						+ startTime.getText().toString());
				date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
				endDate.setText(sdf.format(date));
				endTime.setText(sdf1.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		initSlor(4);
	}

	public void onClickEvent(View v) {
		// The length limit is checked before emptiness, so each bad name shows exactly one
		// message.
		if (startcity.getText().toString().length() > 20) {
			UtilToast.show(R.string.itinerary_edit_name_error_4);
		} else if (TextUtils.isEmpty(startcity.getText().toString())) {
			UtilToast.show(R.string.itinerary_edit_name_error_4_1);
		} else if (remark.getText().toString().length() > 100) {
			UtilToast.show("备注请控制在100个汉字以内");
		} else {
			// 判断结束时间晚于出发时间
			try {
				Date _startDate = sdf2.parse(startDate.getText().toString() + " "
						+ startTime.getText().toString());
				Date _endDate = sdf2
						.parse(endDate.getText().toString() + " " + endTime.getText().toString());
				// after() is strict, so a check-out equal to check-in is rejected too; a parse
				// failure only logs and saving still goes ahead.
				if (!_endDate.after(_startDate)) {
					UtilToast.show("结束时间不能早于出发时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (routeItem == null)
				routeItem = new RouteItem();
			routeItem.itemType = 4;
			routeItem.startDate = startDate.getText().toString();
			routeItem.startTime = startTime.getText().toString();
			routeItem.remark = remark.getText().toString();
			routeItem.name = startcity.getText().toString();
			routeItem.specialDate = endDate.getText().toString();
			routeItem.specialTime = endTime.getText().toString();
			// A name equal to record_key reuses the stored id, so the save targets that existing
			// record.
			if (routeItem.name.equals(record_key)) {
				routeItem.id = id;
			}
			// The day index comes from the check-in date; the last argument is true only when a
			// local route id was supplied.
			long result = DBFactory.getItineraryDB().insertOrUpdateRoute(routeItem,
					itinerary_id, buildDayIndex(routeItem.startDate), routeItem.startDate,
					local_route_id != -1);
			// The caller gets the database call's return value as the "result" extra.
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			showToast();
			finish();
		}
	}

}
