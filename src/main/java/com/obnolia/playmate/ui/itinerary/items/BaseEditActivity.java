/*
 * Drives a form for adding or editing one itinerary entry. onCreate lays out the form and, when a
 * local route id is passed, loads that entry and the itinerary from the database. It then fills in
 * default dates and times, calls the subclass hook AfterCreate and saves the field values into
 * Holder. The date and time buttons open pickers whose callbacks check the choice against the
 * itinerary start before writing it and marking the form changed. Typing in the start city field
 * sends a search, and the reply that matches the latest search key fills the dropdown.
 */
package com.obnolia.playmate.ui.itinerary.items;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.model.SimpleSlorItineraryItemData;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class BaseEditActivity extends BaseFragmentActivity implements TimePickerDialog.OnTimeSetListener,
		DatePickerDialog.OnDateSetListener {
	/**
	 * 行程ID
	 */
	public static final String ITINERARY_ID = "itinerary_id";
	/**
	 * 出发日期
	 */
	public static final String START_DATE = "start_date";
	/**
	 * 出发时间
	 */
	public static final String START_TIME = "start_time";
	/**
	 * 本地行程ID
	 */
	public static final String ROUTE_ITEM_LOCAL = "local_rout_item_id";
	/**
	 * 返回值的key
	 */
	public static final String RESULT = "result";
	/**
	 * Item type codes. EVENT turns off the name search, and subclasses pass one of these codes to
	 * initSlor.
	 */
	public static final int EAT = 1;
	public static final int SHOP = 2;
	public static final int AMUSE = 3;
	public static final int HOTEL = 4;
	public static final int SCENIC = 5;
	public static final int TRAFFIC = 6;
	public static final int EVENT = 7;

	AutoCompleteTextView startcity;
	AutoCompleteTextView number;
	AutoCompleteTextView arrivalcity;
	Button startDate;
	Button startTime;
	Button endDate;
	Button endTime;
	EditText remark;
	Spinner traffic_type;
	Spinner times;

	/**
	 * The date button whose picker is open; onDateSet writes the chosen date back to it, and cur_1
	 * plays the same role for the time buttons.
	 */
	Button cur;
	protected ItineraryDetail detail;
	protected Date mStartDate;

	protected RouteItem routeItem;
	/**
	 * -1 means none was given. local_route_id stays -1 for a new entry, which picks the add or
	 * edit wording and the update flag on save.
	 */
	protected long itinerary_id = -1l;
	protected long local_route_id = -1l;
	protected String start_date;
	protected String start_time;
	/**
	 * sdf handles "yyyy-MM-dd" dates, sdf1 handles "HH:mm" times, and sdf2 handles the two joined
	 * by one space.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Shared by onDateSet, onTimeSet and validateTime, so each pick overwrites the date or time
	 * fields left by the one before.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * 记录内容是否有修改
	 */
	int hasChang = 0;
	/**
	 * Field values saved at the end of onCreate; isChange compares the live views with them, while
	 * date and time edits are tracked only through hasChang.
	 */
	Holder holder = new Holder();
	/**
	 * 时间点击事件
	 */
	View.OnClickListener onTimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Keeps the clicked button so onTimeSet can tell whether the end time needs
			// validating.
			cur_1 = (Button) v;
			showTimeDialog(cur_1.getText().toString());
		}
	};
	Button cur_1;
	View.OnClickListener onDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cur = (Button) v;
			showDialog(cur.getText().toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id below 1 means the subclass builds its own View through getContentView.
		int id = getContentViewId();
		if (id < 1) {
			setContentView(getContentView());
		} else {
			setContentView(id);
		}
		init();
		//编辑数据
		if (getIntent().hasExtra(ROUTE_ITEM_LOCAL)) {
			local_route_id = getIntent().getLongExtra(ROUTE_ITEM_LOCAL, -1);
			routeItem = DBFactory.getItineraryDB().getRouteItem(local_route_id);
		}
		remark = (EditText) findViewById(R.id.remark);

		if (routeItem != null) {
			remark.setText(routeItem.remark == null ? "" : routeItem.remark);
		} else {
			local_route_id = -1;
		}
		itinerary_id = getIntent().getLongExtra(ITINERARY_ID, -1);

		// detail supplies startDate, which onDateSet and buildDayIndex compare against.
		detail = DBFactory.getItineraryDB().getItinerary(itinerary_id);

		start_date = getIntent().getStringExtra(START_DATE);
		start_time = getIntent().getStringExtra(START_TIME);
		startDate = (Button) findViewById(R.id.startdate);
		startTime = (Button) findViewById(R.id.starttime);
		endDate = (Button) findViewById(R.id.enddate);
		endTime = (Button) findViewById(R.id.endtime);
		startcity = (AutoCompleteTextView) findViewById(R.id.startcity);
		number = (AutoCompleteTextView) findViewById(R.id.number);
		traffic_type = (Spinner) findViewById(R.id.spinner1);
		arrivalcity = (AutoCompleteTextView) findViewById(R.id.arrivalcity);

		// With no start time given, the start time defaults to 08:00.
		if (!TextUtils.isEmpty(start_time)) {
			startTime.setText(start_time);
		} else {
			startTime.setText("08:00");
		}
		//结束日期和开始日期默认与出发日期相同
		endDate.setText(start_date);
		startDate.setText(start_date);
		endDate.setOnClickListener(onDateClickListener);
		startDate.setOnClickListener(onDateClickListener);
		startTime.setOnClickListener(onTimeClickListener);
		endTime.setOnClickListener(onTimeClickListener);

		Date start = null;
		try {
			// Default end is start plus four hours, so a start of 22:00 gives an end of 02:00 on
			// the next date. If start_date is missing, the parse fails and the end fields keep
			// their earlier text.
			start = sdf2.parse(start_date + " " + startTime.getText().toString().trim());
			//默认结束时间比出发时间晚4小时
			start.setTime(start.getTime() + 4 * 3600 * 1000);
			endDate.setText(sdf.format(start));
			endTime.setText(sdf1.format(start));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		times = (Spinner) findViewById(R.id.spinner2);
		times.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_2, getResources().getStringArray(
						R.array.itinerary_edit_travel_times)));
		// Subclasses fill the fields here, so the Holder values saved below are the loaded values
		// and not blanks.
		AfterCreate();

		holder.tour_time = times.getSelectedItemPosition();
		holder.traffic_type = traffic_type.getSelectedItemPosition();
		holder.remark = remark.getText().toString();
		holder.startCityName = startcity.getText().toString();
		holder.arrivalCityName = arrivalcity.getText().toString();
		holder.number = number.getText().toString();
	}

	/**
	 * 获取布局资源ID
	 */
	public int getContentViewId() {
		return R.layout.traffic_activity;
	}

	/**
	 * 如果不提供布局资源ID,可以自己new View并返回
	 */
	public View getContentView() {
		return null;
	}

	/**
	 * 初始化标题栏按钮
	 */
	protected void init() {
		getLeftView().setVisibility(View.VISIBLE);
		getRightView().setVisibility(View.VISIBLE);
		getLeftView().setImageResource(R.drawable.delete_selector);
		getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftClick(v);
			}
		});
		getRightView().setImageResource(R.drawable.submit_selector);
	}

	/**
	 * 点左按钮
	 */
	public void leftClick(View v) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		//是否更改
		if (isChange()) {
			// Leaving with unsaved changes needs confirmation.
			showCancelDialog();
		} else {
			super.onBackPressed();
		}
	}

	protected boolean isChange() {
		boolean isChang = false;
		// hasChang overrides the comparison: -1 (discard confirmed) reports no change so the back
		// press goes through, and 1 (a date or time was picked) reports a change. At 0, the
		// spinners and texts are compared with Holder in order, stopping at the first difference.
		if (hasChang == -1) {
			//确定不修改
			isChang = false;
		} else if (hasChang == 1) {
			//已经修改
			isChang = true;
		} else if (holder.tour_time != times.getSelectedItemPosition()) {
			isChang = true;
		} else if (holder.traffic_type != traffic_type.getSelectedItemPosition()) {
			isChang = true;
		} else if (!holder.remark.equals(remark.getText().toString())) {
			isChang = true;
		} else if (!holder.startCityName.equals(startcity.getText().toString())) {
			isChang = true;
		} else if (!holder.arrivalCityName.equals(arrivalcity.getText().toString())) {
			isChang = true;
		} else if (!holder.number.equals(number.getText().toString())) {
			isChang = true;
		}
		return isChang;
	}

	/**
	 * Called from onCreate after the views are found and before Holder is filled; subclasses load
	 * entry data and set labels here.
	 */
	public abstract void AfterCreate();

	/**
	 * 修改或添加成功的提示
	 */
	public void showToast() {
		//修改成功
		if (local_route_id == -1l || isChange()) {
			DBFactory.getItineraryDB().resetItinerarySync(itinerary_id, true);
		}
		if (local_route_id != -1l) {
			UtilToast.show("编辑成功");
		} else {
			UtilToast.show("添加成功");
		}
	}

	/**
	 * 放弃添加或编辑的确认对话框
	 */
	private void showCancelDialog() {
		DialogUtils.showDialog("提示", "您要放弃当前" + (local_route_id == -1l ? "添加" : "编辑") + "的行程安排吗？", true, "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Setting -1 makes the repeated onBackPressed skip this dialog and
								// close the screen.
								hasChang = -1;
								onBackPressed();
							}
						}, BaseEditActivity.this);
	}

	private void showTimeDialog(String time) {
		Date date = new Date();
		try {
			// An unparsable label leaves date as now, so the picker opens at the current time.
			date = sdf1.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Dialog dialog = new TimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
		dialog.show();

	}

	private void showDialog(String time) {
		Date date = new Date();
		try {
			// As with the time dialog, an unparsable label opens the picker on today.
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Dialog dialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Sets hour and minute to zero so the checks below compare the picked day from 00:00.
		mCalendar.set(year, monthOfYear, dayOfMonth, 0, 0);
		boolean isValidator = true;
		// The start date may not come before the itinerary start. A visible end date may come
		// before neither the itinerary start nor the chosen start date. A rejected pick shows the
		// toast and leaves the button text as it was.
		if (cur.getId() == startDate.getId()) {
			isValidator = validateTime("时间不能早于出发日期!", mCalendar, detail.startDate + " 00:00");
		} else if (cur.getId() == endDate.getId() && endDate.getVisibility() == View.VISIBLE) {
			if (!validateTime("时间不能早于出发日期!", mCalendar, detail.startDate + " 00:00")) {
				return;
			}
			//结束日期不能早于开始日期
			isValidator = validateTime("时间不能早于出发日期!", mCalendar, startDate.getText().toString() + " 00:00");
		}
		if (isValidator) {
			cur.setText(sdf.format(mCalendar.getTime()));
			hasChang = 1;
		}
	}

	/**
	 * Returns false and shows error when the shared calendar is earlier than time, given as
	 * "yyyy-MM-dd HH:mm"; an unparsable time passes. For example, the day before the itinerary
	 * start at 00:00 fails, while the same day passes.
	 */
	private boolean validateTime(String error, Calendar calendar, String time) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		boolean validator = true;
		if (date != null && mCalendar.getTime().before(date)) {
			UtilToast.show(error);
			validator = false;
		}
		return validator;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
		// Only the end time is checked: the end date gets the picked time and is compared with the
		// start date and time, so an end of 09:30 on the start day fails against a 10:00 start. If
		// the end date won't parse, the time is accepted unchecked.
		if (cur_1.getId() == endTime.getId()) {
			try {
				Date date = sdf.parse(endDate.getText().toString());
				mCalendar.setTime(date);
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minute);
				if (!validateTime("时间不能早于出发日期!", mCalendar, startDate.getText().toString() + " "
								+ startTime.getText().toString())) {
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		cur_1.setText(sdf1.format(mCalendar.getTime()));
		hasChang = 1;
	}

	/**
	 * 初始化界面(子类重写) ，只显示项目相关的信息
	 */
	protected void initMode() {
		// Hides rows 0, 1, 5 and 6 with their separators and shows row 4 with its separator.
		findViewById(R.id.linear0).setVisibility(View.GONE);
		findViewById(R.id.line1).setVisibility(View.GONE);
		findViewById(R.id.linear1).setVisibility(View.GONE);
		findViewById(R.id.line2).setVisibility(View.GONE);
		findViewById(R.id.linear4).setVisibility(View.VISIBLE);
		findViewById(R.id.line4).setVisibility(View.VISIBLE);
		findViewById(R.id.linear5).setVisibility(View.GONE);
		findViewById(R.id.line5).setVisibility(View.GONE);
		findViewById(R.id.linear6).setVisibility(View.GONE);
		findViewById(R.id.line6).setVisibility(View.GONE);
	}

	protected int buildDayIndex(String start) {
		int result = 0;
		try {
			Date d = sdf.parse(start);
			Date d1 = sdf.parse(detail.startDate);
			// Milliseconds between the dates are cut to whole days and 1 is added, so the
			// itinerary start date gives day 1 and two days later gives day 3. A parse failure
			// returns 0.
			long c = d.getTime() - d1.getTime();
			c = c - c % (24 * 3600 * 1000);
			result =(int) (c / (24 * 3600 * 1000)) + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	private class Holder {
		int tour_time;
		int traffic_type;
		String remark;
		String startCityName;
		String arrivalCityName;
		String number;
	}

	public String searchKey;
	int type = -1;

	public void initSlor(int type) {
		// Stores the type that the watcher and search read; EVENT entries get no watcher, so their
		// name field never searches.
		this.type = type;
		if (type != EVENT) {
			startcity.addTextChangedListener(startCityWatcher);
		}
	}

	/**
	 * Code and name of the suggestion the typed text last matched exactly; a subclass can copy the
	 * code onto the entry when the saved name equals record_key.
	 */
	String id = "";
	String record_key = "";
	TextWatcher startCityWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (type == EVENT || TextUtils.isEmpty(s)) {
				return;
			}
			//自动补全功能
			if (startcity.getAdapter() != null && startcity.getAdapter().getCount() > 0) {
				int count = startcity.getAdapter().getCount();
				for (int i = 0; i < count; i++) {
					SimpleSlorItineraryItemData data = (SimpleSlorItineraryItemData) startcity.getAdapter().getItem(i);
					if (s.toString().equals(data.toString())) {
						id = data.code;
						record_key = data.name;
						return;
					}
				}
			}
			generateSlor(s.toString());

		}
	};

	public void generateSlor(String searchkey) {
		if (type != EVENT) {
			// searchKey holds the latest query; the listener drops replies whose tag, set below,
			// no longer matches.
			searchKey = searchkey;
			HashMap<String, Object> param = new HashMap<>();
			param.put("searchKey", searchkey);
			param.put("pageId", 0);
			String cityids = DBFactory.getItineraryDB().getItineraryInfo(itinerary_id).arrivalCityId;
			if (!TextUtils.isEmpty(cityids)) {
				// ASCII and full-width commas and semicolons in the arrival city ids all become
				// spaces.
				cityids = cityids.replace(",", " ").replace("，", " ").replace(";", " ").replace("；", " ");
				param.put("cityId", cityids);
			}
			param.put("filterType", type);
			Request request = new Request();
			request.params = param;
			request.command = 8421;
			request.tag = searchkey;
			Controller.getIntance().executeCommand(listener, request, 4099);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, search replies do not replace the adapter or open the dropdown.
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	IResponseListener listener = new IResponseListener() {
		@Override
		public void onSuccess(Response response) {
			List list = new ArrayList();
			// Only the reply tagged with the latest searchKey is used; a missing data entry gives
			// an empty list.
			if (searchKey.equals(response.tag)) {
				HashMap<String, Object> result = (HashMap<String, Object>) response.result;
				if (result.get("data") != null) {
					list = (List) result.get("data");
				}
				if (!isPause) {
					startcity.setAdapter(new ArrayAdapter(BaseEditActivity.this, R.layout.simple_list_item_2, list));
					startcity.setFocusable(true);
					startcity.showDropDown();
				}
			}

		}

		@Override
		public void onError(Response response) {

		}
	};
	boolean isPause = false;
}
