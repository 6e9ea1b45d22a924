/*
 * Shows an activity's web page, titled from a SimpleActivityMode passed in the intent, with a
 * guide button that opens the main screen for that activity's city. onCreate finishes at once if
 * the mode extra is missing, and the button handler relies on the city resolved there.
 */
package com.obnolia.playmate.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.obnolia.playmate.R;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.SimpleActivityMode;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

public class HomeActivityDetail extends BaseFragmentActivity {

	public static final String MODE_DATA = "activity_mode";
	public static final String HIDE_GUIDE = "hide_guide";
	SimpleActivityMode mode;
	WebView content_view;
	Button guide_btn;
	City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		guide_btn = (Button) findViewById(R.id.button1);
		content_view = (WebView) findViewById(R.id.webView1);
		if (!getIntent().hasExtra(MODE_DATA)) {
			finish();
			return;
		}

		mode = (SimpleActivityMode) getIntent().getSerializableExtra(MODE_DATA);

		if (!TextUtils.isEmpty(mode.cityId))
			city = new CityDB().getCityById(mode.cityId);

		// The guide button is hidden when HIDE_GUIDE is present, when cityId is empty, or when no
		// city has that id.
		if (getIntent().hasExtra(HIDE_GUIDE) || city == null)
			guide_btn.setVisibility(View.GONE);

		getTitleView().setText(mode.title);

		if (TextUtils.isEmpty(mode.cityId))
			guide_btn.setVisibility(View.GONE);

		// Page load progress is forwarded to the activity's own progress indicator.
		content_view.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				HomeActivityDetail.this.setProgress(newProgress);
			}
		});
		content_view.loadUrl(mode.webUrl);
	}

	public void onClick(View v) {

		// Starts the main screen by action name in a new task, passing the resolved city, then
		// closes this page.
		Intent intent = new Intent("com.obnolia.playmate.ui.PrincipalActivity");
		intent.setData(Uri.parse("hiker_travel:2"));
		intent.putExtra("PrincipalActivity_data", city);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
