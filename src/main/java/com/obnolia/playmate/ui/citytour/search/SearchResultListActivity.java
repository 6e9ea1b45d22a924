/*
 * Shows paged search results for a keyword and a city, both taken from the launching intent, in a
 * PushListView. sendRequestCommand builds a paged query from PAGE_NUMBER and the last known
 * location, then hands it to the Controller with this activity as listener. onSuccess and onError
 * come back to fill or extend the adapter and to end the list's loading state. onRefresh resets
 * PAGE_NUMBER to 0 and addMore advances it, so PAGE_NUMBER holds the page last asked for and
 * decides whether results replace or append. Tapping a row opens a detail screen whose type and
 * placeholder icon follow the row's category.
 */
package com.obnolia.playmate.ui.citytour.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultListActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, IResponseListener, PushListView.OnRefreshListener {

	private PushListView dataListView;
	private SearchResultAdapter dataAdapter;
	/**
	 * Zero-based page last requested; 0 means a reply replaces the adapter rows, and higher values
	 * append.
	 */
	private int PAGE_NUMBER = 0;
	private ProgressBar progressBar;
	/**
	 * Same view as R.id.default_text, which showDefault and hidedefault also toggle.
	 */
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_or_shops_list);
		TextView textView = (TextView) findViewById(R.id.currText);
		textView.setText(getIntent().getStringExtra("searchKey"));
		initPageView();
	}

	private void initPageView() {
		dataListView = (PushListView) findViewById(R.id.data_listview);
		dataAdapter = new SearchResultAdapter(this, new ArrayList<Search>());
		dataListView.setAdapter(dataAdapter);
		// The footer stays hidden until a reply shows whether more pages may exist.
		dataListView.hideFoot();
		dataListView.setonRefreshListener(this);
		dataListView.setOnItemClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mTextView = (TextView) findViewById(R.id.default_text);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page 0 is reloaded on every resume. Once the user has paged further, resuming keeps the
		// loaded rows instead of requesting the current page again.
		if (PAGE_NUMBER < 1) {
			sendRequestCommand(getIntent().getStringExtra("searchKey"),
					getIntent().getStringExtra("cityId"));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Response response) {
		List<Search> dataList;
		// A null response, a non-"T" status or a null result skips to the shared clean-up below.
		if (response != null && "T".equalsIgnoreCase(response.status)) {
			if (response.result != null) {
				progressBar.setVisibility(View.GONE);
				dataList = new ArrayList<Search>();
				if (((HashMap<?, ?>) response.result).get("data") != null) {
					dataList = (List<Search>) ((HashMap<?, ?>) response.result)
							.get("data");

					// Fewer than 20 rows, the countPerPage sent, marks the list finished, and a
					// full page shows the load-more footer. So a total that is a multiple of 20
					// ends only after one more, empty, page.
					if (dataList.size() < 20) {

						dataListView.showFootComplete();
					} else {

						dataListView.showFoot();
					}

					if (null != dataList && dataList.size() > 0) {
						dataListView.setVisibility(View.VISIBLE);
						if (0 == PAGE_NUMBER) {
							dataAdapter.changeData(dataList);
							mTextView.setVisibility(View.GONE);
						} else {
							dataAdapter.addMore(dataList);
						}
					} else {
						// An empty page 0 shows the default text and a no-data toast; an empty
						// later page only says that nothing more exists.
						if (0 == PAGE_NUMBER) {
							mTextView.setVisibility(View.VISIBLE);
							UtilToast
									.show(getResources().getString(
											R.string.no_data),
											UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
						} else {
							UtilToast
									.show(getResources().getString(
											R.string.no_more_data),
											UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
						}
					}
				} else {
					UtilToast.show(getResources().getString(
							R.string.list_data_is_null),
							UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
				}
			}
		}
		// Runs after every reply whatever its status, releasing the spinner, the refresh header
		// and the load-more footer.
		progressBar.setVisibility(View.GONE);
		dataListView.setVisibility(View.VISIBLE);
		dataListView.onAddMoreComplete();
		dataListView.onRefreshComplete();
		// Hiding and then re-checking leaves the default text visible only when the adapter has no
		// rows.
		hidedefault();
		showDefault();
	}

	private void sendRequestCommand(String searchKey, String cityId) {

		// Only page 0 hides the list behind the progress bar; later pages load with the rows still
		// shown.
		if (PAGE_NUMBER == 0) {
			dataListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		mTextView.setVisibility(View.GONE);
		Request request = new Request();
		request.params = new HashMap<String, Object>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		request.command = 8405;
		maps.put("cityId", cityId);
		maps.put("searchKey", searchKey);
		maps.put("resultType", "all");
		maps.put("pageId", PAGE_NUMBER);
		maps.put("countPerPage", 20);
		maps.put("latlngType", 1);
		BDLocation location = Controller.getIntance().location;
		// Sent as "latitude,longitude", so 31.2 and 121.5 give "31.2,121.5"; without a location an
		// empty string is sent.
		if (location != null)
			maps.put("latlng", location.getLatitude() + ","
					+ location.getLongitude());
		else
			maps.put("latlng", "");
		request.params.putAll(maps);

		// The Controller reports back through this activity's onSuccess or onError.
		Controller.getIntance().executeCommand(this, request, 4099);
	}

	@Override
	public void onError(Response response) {
		// The server message is shown only for an explicit "F" status.
		if (response != null && "F".equalsIgnoreCase(response.status)) {
			if (response.message != null) {
				UtilToast.show(response.message,
						UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
			}

		}
		// Undoes the increment from addMore, so the same page is requested again next time.
		PAGE_NUMBER = Math.max(0, PAGE_NUMBER - 1);
		progressBar.setVisibility(View.GONE);
		dataListView.setVisibility(View.VISIBLE);
		dataListView.onAddMoreComplete();
		dataListView.onRefreshComplete();
		showDefault();
	}

	private void showDefault() {
		if (dataListView.getAdapter() == null
				|| dataListView.getAdapter().getCount() < 1)
			findViewById(R.id.default_text).setVisibility(View.VISIBLE);
	}

	private void hidedefault() {
		findViewById(R.id.default_text).setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		PAGE_NUMBER = 0;
		sendRequestCommand(getIntent().getStringExtra("searchKey"),
				getIntent().getStringExtra("cityId"));
	}

	@Override
	public void addMore() {
		// Advanced before sending so that onError can step back to the page that failed.
		PAGE_NUMBER++;
		sendRequestCommand(getIntent().getStringExtra("searchKey"),
				getIntent().getStringExtra("cityId"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SearchResultListActivity.this,
				ScenicOrShopsDetailActivity.class);
		// The position is shifted down by one before indexing the adapter, so position 1 maps to
		// item 0.
		Search searchObj = dataAdapter.getItem(position - 1);
		// A null category takes the scenic branch; a category matching none of the five strings
		// adds no cityItemType or defaultDrawable.
		if (getResources().getString(R.string.scenic).equalsIgnoreCase(
				searchObj.bigCategoryName)
				|| null == searchObj.bigCategoryName) {
			intent.putExtra("cityItemType",
					getResources().getString(R.string.scenic));
			intent.putExtra("defaultDrawable", R.drawable.scenic_small_icon);

		} else if (getResources().getString(R.string.shopping)
				.equalsIgnoreCase(searchObj.bigCategoryName)) {
			// Shopping, catering, hotel and entertainment all open as the shops type and differ
			// only in their placeholder icon.
			intent.putExtra("cityItemType",
					getResources().getString(R.string.shops));
			intent.putExtra("defaultDrawable", R.drawable.shopping_small_icon);

		} else if (getResources().getString(R.string.catering)
				.equalsIgnoreCase(searchObj.bigCategoryName)) {
			intent.putExtra("cityItemType",
					getResources().getString(R.string.shops));
			intent.putExtra("defaultDrawable", R.drawable.catering_small_icon);

		} else if (getResources().getString(R.string.hotal).equalsIgnoreCase(
				searchObj.bigCategoryName)) {
			intent.putExtra("cityItemType",
					getResources().getString(R.string.shops));
			intent.putExtra("defaultDrawable", R.drawable.hotel_small_icon);

		} else if (getResources().getString(R.string.entertainment)
				.equalsIgnoreCase(searchObj.bigCategoryName)) {
			intent.putExtra("cityItemType",
					getResources().getString(R.string.shops));
			intent.putExtra("defaultDrawable",
					R.drawable.entertainment_small_icon);

		}
		intent.putExtra("dataId", searchObj.code);
		intent.putExtra("cityItemName", searchObj.name);
		intent.putExtra("scenicSmallPic", searchObj.picSrc);

		startActivity(intent);
	}
}
