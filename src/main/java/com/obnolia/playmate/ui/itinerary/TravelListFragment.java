/*
 * Shows the user's stored itineraries in a list and offers buttons to browse suggestions, create
 * an itinerary, or sync all itineraries with the account. Data comes from DBFactory's itinerary
 * store in loadItinerarys, which runs on every resume and after each sync or delete, rebuilding
 * the adapter from scratch. Each row's edit control records its item in the shared field info and
 * opens a popup menu whose three entries sync, modify or delete that item. Sync first checks the
 * stored login flag; without it the user is sent to LoginActivity, and a result code of 101
 * resumes the sync with whatever info then holds, where null means sync everything.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.common.IBackPressedListener;
import com.obnolia.playmate.ui.user.LoginActivity;
import com.obnolia.playmate.util.CityStringTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Registered as a back-press listener so the edit popup can be closed with Back before the host
 * handles it.
 */
public class TravelListFragment extends BaseFragment implements
		IBackPressedListener,View.OnClickListener {

	View noListView;
	ListView mListView;
	/**
	 * Replaced wholesale by loadItinerarys, so references held elsewhere go stale after each
	 * reload.
	 */
	List<ItineraryInfo> infos = new ArrayList<ItineraryInfo>();
	ItineraryAdapter mAdapter;
	/**
	 * Created fresh by each syncItinerary call and dismissed by listener on success or error.
	 */
	ProgressDialog dialog;
	/**
	 * Overlay menu for a single row, shown by ItineraryItemClick and hidden by any tap on it, by a
	 * menu choice or by Back.
	 */
	View itinerary_menu;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.travel_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.travel_list_fragment, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView because getView() returns the
		// inflated layout only after onCreateView has returned.
		noListView = getView().findViewById(R.id.nolist);
		itinerary_menu = getView().findViewById(R.id.edit_itinerary_menu);
		itinerary_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itinerary_menu.setVisibility(View.GONE);
			}
		});
		// The three menu entries route to this fragment's onClick, which tells them apart by id.
		itinerary_menu.findViewById(R.id.textView1).setOnClickListener(this);
		itinerary_menu.findViewById(R.id.textView2).setOnClickListener(this);
		itinerary_menu.findViewById(R.id.textView3).setOnClickListener(this);
		mListView = (ListView)this.getView().findViewById(android.R.id.list);
		this.getView().findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SuggestActivity.class));
					}
				});
		getView().findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent itinerary = new Intent(TravelListFragment.this.getActivity(),
								CreateItineraryActivity.class);
						itinerary.putExtra("Title",
									TravelListFragment.this.getResources().getString(
											R.string.itinerary_create_title));
						startActivity(itinerary);
					}
				});
		getView().findViewById(R.id.button3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing the selected item makes both the direct sync and a post-login
						// resume sync every itinerary rather than the last row opened.
						info = null;
						SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
						boolean isLogin = mPrefs.getBoolean("isLogin", false);
						if(!isLogin) {
							UtilToast.show(R.string.un_login_sync_tips);
							// After login, onActivityResult continues the sync when the result
							// code is 101.
							startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
						}else{
							syncItinerary(info);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume picks up changes made in the create, edit and login activities
		// started from here.
		loadItinerarys();

	}

	/**
	 * Reads the full list from the database, toggles the empty-state view on its size and installs
	 * a new adapter; mListView and noListView must already be set, which onActivityCreated
	 * guarantees before onResume.
	 */
	public void loadItinerarys() {
		infos =  DBFactory.getItineraryDB().getItineraryList();
		if (infos.size()>0) {
			noListView.setVisibility(View.GONE);
		} else {
			noListView.setVisibility(View.VISIBLE);
		}
		mAdapter = new ItineraryAdapter(infos, Controller.getIntance());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(view.getContext(),
					EditeItineraryActivity.class);
			intent.putExtra("itinerary_id",
					mAdapter.getItem(position).itineraryId);
			startActivity(intent);
		}
	};

	IResponseListener listener = new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
			// The list is reloaded first because the message choice below reads the empty-state
			// visibility that loadItinerarys just set.
			TravelListFragment.this.loadItinerarys();
			if(noListView.getVisibility() == View.VISIBLE)
				UtilToast.show("您还没有旅行和安排，请创建后再同步");
			else
				UtilToast.show("同步成功");
		}
		
		@Override
		public void onError(Response response) {
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
			UtilToast.show(response.errorMsg);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101: login succeeded
		if(resultCode == 101) {
			syncItinerary(info);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returning true consumes Back only while the popup is open; otherwise the host handles
		// it.
		if(itinerary_menu.getVisibility() == View.VISIBLE) {
			itinerary_menu.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each action works on info, the row recorded by the last ItineraryItemClick.
		if(v.getId() == R.id.textView1){
			syncItinerary(info);
		}else if(v.getId() == R.id.textView2){
			singleModify(info);
		}else if(v.getId() == R.id.textView3){
			singleDelete(info);
		}
		itinerary_menu.setVisibility(View.GONE);
	}
	
	/**
	 * 同步程序
	 * @param info 单个同步，所有同步传null
	 */
	public void syncItinerary(ItineraryInfo info) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
		boolean isLogin = mPrefs.getBoolean("isLogin", false);
		if(!isLogin) {
			UtilToast.show(R.string.un_login_tips);
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
		}else{
			
			dialog = new ProgressDialog(mListView.getContext());
			dialog.setMessage("正在同步");
			dialog.show();
			// A non-null item syncs only its id; null syncs all, and both paths report to
			// listener.
			if(info != null) {
				SyncItinerary.getInstance().syncSingle(listener, info.itineraryId);
			}else {
				SyncItinerary.getInstance().syncAll(listener);
			}
		}
	}
	
	class ItineraryAdapter extends AbstractAdapter<ItineraryInfo> {

		public ItineraryAdapter(List<ItineraryInfo> data, Context context) {
			super(data, context);
		}

		@Override
		public View createView(int position, View convertView,
				ViewGroup parent, LayoutInflater inflater) {
			// Rows are recycled, so every view is reset below on each bind to avoid showing a
			// previous item's state.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.itinerary_item_track,
						null, false);
			}
			TextView tv1 = (TextView) convertView.findViewById(R.id.textView1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.textView2);
			TextView tv3 = (TextView) convertView.findViewById(R.id.textView3);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView1);
			LogManager.logInfo(TravelListFragment.class.getSimpleName(), "info="+ (getItem(position) == null ? null : getItem(position).toString()));
			// Picks a cover number from the first character of coverImg, e.g. "3..." gives 3; a
			// non-digit start or an empty value falls back to a random cover.
			int index = 0;
			if (!TextUtils.isEmpty(getItem(position).coverImg)){
				try {
					index = Integer.parseInt(getItem(position).coverImg.substring(0, 1));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// nextInt(7) returns 0 to 6, so after +1 the index lies in 1 to 7; the min and
					// max leave it unchanged.
					index = Math.max(1, Math.min(new Random().nextInt(7), 7)+1);
				}
			}else{
				index = Math.max(1, Math.min(new Random().nextInt(7), 7)+1);
			}
			// The status view is shown only for ongoing trips and hidden otherwise.
			int status = getStatus(getItem(position).startDate, (int)getItem(position).itineraryDays);
			if(status == 1) {
				convertView.findViewById(R.id.status_view).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.status_view).setVisibility(View.GONE);
			}
			LogManager.logInfo(TravelListFragment.class.getSimpleName(), "status="+ status);
			// cover drawables have consecutive resource ids starting at the first cover
			imageView.setImageResource(2130837695+index-1);
			tv1.setText(getItem(position).itineraryName);
			tv2.setText(CityStringTool.replaceCityPathSeparator2(getItem(position).arrivalCityName));
			tv3.setText(getResources().getString(R.string.suggest_item_tips,
					getItem(position).startDate, Math.max(1, getItem(position).itineraryDays),
					getItem(position).routeCount));
			// A new listener is bound on every pass so a recycled row's edit control points at its
			// current item.
			convertView.findViewById(R.id.edit).setOnClickListener(new ItineraryItemClick(getItem(position)));
			return convertView;
		}

	}
	
	private class ItineraryItemClick implements View.OnClickListener{
		ItineraryInfo info;
		public ItineraryItemClick(ItineraryInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Stores the row's item in the fragment field that the popup's actions read.
			TravelListFragment.this.info = info;
			itinerary_menu.setVisibility(View.VISIBLE);
		}
		
	}
	ItineraryInfo info;
	public void singleModify(ItineraryInfo info) {
		Intent intent = new Intent(getActivity(), CreateItineraryActivity.class);
		intent.putExtra("Title",
			this.getResources().getString(R.string.itinerary_modify_title));
		intent.putExtra("itinerary_info",
				(ItineraryInfo)info);

		// Started for a result with request code 0; the list refreshes through onResume when the
		// user returns.
		startActivityForResult(intent, 0);
	}
	
	public void singleDelete(final ItineraryInfo info) {
		// Confirmation dialog; the database delete and list reload run only on the positive
		// button.
		DialogUtils.showDialog("删除旅行", "删除后，使用\"帐号同步\"会将网站上的同一个旅行删除，你确定要删除吗？",
				true, "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes locally, then reloads so the empty-state view and adapter
						// reflect the removal.
						DBFactory.getItineraryDB().deleteItinerary(info.itineraryId, true);
						TravelListFragment.this.loadItinerarys();
						UtilToast.show("删除旅行");
					}
				}, this.getView().getContext());
		
	}
	
	/**
	 * *****************************************
	 * 根据当前系统时间和传入的天数判断该天所属的状态
	 * INIT = 0;
	 * PLAYING = 1;
	 * COMPLETE = 2;
	 * *****************************************
	 * */
	private int getStatus(String startDate, int days){
		// Blank dates, zero days and unparsable dates all return -1, which createView treats like
		// "not ongoing" and hides the status view.
		if(StringUtils.isBlank(startDate) || days == 0)
			return -1;
		// The pattern is replaced so parsing expects year-month-day regardless of the default
		// locale format.
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyPattern("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		long startTime = date.getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		// For days = 3 the end is the start's midnight plus three days minus one millisecond, so
		// the trip counts as ongoing through the last instant of its third day.
		long endTime = calendar.getTimeInMillis()-1;
		long currentTime = new Date().getTime();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		LogManager.logInfo(TravelListFragment.class.getSimpleName(), "startTime="+sdf.format(new Date(startTime))+", endTime="+sdf.format(new Date(endTime))+", currentTime="+sdf.format(new Date(currentTime)));
		// Ongoing wins when the current time lies within the closed range; before the start gives
		// 0 and after the end gives 2.
		if (currentTime >= startTime && currentTime <= endTime)
			return 1;
		else if (currentTime < startTime)
			return 0;
		else if (currentTime > endTime)
			return 2;
		else
			return -1;
	}
}
