/*
 * Lists suggested itineraries for a city, page by page, from the server. The city comes from the
 * fragment arguments, or else from the host intent's extra, and both of those hide the city
 * picker; otherwise the shown city can be changed with CityListActivity. PushListView2 calls
 * loadPage through PageLoader, and replies come back to onSuccess or onError through the list's
 * response-listener wrapper, which append rows or show the empty text. A city change clears the
 * rows and refreshes the list. Tapping a row opens SuggestItineraryActivity with that
 * ItineraryInfo.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.base.CityLocation;
import com.obnolia.playmate.ui.common.CityListActivity;
import com.obnolia.playmate.ui.common.ITitleListener;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;
import com.obnolia.playmate.util.CityStringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SuggestFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, IResponseListener, PageFooter.PageLoader {

	Button btn;
	RelativeLayout layout;
	ITitleListener mTitleListener;
	TextView location;

	PushListView2 listView;
	SuggestAdapter mAdapter;
	TextView defaultText;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(R.string.suggest_title);
		// mTitleListener stays null when the host activity does not implement ITitleListener.
		if (getActivity() instanceof ITitleListener) {
			mTitleListener = (ITitleListener) getActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.suggest_fragment, null, false);
		return rootView;
	}

	/**
	 * Reads views from getView(), so it must run only after onCreateView, as it does from
	 * onActivityCreated.
	 */
	private void hideCitySelect() {
		getView().findViewById(R.id.view).setVisibility(View.GONE);
		location.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		location = (TextView) getView().findViewById(R.id.location);
		getView().findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0; the picker's answer is handled in onActivityResult by checking
				// its result code.
				startActivityForResult(new Intent(getActivity(), CityListActivity.class),
						0);
			}
		});
		City city = null;
		// The literal "city" matches SuggestActivity.CITY. Arguments take priority over the
		// intent. The argument value is cast directly, while the intent value is type-checked
		// first.
		if (getArguments() != null && getArguments().containsKey("city")) {
			city = (City)getArguments().getSerializable(SuggestActivity.CITY);
			hideCitySelect();
		} else if (getActivity().getIntent().hasExtra(SuggestActivity.CITY)) {
			hideCitySelect();
			Serializable temp = getActivity().getIntent().getSerializableExtra(SuggestActivity.CITY);
			if (temp != null && temp instanceof City) {
				city = (City) temp;
			}
		}
		// mCityLocation must exist before any page loads, because loadPage reads the area_id from
		// it. A null area name is passed when no city was given.
		mCityLocation = new CityLocation(location, (city == null) ? null : city.area_name, true);

		
		defaultText = (TextView) getView().findViewById(R.id.default_bg_text);
		listView = (PushListView2) getView().findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setPageLoader(this);
		
		// The adapter starts empty so that onSuccess can append every page with addMore.
		mAdapter = new SuggestAdapter(new ArrayList<ItineraryInfo>(), getActivity());
		listView.setAdapter(mAdapter);
		listView.onRefresh();

		mCityLocation.setCityChangeListener(new CityLocation.OnCityChangeLisntener() {
			@Override
			public void changeCity(City city) {
				// Rows are cleared before the refresh so that pages of the old city are not mixed
				// with the new one.
				mAdapter.changeData(new ArrayList<ItineraryInfo>());
				listView.onRefresh();
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		mCityLocation.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 counts as a pick, and a city equal to the current one is ignored,
		// so choosing the same city again changes nothing.
		if (resultCode == 200) {
			City city = (City) data.getSerializableExtra("city");
			if (city != null && !city.equals(mCityLocation.getCity())) {
				mCityLocation.setCity(city);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(listView.getContext(), SuggestItineraryActivity.class);
		// Subtracts one for the list's header row, so position 1 gives adapter item 0.
		intent.putExtra("Model", mAdapter.getItem(position - 1));
		startActivity(intent);
	}
	
	@Override
	public void loadPage(int page) {
		Request request = new Request();
		request.command = 8404;
		// One sub-command map is wrapped in an array under ItineraryCommands. It asks for
		// sub-command 4, the given page, 20 rows per page and a one-element cityId array.
		// mCityLocation.getCity() must not be null here.
		request.params = new HashMap<String, Object>();

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("command", 4);
		maps.put("pageId", page);
		maps.put("countPerPage", 20);
		maps.put("cityId", new String[] { mCityLocation.getCity().area_id });
		request.params.put("ItineraryCommands",
				new HashMap[] { maps });
		Controller.getIntance().executeCommand(
				listView.getResponseListener(this), request,
				4102);
	}
	
	class SuggestAdapter extends AbstractAdapter<ItineraryInfo> {
		public SuggestAdapter(List<ItineraryInfo> data, Context context) {
			super(data, context);
		}
		
		@Override
		public View createView(int position, View convertView,
				ViewGroup parent, LayoutInflater inflater) {
			// The child views are looked up on every bind because no holder is cached on the view.
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.suggest_item_track, null, false);
			}
			
			TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
			TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
			TextView textView3 = (TextView) convertView.findViewById(R.id.textView3);
			TextView textView4 = (TextView) convertView.findViewById(R.id.textView4);
			ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			View recomView = convertView.findViewById(R.id.suggest_item);
			// The recommend badge is shown only when recommendStatus equals 2, and it is reset
			// both ways because views are reused.
			if(getItem(position).recommendStatus != 2) {
				recomView.setVisibility(View.GONE);
			}else {
				recomView.setVisibility(View.VISIBLE);
			}
			int icon = 0;
			
			// the first character of coverImg selects one of the cover images, otherwise a random one
			if (!TextUtils.isEmpty(getItem(position).coverImg)) {
				// For example, a coverImg of "3abc" gives icon 3. A first character that is not a
				// digit falls back to a random choice: nextInt(7) yields 0–6, the clamp leaves it
				// unchanged, and the increment makes it 1–7.
				try {
					icon = Integer.parseInt(getItem(position).coverImg
							.substring(0, 1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					icon = Math.max(
							0,
							Math.min(new Random().nextInt(7),
									7));
					icon++;
				}
			} else {
				icon = Math.max(
						0,
						Math.min(new Random().nextInt(7),
								7));
				icon++;
			}
			// Assumes dest_item_img_1 and the images after it have consecutive resource ids, so
			// icon 1 selects dest_item_img_1.
			imageView1.setImageResource(R.drawable.dest_item_img_1 + icon - 1);
			
			textView1.setText(getItem(position).itineraryName);
			textView2.setText(CityStringTool.replaceCityPathSeparator2(getItem(position).arrivalCityName));
			textView3.setText(getResources().getString(R.string.suggest_item_tips,
					getItem(position).startDate,
					getItem(position).itineraryDays,
					getItem(position).routeCount));
			// commentCount is joined with "" so the format string receives a String.
			textView4.setText(getResources().getString(R.string.suggest_item_refuse_count, getItem(position).commentCount+""));
			return convertView;
		}
	}

	@Override
	public void onSuccess(Response data) {
		// A null response or result is ignored, which leaves the empty-text visibility unchanged.
		if (data == null || data.result == null)
			return;

		List<ItineraryInfo> temp = (List<ItineraryInfo>) data.result;

		// mAdapter is normally created in onActivityCreated, so each reply usually takes the
		// addMore path and appends to the rows already loaded.
		if (mAdapter == null) {
			mAdapter = new SuggestAdapter(temp, listView.getContext());
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.addMore(temp);
		}
		// The empty text shows only when no rows have loaded across all pages.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			defaultText.setVisibility(View.VISIBLE);
		} else {
			defaultText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(Response data) {
		// data is used without a null check. Rows that are already loaded stay visible after a
		// failed page.
		UtilToast.show(data.errorMsg);
		if (mAdapter == null || mAdapter.getCount() < 1) {
			defaultText.setVisibility(View.VISIBLE);
		} else {
			defaultText.setVisibility(View.GONE);
		}
	}
	/**
	 * Created in onActivityCreated and read by loadPage and onActivityResult, so neither may run
	 * before it exists.
	 */
	CityLocation mCityLocation;
}
