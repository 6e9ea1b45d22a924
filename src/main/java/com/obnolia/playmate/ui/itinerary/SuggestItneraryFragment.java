/*
 * Shows one suggested itinerary and lets the user copy it into the local store or open a complaint
 * about it. onActivityCreated reads an ItineraryInfo, fills the header, and sends command 8404 to
 * fetch that itinerary's detail. When a non-empty result arrives, responseListener builds the list
 * adapter and sets the header image, cover, day count and comment count. Both button listeners are
 * attached only in onSuccess, so after onError the copy and refuse buttons do nothing. The copy
 * handler reads the ItineraryDetail held by the adapter, and both handlers read mInfo.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.IItineraryDB;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.widget.SosUniversalListView;
import com.obnolia.playmate.util.CityStringTool;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 
 * 智能建议行程
 * 
 */
public class SuggestItneraryFragment extends BaseFragment {

	/**
	 * Copy and refuse buttons; their click listeners are set only after a successful response.
	 */
	View copy, refuse;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suggest_itinerary_fragment_track, null, false);
		
		return view;
	}
	
	/**
	 * head becomes the list's pinned header, and loading is shown while the request is pending.
	 */
	View head, loading;
	
	/**
	 * Source itinerary taken from the fragment arguments or the activity intent. The request, the
	 * header texts and both click handlers read it.
	 */
	ItineraryInfo mInfo;
	SosUniversalListView listView;
	View itinerary_title_view;
	ImageView mHead;

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);
		setTitle("上海之旅");
		itinerary_title_view = LayoutInflater.from(this.getView().getContext())
				.inflate(R.layout.itinerary_title, null);
		mItineraryName = (TextView) itinerary_title_view
				.findViewById(R.id.textView1);
		mCity = (TextView) itinerary_title_view
				.findViewById(R.id.textView2);
		mInfos = (TextView) itinerary_title_view
				.findViewById(R.id.textView3);
		loading = getView().findViewById(R.id.loading);
		mHead = (ImageView)itinerary_title_view.findViewById(R.id.imageView1);
		// Both sources are checked in turn, so a "Model" extra on the activity intent replaces one
		// in the fragment arguments.
		boolean needInfo = getArguments() != null
				&& getArguments().containsKey("Model");
		if (needInfo) {
			mInfo = (ItineraryInfo) getArguments().getSerializable(
					"Model");
		}
		needInfo = getActivity().getIntent() != null
				&& getActivity().getIntent().hasExtra("Model");
		if(needInfo) {
			mInfo = (ItineraryInfo)getActivity().getIntent()
			.getSerializableExtra("Model");
		}
		if (mInfo != null) {
			setTitle(mInfo.itineraryName);
			mItineraryName.setText(mInfo.itineraryName);
			mCity.setText(CityStringTool.replaceCityPathSeparator2(mInfo.arrivalCityName));
			mInfos.setText(getResources().getString(R.string.suggest_detail_tips,
							mInfo.startDate,
							mInfo.routeCount));
		}
		head = getView().findViewById(R.id.dayIndex);
		getView().findViewById(R.id.layout1).setVisibility(View.GONE);
		getView().findViewById(R.id.dayIndex2).setVisibility(View.GONE);
		listView = (SosUniversalListView) getView().findViewById(
				R.id.list);
		// The inflated title view becomes the list header, so it scrolls with the itinerary rows.
		listView.addHeaderView(itinerary_title_view);
		copy = getView().findViewById(R.id.button1);
		refuse = getView().findViewById(R.id.button2);
		((TextView)refuse.findViewById(R.id.tv2)).setText(getActivity().getString(R.string.suggest_item_refuse_count, "..."));
		loading.setVisibility(View.VISIBLE);
		// Builds params of the form ItineraryCommands = [ {command: 2, itineraryIds:
		// [itineraryId]} ], which holds one command for one itinerary.
		Request request = new Request();
		request.params = new HashMap<String, Object>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("command", 2);
		request.command = 8404;
		maps.put("itineraryIds", new long[] { mInfo.itineraryId });
		request.params.put("ItineraryCommands", new HashMap[] { maps });
		Controller.getIntance().executeCommand(responseListener, request,
				4103);
	}

	TextView mItineraryName, mCity, mInfos;
	IResponseListener responseListener = new IResponseListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Response response) {
			// A null or empty result skips all UI filling, but loading is still hidden and the
			// buttons are still wired below.
			if (response != null && response.result != null
					&& !((List<?>) response.result).isEmpty()) {
				List<ItineraryDetail> tmp  = (List<ItineraryDetail>) response.result;
				ItineraryDetail detail = tmp.get(0);
				// The day count comes from the last route after sorting, for example routes ending
				// at dayIndex 3 give day 3.
				detail.sort();
				// head images are consecutive drawable resources
				mHead.setImageResource(2130837640+detail.headIndex);
				int day = 1;
				if (detail.itineraryRoutes != null
						&& !detail.itineraryRoutes.isEmpty()) {
					day = (int) detail.itineraryRoutes
							.get(detail.itineraryRoutes.size() - 1).dayIndex;
				}
				// The cover index comes from the first character of coverImg, so "4xyz" gives 4. A
				// non-digit first character or an empty coverImg falls back to a random index.
				int index = 0;
				if(!TextUtils.isEmpty(detail.coverImg)) {
					try {
						index = Integer.parseInt(detail.coverImg.substring(0, 1));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// nextInt(7) yields 0 to 6, and +1 makes 1 to 7. The min and max leave
						// that range unchanged, so 3 becomes 4.
						index = Math.max(1, Math.min(new Random().nextInt(7), 7) + 1);
					}
				} else {
					index = Math.max(1, Math.min(new Random().nextInt(7), 7) + 1);
				}
				// cover backgrounds are consecutive drawable resources, numbered from 1
				itinerary_title_view.setBackgroundResource(2130837687+index - 1);
				// Keeps the shown day count at least 1. This covers an empty route list or a last
				// dayIndex of 0.
				day = Math.max(1, day);
				mAdapter = new ItineraryAdapter(
						listView.getContext(), detail);
				listView.setAdapter(mAdapter);
				// The adapter also handles row clicks.
				listView.setOnItemClickListener(mAdapter);
				listView.setPinnedHeaderView(head);
				// Replaces the initial tips text with a version that includes the computed day
				// count.
				mInfos.setText(Controller
						.getIntance()
						.getResources()
						.getString(
								R.string.suggest_item_tips,
								mInfo.startDate,
								day, mInfo.routeCount));
				((TextView)refuse.findViewById(R.id.tv2)).setText(Controller.getIntance().getResources().getString(R.string.suggest_item_refuse_count, tmp.get(0).commentCount+""));
			}
			// Runs for both empty and non-empty results, so the spinner never stays visible after
			// a success callback.
			loading.setVisibility(View.GONE);
			refuse.setOnClickListener(refuseClickListener);
			copy.setOnClickListener(copyClickListener);
		}

		@Override
		public void onError(Response response) {
			// On error the buttons never receive click listeners.
			loading.setVisibility(View.GONE);
			UtilToast.show(response.errorMsg);
		}

	};
	/**
	 * Holds the loaded detail; copying is possible only once this is set.
	 */
	ItineraryAdapter mAdapter;

	View.OnClickListener copyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignores clicks until a detail has been loaded.
			if (mAdapter != null && mAdapter.detail != null) {
				IItineraryDB db = DBFactory.getItineraryDB();
				Toast.makeText(SuggestItneraryFragment.this.getActivity(),
						"行程复制成功，您可以进行编辑与管理", Toast.LENGTH_SHORT).show();
				// Inside PrincipalActivity, the current content is switched to the travel list
				// before the edit screen opens.
				if (getActivity() instanceof PrincipalActivity) {
					TravelListFragment fragment = new TravelListFragment();
					((PrincipalActivity)getActivity()).changeFragment(fragment);
				}
				// 复制过来行程,发现一些信息没有,目的地没有
				mAdapter.detail.arrivalCityName = mInfo.arrivalCityName;
				mAdapter.detail.arrivalCityId = mInfo.arrivalCityId;
				mAdapter.detail.startCityId = mInfo.startCityId;
				mAdapter.detail.startCityName = mInfo.startCityName;
				// Stores the suggested detail under a newly assigned local id and returns that id.
				// The id is then used to read back an ItineraryInfo for the edit screen.
				long localId = db.resetIdAndInsertItinerartDetail(mAdapter.detail);
				Intent intent = new Intent(SuggestItneraryFragment.this
						.getActivity(), CreateItineraryActivity.class);
				intent.putExtra("itinerary_info", db.getItineraryInfo(localId));
				intent.putExtra("Title",
						getResources().getString(R.string.itinerary_copy_title));
				intent.putExtra("Prompt",
						getResources().getString(R.string.copy_itinerary_tips));
				startActivity(intent);
			}
		}
	};

	View.OnClickListener refuseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the complaint screen with type 1 and the itinerary id sent as a string.
			Intent intent = new Intent(getView().getContext(),
					ComplaintActivity.class);
			intent.putExtra("title", mInfo.itineraryName);
			intent.putExtra("id", mInfo.itineraryId + "");
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	};

}
