/*
 * Lists a city's specialties page by page, with the city taken from the launching intent.
 * sendRequestCommand asks the Controller for 20 items of page pageId. The reply comes back through
 * onSuccess or onError, which fill or extend SpecialtyAdapter and end the list's loading state
 * through loadComplete. onRefresh resets pageId to 1 and addMore advances it. A tapped row opens a
 * detail screen with that specialty's name, picture and introduction.
 */
package com.obnolia.playmate.ui.citytour.specialty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Specialty;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.citytour.CityguideOrSpecialtyDetailActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @discription: 城市特产列表
 */

public class SpecialtyListActivity extends SpeakerActivity implements
		AdapterView.OnItemClickListener, IResponseListener, PushListView.OnRefreshListener {

	private PushListView dataListView;
	private SpecialtyAdapter dataAdapter;
	private String cityId;
	/**
	 * One-based page last requested; 1 means the reply replaces the adapter rows, and higher
	 * values append.
	 */
	private int pageId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialty_list);
		TextView textView = (TextView) findViewById(R.id.currText);
		textView.setText(getResources().getString(R.string.specialty));
		initVariable();
		initPageView();
		// The first page is requested as soon as the views exist; either callback closes the
		// loading bar again.
		sendRequestCommand(cityId, 20, pageId);
		showLoadingProgressBar();
	}

	private void initVariable() {
		cityId = getIntent().getStringExtra("cityId");
	}

	private void initPageView() {
		dataListView = (PushListView) findViewById(R.id.listview);
		dataAdapter = new SpecialtyAdapter(this, new ArrayList<Specialty>());
		dataListView.setAdapter(dataAdapter);
		dataListView.hideFoot();
		dataListView.setonRefreshListener(this);
		dataListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void sendRequestCommand(String cityId, int countPerPage, int pageId) {

		Request request = new Request();
		request.params = new HashMap<String, Object>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		request.command = 8408;
		maps.put("cityId", cityId);
		maps.put("countPerPage", countPerPage);
		maps.put("pageId", pageId);
		request.params.putAll(maps);
		Controller.getIntance().executeCommand(this, request, 4099);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(SpecialtyListActivity.this,
				CityguideOrSpecialtyDetailActivity.class);
		intent.putExtra("type", getResources().getString(R.string.specialty));
		// The position is shifted down by one before indexing the adapter, as in every getItem
		// call here.
		intent.putExtra("titleName",
				dataAdapter.getItem(position - 1).specialityName);
		intent.putExtra("picSrc", dataAdapter.getItem(position - 1).introPicSrc);
		intent.putExtra("introduction",
				dataAdapter.getItem(position - 1).introduction);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Response response) {
		closeLoadingProgressBar();
		List<Specialty> dataList;
		if (response != null && "T".equalsIgnoreCase(response.status)
				&& response.result != null) {

			dataList = new ArrayList<Specialty>();
			// Missing "specialitys" data is treated as an empty page.
			if (((HashMap<?, ?>) response.result).get("specialitys") != null) {
				dataList = (List<Specialty>) ((HashMap<?, ?>) response.result)
						.get("specialitys");
			}

			// Fewer than 20 rows, the requested page size, marks the list complete; a full page of
			// 20 shows the load-more footer.
			if (dataList.size() < 20) {

				dataListView.showFootComplete();
			} else {

				dataListView.showFoot();
			}

			// An empty reply leaves the existing rows in place and toasts no-more-data, even on
			// page 1.
			if (dataList.size() > 0) {

				if (1 == pageId) {
					dataAdapter.changeData(dataList);
				} else {
					dataAdapter.addMore(dataList);
				}
			} else {
				UtilToast
						.show(getResources().getString(
								R.string.no_more_data),
								UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);

			}
		} else {
			// A non-"T" status or a null result shows the list-is-null message without changing
			// pageId.
			UtilToast.show(getResources().getString(
					R.string.list_data_is_null),
					UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
		}
		this.loadComplete();
	}

	@Override
	public void onError(Response response) {
		closeLoadingProgressBar();
		// Rolls back the increment from addMore so the failed page is requested again; pageId
		// never drops below 1.
		if (pageId > 1) {
			pageId--;
		}
		if (response != null && "F".equalsIgnoreCase(response.status)) {
			if (response.message != null) {
				UtilToast.show(response.message,
						UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
			}

		}
		this.loadComplete();
	}

	@Override
	public void onRefresh() {
		pageId = 1;
		sendRequestCommand(cityId, 20, pageId);
	}

	@Override
	public void addMore() {
		pageId++;
		sendRequestCommand(cityId, 20, pageId);
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, since either one may have
	 * started the request.
	 */
	private void loadComplete() {
		dataListView.onAddMoreComplete();
		dataListView.onRefreshComplete();
	}
}
