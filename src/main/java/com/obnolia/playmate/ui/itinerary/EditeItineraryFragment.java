/*
 * Shows one itinerary as a list with a title header and lets the user add, edit and delete its
 * route items; the itinerary is read from the database by the id in the host activity's intent. A
 * toggle checkbox opens a popup of seven add buttons over a grey overlay. Each add button and each
 * edit request builds an intent for the matching item editor, passing a suggested start time just
 * after the last item. initListView reloads the itinerary and rebuilds the adapter. It runs after
 * the views are set up, after every editor result and after each deletion, and it depends on the
 * header views created in onActivityCreated.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.IItineraryDB;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.common.IBackPressedListener;
import com.obnolia.playmate.ui.itinerary.items.EditCommonActivity;
import com.obnolia.playmate.ui.itinerary.items.HotelEditActivity;
import com.obnolia.playmate.ui.itinerary.items.TrafficActivity;
import com.obnolia.playmate.ui.widget.SosUniversalListView;
import com.obnolia.playmate.util.CityStringTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class EditeItineraryFragment extends BaseFragment implements
		IBackPressedListener, android.view.View.OnClickListener, ItineraryAdapter.OnEditListener {

	IItineraryDB db;
	long itinerary_id;
	ItineraryDetail detail;

	CheckBox edit;
	PopupWindow popupWindow;
	View editPanel;
	
	
	ItineraryAdapter mAdapter;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A missing extra yields -1, which is passed to the database lookup unchanged.
		itinerary_id = activity.getIntent().getLongExtra(
				EditeItineraryActivity.ITINERARY_ID, -1);
		db = DBFactory.getItineraryDB();
		detail = db.getItinerary(itinerary_id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// The popup panel is inflated here but wrapped in a PopupWindow only in onActivityCreated.
		editPanel = inflater.inflate(R.layout.popup_edit_itinerary, null);
		
		return inflater.inflate(R.layout.edit_itinerary_fragment, null, false);
	}

	View itinerary_title_view;
	TextView mItineraryName;
	TextView mCity;
	TextView mInfos;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (SosUniversalListView) getView().findViewById(R.id.list);
		edit = (CheckBox) getView().findViewById(R.id.edit_btn);
		edit.setOnCheckedChangeListener(editChangeListener);

		// The header view is inflated separately and added to the list later by initListView.
		itinerary_title_view= LayoutInflater.from(getView().getContext()).inflate(R.layout.itinerary_title, null);
		ImageView mImageView=(ImageView)itinerary_title_view.findViewById(R.id.imageView1);
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
		if(preferences.getBoolean("isLogin", false)){
			// avatar drawables are consecutive resource ids
			mImageView.setImageResource(2130837640+preferences.getInt("headIndex", 0));
		}
		
		getView().findViewById(R.id.dayIndex).setVisibility(View.GONE);
		mItineraryName=(TextView) itinerary_title_view.findViewById(R.id.textView1);
		mCity=(TextView) itinerary_title_view.findViewById(R.id.textView2);
		mInfos=(TextView) itinerary_title_view.findViewById(R.id.textView3);
		 
		 setTitle(TextUtils.isEmpty(detail.itineraryName)?"":detail.itineraryName);
		
		  // The panel isn't laid out yet, so it is measured by hand to give the popup explicit
		  // dimensions.
		  popupWindow=new PopupWindow(editPanel);
		  measureView(editPanel);
		  popupWindow.setHeight(editPanel.getMeasuredHeight());
		  popupWindow.setWidth(editPanel.getMeasuredWidth());
		  
		  //遍历注册监听器
		  for(int i = 0 ; i < 7 ; i ++){
			 // The loop relies on btn_0 through btn_6 having consecutive ids.
			 editPanel.findViewById(R.id.btn_0+i).setOnClickListener(this);
		  }
		  
		  // This must come last because it uses the header text views and the list set up above.
		  initListView();

	}

	@Override
	public boolean onBackPressed() {
		// An open panel is closed on back, and the press is consumed.
		if (edit.isChecked()) {
			edit.setChecked(false);
			return true;
		}
		return false;
	}

	CompoundButton.OnCheckedChangeListener editChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the popup centred over a grey overlay that unchecks the box when
			// tapped; unchecked dismisses both.
			Animation animation = null;
			if (isChecked) {
				animation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.edit_show);
				popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
				getView().findViewById(R.id.greyView).setVisibility(View.VISIBLE);
				
				getView().findViewById(R.id.greyView).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						edit.setChecked(false);
					}
				});
			} else {
				animation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.edit_hide);
				popupWindow.dismiss();
				getView().findViewById(R.id.greyView).setVisibility(View.GONE);
			}
			// fillAfter keeps the checkbox in its animation's end state.
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			edit.startAnimation(animation);
		}
	};
	int measuredHeight = 0;
	int measuredWidth = 0;

	/**
	 * Confirm handler for a deletion: it removes the route, reloads the list so the header counts
	 * refresh, then shows a toast.
	 */
	private class deleteClick implements android.content.DialogInterface.OnClickListener{
		long route_id;
		public deleteClick(long route_id) {
			this.route_id = route_id;
			
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DBFactory.getItineraryDB().deleteRoute(route_id);
			initListView();
			UtilToast.show("删除成功");			
		}
		
	}
	
	SosUniversalListView listView;

	/**
	 * Measures a view that isn't attached; if it has no layout params, MATCH_PARENT width and
	 * WRAP_CONTENT height are assumed. The width is left unconstrained unless the params give a
	 * fixed size. The height is exact only for a positive fixed height and otherwise unspecified.
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	//这里插入几个新增按钮事件监听
	@Override
	public void onClick(View v) {
		// Maps each add button to an item type: btn_0→6, btn_1→5, btn_2→4, btn_3→1, btn_4→3,
		// btn_5→2, btn_6→7. Route id -1 marks a new item.
		int itemType = -1;
		if(R.id.btn_0 == v.getId()){
			itemType = 6;
			
		}else if(v.getId() ==  R.id.btn_1){
			itemType = 5;
		}else if(v.getId() ==  R.id.btn_2){
			itemType = 4;
		}else if(v.getId()  ==  R.id.btn_3){
			itemType = 1;
		}else if(v.getId()  ==  R.id.btn_4){
			itemType = 3;
		}else if(v.getId()  ==  R.id.btn_5){
			itemType = 2;
		}else if(v.getId()  ==  R.id.btn_6){
			itemType = 7;
		}
		startActivityForResult(generateIntent(itemType, -1) , 0);
		// Unchecking closes the panel through editChangeListener.
		edit.setChecked(false);
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads on any result, including a cancel.
		initListView();

		// On success, scrolls to the item whose localRouteId equals the returned "result" id; the
		// position is offset by the header count because headers come before adapter rows.
		if (resultCode == Activity.RESULT_OK && data.hasExtra("result")&& mAdapter!=null) {
			long idx = data.getLongExtra("result", -1);
			int len = mAdapter.getCount();
			for (int i=0; i<len; i++) {
				RouteItem item = mAdapter.getItem(i);
				
				if (item.localRouteId == idx) {
					listView.setSelection(listView.getHeaderViewsCount()
							+ i);
					break;
				}
			}
		}

	}

	@Override
	public void onEdit(int position) {
		// Clamps position into 0..count-1; for example, 5 with 3 items gives 2, and -1 gives 0.
		int min = Math.min(Math.max(0, position), mAdapter.getCount() - 1);
		
		RouteItem item = mAdapter.getItem(min);
		startActivityForResult(generateIntent(item.itemType, item.localRouteId), 0);
		
	}

 

	/**
	 * Types 1, 2, 3, 5 and 7 open EditCommonActivity with the type as the "type" extra; 4 opens
	 * HotelEditActivity and 6 opens TrafficActivity. Any other type returns null.
	 */
	public Intent generateIntent(int itemType,long routeId) {

		Intent intent = null;

		switch (itemType) {

		case 1:
			intent = new Intent(getActivity(),EditCommonActivity.class);
				intent.putExtra("type", 1);
			break;
		case 2:
			intent = new Intent(getActivity(),EditCommonActivity.class);
				intent.putExtra("type", 2);
			break;
		case 3:
			intent = new Intent(getActivity(),EditCommonActivity.class);
			intent.putExtra("type", 3);
			break;
		case 4:
			intent = new Intent(getActivity(),HotelEditActivity.class);
			break;
		case 5:
			intent = new Intent(getActivity(),EditCommonActivity.class);
				intent.putExtra("type", 5);
			break;
		case 6:
			intent = new Intent(getActivity(),TrafficActivity.class);
			break;
		case 7:
			intent = new Intent(getActivity(),EditCommonActivity.class);
				intent.putExtra("type", 7);
			break;
		default:
			break;
		}

		if (intent != null) {
			intent.putExtra("itinerary_id", detail.itineraryId);
			// With existing items, the proposed start date and time follow the last item via
			// buildTime; an empty list gets only the itinerary's start date.
			if (mAdapter != null && mAdapter.getCount() > 0) {
				Date date = buildTime();

				String startDate = sdf1.format(date);
				String startTime = sdf2.format(date);
				intent.putExtra("start_date", startDate);

				intent.putExtra("start_time", startTime);

			} else {
				intent.putExtra("start_date", detail.startDate);
			}

			// The route id is sent only for an existing item; -1 leaves it out so the editor
			// creates a new one.
			if (routeId > -1) {
				intent.putExtra("local_rout_item_id", routeId);
			}

		}

		return intent;

	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The suggested start is the last item's start plus its duration plus 30 minutes. Types 6 and
	 * 4 use specialDate and specialTime with no duration; the others use startDate and startTime
	 * plus tourTime "H:M". Example: start 09:00 with tourTime "2:30" gives 12:00. If the hour part
	 * can't be parsed, the current time is returned.
	 */
	private Date buildTime() {

		RouteItem item = mAdapter.getItem(mAdapter.getCount() - 1);

		String time_str = "";
		Date date = new Date();
		long time = 0;
		try {
			if (item.itemType == 6 || item.itemType == 4) {

				time_str = item.specialDate + " " + item.specialTime;
			} else {
				String[] tourTime = item.tourTime.trim().split(":");
				time_str = item.startDate + " " + item.startTime;
				if (tourTime.length > 0) {
					time = 60 * 60 * 1000 * Integer.parseInt(tourTime[0].trim().trim());
				}
				if (tourTime.length > 1) {
					time = time + 60 * 1000 * Integer.parseInt(tourTime[1].trim().trim());
				}
			}

			date = sdf.parse(time_str);
			time += 1000 * 60 * 30 + date.getTime();

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time > 0) {
			date.setTime(time);
		}
		return date;
	}

	@Override
	public void onDelete(int position) {
	 
		// Uses the same clamp as onEdit. The confirmation names the item, and the deletion itself
		// happens only in deleteClick.
		int min = Math.min(Math.max(0, position), mAdapter.getCount() - 1);
		
		RouteItem item = mAdapter.getItem(min);
		
		DialogUtils.showDialog(
				getString(R.string.dialog_itinerary_route_delete_title),
				getString(R.string.dialog_itinerary_route_delete_message,
						item.name), true,
				getString(R.string.confirm), new deleteClick(item.localRouteId), getActivity());


	}
	
	
	public void initListView() {
		
		// Re-reads the itinerary each time so the header and list reflect the latest saves and
		// deletions.
		detail = db.getItinerary(itinerary_id);
		//更新总的基本数据
		getView().findViewById(R.id.dayIndex).setVisibility(View.GONE);
		
	    mItineraryName.setText(detail.itineraryName);
	    mCity.setText(CityStringTool.replaceCityPathSeparator2(detail.arrivalCityName));
	    // The day count is shown as at least 1.
	    mInfos.setText(getResources().getString(R.string.suggest_item_tips,detail.startDate,Math.max(detail.itineraryDays, 1),detail.routes));
	    
		int index = -1;
		
		// The cover index comes from the first character of coverImg, e.g. "3.jpg" gives 3. An
		// empty or non-numeric value falls back to a random 1..7, so the header may change on each
		// reload.
		if (!TextUtils.isEmpty(detail.coverImg)) {
			try {
				String num = detail.coverImg.substring(0, 1);
				index = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				index = Math.max(1, Math.min(new Random().nextInt(7), 7) + 1);
			}
		} else {
			index = Math.max(1, Math.min(new Random().nextInt(7), 7) + 1);
		}
		// cover background drawables are consecutive resource ids
		itinerary_title_view.setBackgroundResource(2130837687 + index
				- 1);
		
		 View dayIndex = getView().findViewById(R.id.dayIndex2);
		dayIndex.setVisibility(View.GONE);

		// The header is added only once so repeated reloads don't stack copies.
		if (listView.getHeaderViewsCount() < 1) {
			listView.addHeaderView(itinerary_title_view, null, false);
			listView.setPinnedHeaderView(dayIndex);
		}

		// A fresh adapter is built on each reload, with this fragment receiving its edit and
		// delete callbacks.
		mAdapter = new ItineraryAdapter(listView.getContext(), detail);
		//为adapter设置监听器
		mAdapter.setmEditListener(this);
		getView().findViewById(R.id.layout1).setVisibility(View.GONE);
		mAdapter.setHeadMode(1);
		// 0x66ffffff is white at alpha 0x66 (about 40%), used behind the pinned day header.
		dayIndex.setBackgroundColor(0x66ffffff);

 
		listView.setAdapter(mAdapter);
		// The adapter also handles row clicks.
		listView.setOnItemClickListener(mAdapter);
		
		
		
	}

 
}
