/*
 * Lists a city's specialty products in a paged list and opens a shared detail screen on tap. The
 * city id is read from the hosting activity's intent in onActivityCreated, where the list is also
 * set up. Each loadPage builds a command-8408 request for 20 items and hands it to the Controller
 * with the list's response listener. onSuccess appends the "specialitys" list to the adapter. The
 * detail screen receives name, picture and introduction as intent extras.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Specialty;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.citytour.CityguideOrSpecialtyDetailActivity;
import com.obnolia.playmate.ui.citytour.specialty.SpecialtyAdapter;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialtyFragment extends BaseFragment implements PageFooter.PageLoader,
		IResponseListener, AdapterView.OnItemClickListener {

	/**
	 * Read from the "city_id" intent extra; it is null if the activity was started without that
	 * extra.
	 */
	String cityId;
	PushListView2 listView;
	SpecialtyAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(R.string.citytour_item_name8);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; views are looked up later in onActivityCreated through
		// getView().
		return inflater.inflate(R.layout.specialty_list, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before the refresh below, since loadPage sends this city id.
		cityId = getActivity().getIntent().getStringExtra("city_id");
		listView = (PushListView2) getView().findViewById(R.id.listview);
		listView.setPageLoader(this);

		adapter = new SpecialtyAdapter(listView.getContext(),
				new ArrayList<Specialty>());
		listView.setAdapter(adapter);

		listView.onRefresh();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void loadPage(int pageNumber) {
		Request request = new Request();
		request.command = 8408;
		request.params = new HashMap<String, Object>();
		// Parameters are collected in a separate map and then copied into request.params; the page
		// size of 20 is fixed here.
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("cityId", cityId);
		maps.put("countPerPage", 20);
		maps.put("pageId", pageNumber);
		request.params.putAll(maps);
		Controller.getIntance().executeCommand(
				listView.getResponseListener(this), request, 4099);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Response response) {
		// A missing response or result returns without touching the list.
		if(response == null||response.result == null){
			return;
		}else{
			HashMap<String, List<Specialty>> maps = (HashMap<String, List<Specialty>>) response.result;
			List<Specialty> list = maps.get("specialitys");
			// The adapter is normally already created in onActivityCreated; this branch builds it
			// from the first page only if it is not.
			if (adapter == null) {
				adapter = new SpecialtyAdapter(listView.getContext(), list);
				listView.setAdapter(adapter);
			} else
				adapter.addMore(list);
		}
	}

	@Override
	public void onError(Response response) {
		// Only shows the message; the list contents stay unchanged.
		UtilToast.show(response.errorMsg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//由于加了头布局
		Intent intent = new Intent(getActivity(),
				CityguideOrSpecialtyDetailActivity.class);
		intent.putExtra("type", getResources().getString(R.string.specialty));
		// Each getItem(position - 1) assumes exactly one header row above the data, so tapping
		// list position 3 reads adapter item 2.
		intent.putExtra("titleName", ((Specialty)adapter.getItem(position - 1)).specialityName);
		intent.putExtra("picSrc", ((Specialty)adapter.getItem(position - 1)).introPicSrc);
		intent.putExtra("introduction", ((Specialty)adapter.getItem(position - 1)).introduction);
		startActivity(intent);
	}

}
