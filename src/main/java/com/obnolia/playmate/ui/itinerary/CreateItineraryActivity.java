/*
 * Collects a trip name, one or more destination cities separated by semicolons, and a start date,
 * then saves them as an itinerary. When started with a serialized ItineraryInfo extra, the form is
 * prefilled, and saving updates that itinerary and shifts its days by the change in start date.
 * Otherwise a new itinerary is inserted and its editor is opened. The calendar field links the
 * date text and the picker dialog: onCreate seeds it, the dialog opens on it, and onDateSet writes
 * the picked date back into both. Saving also finishes every activity held in the application's
 * copy stack.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.itinerary.items.AutoArrayAdapter;
import com.obnolia.playmate.util.CityStringTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class CreateItineraryActivity extends BaseFragmentActivity implements DatePickerDialog.OnDateSetListener {

	TextView prompt_TextView;
	EditText et_name;
	MultiAutoCompleteTextView et_city;
	TextView et_date;
	Calendar calendar;
	public static final int DATE_DIALOG_ID = 4097;
	/**
	 * Day-precision format, used both to show the date and to parse a stored start date back into
	 * the calendar.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	ImageView right_View;
	/**
	 * Non-null only when editing; its id, cover image and timestamp are carried into the saved
	 * record.
	 */
	ItineraryInfo info;
	public static final String ITINERARY_INFO = "itinerary_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat_itinerary_activity);
		getTitleView().setText(getIntent().getStringExtra("Title"));

		if (getIntent().hasExtra(ITINERARY_INFO)) {
			info = (ItineraryInfo) getIntent().getSerializableExtra(
					ITINERARY_INFO);

		}

		et_name = (EditText) findViewById(R.id.editText0);
		et_city = (MultiAutoCompleteTextView) findViewById(R.id.editText1);
		et_date = (TextView) findViewById(R.id.editText2);
		calendar = Calendar.getInstance();
		right_View = (ImageView) findViewById(R.id.cur);
		right_View.setImageResource(R.drawable.sure_btn);
		right_View.setVisibility(View.VISIBLE);
		right_View.setOnClickListener(sureClickListener);
		prompt_TextView = (TextView) findViewById(R.id.prompt);

		// An empty or absent "Prompt" extra falls back to the default tips string.
		if ("".equalsIgnoreCase(getIntent().getStringExtra("Prompt"))
				|| getIntent().getStringExtra("Prompt") == null) {
			prompt_TextView.setText(getResources().getString(
					R.string.creat_itinerary_tips));
		} else {
			prompt_TextView.setText(getIntent().getStringExtra("Prompt"));
		}
		// 默认时间
		calendar.setTimeInMillis(calendar.getTimeInMillis() + 60 * 60 * 24
				* 1000);
		// The default start is exactly one day after now (24*60*60*1000 = 86,400,000 ms), shown as
		// yyyy-MM-dd.
		et_date.setText(sdf.format(calendar.getTime()));
		// Both a click and gaining focus open the picker, so it also appears when focus moves into
		// the field.
		et_date.setOnClickListener(onDateClickListener);
		et_date.setOnFocusChangeListener(onDateFocusChangeListener);

		if (info != null) {
			et_name.setText(info.itineraryName);
			et_city.setText(info.arrivalCityName);
			et_date.setText(info.startDate);

			// Moves the calendar onto the stored date so the picker opens there; on a parse
			// failure the calendar stays one day ahead while the field shows the stored text.
			try {
				calendar.setTimeInMillis(sdf.parse(
						et_date.getText().toString().trim()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 设置自动补全相关 begin
		 */
		et_city.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {

			@Override
			public CharSequence terminateToken(CharSequence text) {

				// Appends a semicolon after a chosen suggestion so the next city starts a new
				// token.
				return text + ";";
			}

			@Override
			public int findTokenStart(CharSequence text, int cursor) {
				// The token starts just after the last semicolon before the cursor, or at 0 when
				// there is none. The full-width semicolon is swapped for ';' one for one, so
				// indices still match the text. Example: "A;B" with cursor 3 gives start 2, so
				// only "B" is matched.
				int start = 0;
				if (!TextUtils.isEmpty(text)) {
					String rText = text.toString().replace("；", ";");
					if (rText.contains(";")) {
						int index = rText.indexOf(";");
						if (cursor > index) {
							if (cursor >= rText.length()) {
								start = rText.lastIndexOf(";") + 1;
							} else {
								start = rText.subSequence(0, cursor).toString()
										.lastIndexOf(";") + 1;
							}
						}
					}
				}
				return start;
			}

			@Override
			public int findTokenEnd(CharSequence text, int cursor) {
				// The token runs up to the cursor, so text after the cursor is ignored when
				// matching.
				return cursor;
			}
		});
		CityDB mdb = new CityDB();
		AutoArrayAdapter adapter = new AutoArrayAdapter(this,
				R.layout.simple_list_item_2, mdb.getAllNoStatus());
		et_city.setAdapter(adapter);
		// Suggestions appear after a single typed character.
		et_city.setThreshold(1);
		/**
		 * 设置自动补全相关 end
		 */

	}

	View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (valide()) {
				ItineraryInfo mInfo = new ItineraryInfo();
				mInfo.startDate = et_date.getText().toString().trim();
				mInfo.itineraryName = et_name.getText().toString().trim();
				mInfo.arrivalCityName = CityStringTool
						.replaceCityPathSeparator(et_city.getText().toString()
								.trim());
				if (TextUtils.isEmpty(mInfo.coverImg)) {

					// nextInt(7) yields 0..6 and adding 1 gives 1..7, so the cover is one of
					// "1.jpg" to "7.jpg"; the clamps never change that range.
					mInfo.coverImg = (Math.max(1, Math.min(
							new Random().nextInt(7), 7) + 1)) + ".jpg";
				}
				// Builds a semicolon-terminated id list in city order, e.g. "A;B" gives
				// "<idA>;<idB>;". String.split drops trailing empty pieces, so a final ';' adds no
				// extra lookup.
				String[] citys = mInfo.arrivalCityName.split(";");
				CityDB db = new CityDB();
				mInfo.arrivalCityId = "";
				for (String _city_name : citys) {
					mInfo.arrivalCityId = mInfo.arrivalCityId
							+ db.getCityIdByName(_city_name) + ";";
				}
				// When editing, the stored cover, id and timestamp replace the new values, so the
				// random cover only applies to new itineraries. A new record starts with id 0.
				if (info != null) {
					mInfo.coverImg = info.coverImg;
					mInfo.itineraryId = info.itineraryId;
					mInfo.lastTimestamp = info.lastTimestamp;
				} else {
					mInfo.itineraryId = 0;

				}
				long itinerary_id = DBFactory.getItineraryDB()
						.updateOrInsertItineraryInfo(mInfo);

				// After an edit, the itinerary's days are shifted by the day gap between the new
				// and old start dates.
				if (info != null) {
					DBFactory.getItineraryDB().moveItineraryDays(
							info.itineraryId,
							CityStringTool.getBetweenDays(mInfo.startDate,
									info.startDate));
				}
				OneByOneApplication app = (OneByOneApplication) getApplication();
				// Finishes every activity registered in the shared copy stack, then clears the
				// stack so none is finished twice.
				for (BaseFragmentActivity activity : app.copyActivityStack) {
					activity.finish();
				}
				app.copyActivityStack.clear();

				// Only a newly created itinerary opens the editor, which gets the id returned by
				// the save.
				if (!getIntent().hasExtra(ITINERARY_INFO)) {
					Intent intent = new Intent(CreateItineraryActivity.this,
							EditeItineraryActivity.class);
					intent.putExtra(EditeItineraryActivity.ITINERARY_ID,
							itinerary_id);
					startActivity(intent);
				}

				CreateItineraryActivity.this.finish();
			}

		}
	};

	public boolean valide() {
		String str = "";

		// Checks run in order and only the first failing message is shown: empty name, empty city,
		// city over 30 characters, then name over 20.
		if (TextUtils.isEmpty(et_name.getText())) {
			str = "请输入您的旅行名称";
		} else if (TextUtils.isEmpty(et_city.getText())) {
			str = "请输入您的目的地城市";
		} else if (et_city.getText().length() > 30) {
			str = "目的地城市请控制\r\n在30个汉字以内";
		} else if (et_name.getText().length() > 20) {
			str = "名称请控制在20个字符以内";
		}

		if (!TextUtils.isEmpty(str)) {
			DialogUtils.showDialog("提示", str, this);
			return false;
		}
		return true;

	}

	View.OnFocusChangeListener onDateFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {

				showDialog(DATE_DIALOG_ID);
			}

		}
	};

	View.OnClickListener onDateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(DATE_DIALOG_ID);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// With the managed-dialog API this dialog is built once and reused, so the picker's
		// initial date comes from calendar at its first display.
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the date fields change; the time of day held in calendar is kept.
		calendar.set(year, monthOfYear, dayOfMonth);
		et_date.setText(sdf.format(calendar.getTime()));

	}

}
