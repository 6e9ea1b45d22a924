/*
 * Drives the shared form for eat, shop, amuse, scenic and event entries. AfterCreate narrows the
 * form to the item rows, reads the type from the intent (5 when absent) and fills the fields from
 * a stored entry. It then sets per-type labels and error messages and starts the name search.
 * onClickEvent checks the name and remark, copies the form into a RouteItem, inserts or updates it
 * with its day index, returns the result row and finishes.
 */
package com.obnolia.playmate.ui.itinerary.items;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.RouteItem;

import java.text.SimpleDateFormat;

/**
 * 通用编辑界面
 */
public class EditCommonActivity extends BaseEditActivity {
	@Override
	public void AfterCreate() {
		initMode();
		// Sets this class's own type field, which hides the base one; initSlor then copies it into
		// the base field that the search reads.
		type = getIntent().getIntExtra("type", 5);
		if (routeItem != null) {
			startcity.setText(routeItem.name == null ? "" : routeItem.name);
			startDate.setText(routeItem.startDate);
			startTime.setText(routeItem.startTime);
			if (!TextUtils.isEmpty(routeItem.tourTime)) {
				int count = -1;
				try {
					// A stored tour time "N:00" selects spinner position N-1, clamped to the list,
					// so "3:00" selects 2. An unparsable value gives -2, which clamps to 0.
					count = Integer.parseInt(routeItem.tourTime.split(":")[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}finally {
					count =Math.max(0, Math.min(count - 1, times.getCount() - 1));
					times.setSelection(count);
				}
			}
		}
		initView();
		initSlor(type);
	}

	int type;
	public int error_id;
	public int error_id2;

	private void initView() {
		TextView _title = (TextView) findViewById(R.id.linear2).findViewById(R.id.name2);
		TextView name3 = (TextView) findViewById(R.id.linear3).findViewById(R.id.name3);
		name3.setText(R.string.itinerary_edit_start_time);
		TextView tv = (TextView) findViewById(R.id.linear4).findViewById(R.id.spendTime);
		tv.setText(R.string.itinerary_edit_spend_0);
		// Types not listed here, such as HOTEL or TRAFFIC, leave the error ids unset and the
		// default labels.
		switch (type) {
			case EAT:
				error_id = R.string.itinerary_edit_name_error_1;
				error_id2 = R.string.itinerary_edit_name_error_1_1;
				getTitleView().setText(R.string.citytour_item_name5);
				_title.setText(R.string.itinerary_edit_name_0);
				break;
			case AMUSE:
				error_id = R.string.itinerary_edit_name_error_1;
				error_id2 = R.string.itinerary_edit_name_error_1_1;
				getTitleView().setText(R.string.citytour_item_name7);
				_title.setText(R.string.itinerary_edit_name_0);
				break;
			case SHOP:
				error_id = R.string.itinerary_edit_name_error_2;
				error_id2 = R.string.itinerary_edit_name_error_2_1;
				getTitleView().setText(R.string.citytour_item_name4);
				tv.setText(R.string.itinerary_edit_spend_2);
				_title.setText(R.string.itinerary_edit_name_1);
				break;
			case SCENIC:
				error_id = R.string.itinerary_edit_name_error_3;
				error_id2 = R.string.itinerary_edit_name_error_3_1;
				getTitleView().setText(R.string.scenic);
				_title.setText(R.string.itinerary_edit_name_2);
				tv.setText(R.string.itinerary_edit_spend_1);
				break;
			case EVENT:
				error_id = R.string.itinerary_edit_name_error_0;
				error_id2 = R.string.itinerary_edit_name_error_0_1;
				getTitleView().setText(R.string.itinerary_edit_title_event);
				_title.setText(R.string.itinerary_edit_name_4);
				break;
		}
	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

	public void onClickEvent(View v) {
		// The name must be 1 to 20 characters and the remark at most 100; failing either shows a
		// toast and saves nothing.
		if (startcity.getText().toString().length() > 20) {
			UtilToast.show(error_id);
			return;
		} else if (TextUtils.isEmpty(startcity.getText().toString())) {
			UtilToast.show(error_id2);
			return;
		}
		if (remark.getText().toString().length() > 100) {
			UtilToast.show("备注请控制在100个汉字以内");
			return;
		}
		if (routeItem == null) {
			routeItem = new RouteItem();
		}
		routeItem.itemType = type;
		routeItem.startDate = startDate.getText().toString().trim();
		routeItem.startTime = startTime.getText().toString().trim();
		routeItem.remark = remark.getText().toString();
		// Inverse of the mapping in AfterCreate: spinner position 2 is stored as "3:00".
		routeItem.tourTime = (times.getSelectedItemPosition() + 1) + ":00";
		routeItem.name = startcity.getText().toString();
		// The suggestion code is kept only while the name still equals the last matched
		// suggestion.
		if (routeItem.name.equals(record_key)) {
			routeItem.id = id;
		}
		// The last argument asks for an update when editing an existing local entry.
		long rows = DBFactory.getItineraryDB().insertOrUpdateRoute(routeItem, itinerary_id,
						buildDayIndex(routeItem.startDate), routeItem.startDate,
						local_route_id != -1l);
		Intent intent = new Intent();
		intent.putExtra(RESULT, rows);
		setResult(Activity.RESULT_OK, intent);
		// Runs before finish so isChange can still read the live views when deciding on the sync
		// reset.
		showToast();
		finish();
	}
}
