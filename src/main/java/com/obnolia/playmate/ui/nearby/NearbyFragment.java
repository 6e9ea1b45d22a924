/*
 * Shows a paged list of nearby places from the server, narrowed by a distance, a two-level
 * category and a sort order. Three filter buttons share one left and one right ListView, and the
 * left list's tag records which filter is showing. Picking an item updates the matching field,
 * resets PAGE_NUMBER to 0 and calls sendRequestCommand, whose reply comes back to this fragment in
 * onSuccess or onError. Pull-to-refresh and load-more reset or advance PAGE_NUMBER before sending
 * the same request. The title-bar map icon hands the loaded rows that have coordinates to a map
 * screen.
 */
package com.obnolia.playmate.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.googlemap.GoogleActivity;
import com.obnolia.playmate.core.googlemap.GoogleMapPoint;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.citytour.scenicshops.DataFilterAdapter;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;
import com.obnolia.playmate.ui.common.ITitleListener;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近的列表
 */
@SuppressLint("ResourceAsColor")
public class NearbyFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,IResponseListener,PushListView.OnRefreshListener{

	
	/**
	 * Labels and ids come as parallel arrays: the label at index i in a ValueList belongs to the
	 * id at index i in its IdList, so a tapped position reads both.
	 */
	private String[] dataDistanceValueList;
	private int[] dataDistanceIdList;
	
	private String[] peripheralTypeValueList;
	private String[] peripheralTypeIdList;
	
	private String[] scenicOrderValueList;
	private String[] scenicOrderIdList;
	
	private String[] shopsOrderValueList;
	private String[] shopsOrderIdList;
	
	//景点细分
	private String[] scenicTypeValueList;
	private String[] scenicTypeIdList;
	
	//购物细分
	private String[] shoppingTypeValueList;
	private String[] shoppingTypeIdList;
	
	//餐饮细分
	private String[] cateringTypeValueList;
	private String[] cateringTypeIdList;
	
	//住宿细分
	private String[] hotalTypeValueList;
	private String[] hotalTypeIdList;
	
	//娱乐细分
	private String[] entertainmentTypeValueList;
	private String[] entertainmentTypeIdList;
	
	
	private NearbyAdapter dataAdapter;
	
	private TextView noMessage;
	private ProgressBar progressBar;
	private PushListView dataListView;

	private ListView dataFilterLeftListview;
	private ListView dataFilterRightListview;

	/**
	 * Page index sent as pageId. At 0 a reply replaces the rows; above 0 a reply is appended.
	 */
	private int PAGE_NUMBER = 0;
	/**
	 * Search radius sent as distance. It starts at 1000 and is replaced by a dataDistanceIdList
	 * entry.
	 */
	private int distance = 1000;
	private int sortValue = 0;
	/**
	 * Second-level category id. sendRequestCommand clears it unless it still belongs to bigType.
	 */
	private String smallType="";
	/**
	 * First-level category: "" means all, and "1" to "5" choose the subdivision array and the sort
	 * list.
	 */
	private String bigType = "";
	private String sortType = "1";
	private Button distanceButton;
	private Button typeButton;
	private Button orderButton;
	/**
	 * Starts at 0, which is the value the adapter receives. After that it holds the icon chosen
	 * for the last tapped row.
	 */
	private int defaultDrawable;
	private LinearLayout dataFilterLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.nearby_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pager = inflater.inflate(R.layout.nearby, null, false);
		return pager;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: the arrays and views must exist before the first request touches the
		// progress bar and list, and before any click indexes the arrays.
		super.onActivityCreated(savedInstanceState);
		initVariable();
		initPageView();
		sendRequestCommand();
	}
	
	private void initVariable(){
		//距离
		dataDistanceValueList = getResources().getStringArray(R.array.distanceValue);
		dataDistanceIdList = getResources().getIntArray(R.array.distanceId);
		//周边标签
		peripheralTypeValueList = getResources().getStringArray(R.array.peripheralType);
		peripheralTypeIdList = getResources().getStringArray(R.array.peripheralTypeId);
		//景点排序
		scenicOrderValueList = getResources().getStringArray(R.array.scenicOrder);
		scenicOrderIdList = getResources().getStringArray(R.array.scenicOrderId);
		//商店排序
		shopsOrderValueList = getResources().getStringArray(R.array.shopsOrder);
		shopsOrderIdList = getResources().getStringArray(R.array.shopsOrderId);
		//景点细分
		scenicTypeValueList = getResources().getStringArray(R.array.scenicType);
		scenicTypeIdList = getResources().getStringArray(R.array.scenicTypeId);
		//购物细分
		shoppingTypeValueList = getResources().getStringArray(R.array.shoppingType);
		shoppingTypeIdList = getResources().getStringArray(R.array.shoppingTypeId);
		//餐饮细分
		cateringTypeValueList = getResources().getStringArray(R.array.cateringType);
		cateringTypeIdList = getResources().getStringArray(R.array.cateringTypeId);
		//住宿细分
		hotalTypeValueList = getResources().getStringArray(R.array.hotalType);
		hotalTypeIdList = getResources().getStringArray(R.array.hotalTypeId);
		//娱乐细分
		entertainmentTypeValueList = getResources().getStringArray(R.array.entertainmentType);
		entertainmentTypeIdList = getResources().getStringArray(R.array.entertainmentTypeId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The title bar belongs to the activity and outlives this fragment, so the icons shown by
		// initPageView are hidden here.
		ImageView filter=(ImageView) ((ITitleListener)getActivity()).getTitleBar().findViewById(R.id.cur);
		filter.setOnClickListener(null);
		filter.setVisibility(View.GONE);
		
		ImageView map=(ImageView) ((ITitleListener)getActivity()).getTitleBar().findViewById(R.id.mapIcon);
		map.setOnClickListener(this);
		map.setVisibility(View.GONE);
	}

	private void initPageView() {
		noMessage=(TextView) getView().findViewById(R.id.noMessage);
		progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		
		// The host activity must implement ITitleListener, or this cast throws ClassCastException.
		ImageView filter=(ImageView) ((ITitleListener)getActivity()).getTitleBar().findViewById(R.id.cur);
		filter.setOnClickListener(this);
		filter.setImageResource(R.drawable.filter);
		filter.setVisibility(View.VISIBLE);
		
		ImageView map=(ImageView) ((ITitleListener)getActivity()).getTitleBar().findViewById(R.id.mapIcon);
		map.setOnClickListener(this);
		map.setImageResource(R.drawable.map_btn);
		map.setVisibility(View.VISIBLE);
		
		dataFilterLayout = (LinearLayout) getView().findViewById(R.id.filterLayout);
		distanceButton = (Button) getView().findViewById(R.id.data_distance);
		distanceButton.setOnClickListener(this);
		typeButton = (Button) getView().findViewById(R.id.data_type);
		typeButton.setOnClickListener(this);		
		orderButton = (Button) getView().findViewById(R.id.data_order);
		orderButton.setOnClickListener(this);
		
		dataListView = (PushListView) getView().findViewById(R.id.data_listview);
		// Starts empty and is filled by onSuccess.
		dataAdapter = new NearbyAdapter(Controller.getIntance(), new ArrayList<NearbyList>(),defaultDrawable);
		dataListView.setAdapter(dataAdapter);
		dataListView.hideFoot();
		dataListView.setonRefreshListener(this);
		dataListView.setOnItemClickListener(this);
		
		dataFilterLeftListview = (ListView) getView().findViewById(R.id.data_filter_leftListview);
		dataFilterLeftListview.setOnItemClickListener(this);
		
		dataFilterRightListview = (ListView) getView().findViewById(R.id.data_filter_rightListview);
		dataFilterRightListview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left list's tag names the filter it holds. Tapping the same button while that list
		// is shown hides it, and tapping another button refills it.
		switch (v.getId()) {
		case R.id.data_type:
			// Closing the type filter reloads page 0 with the chosen category. The distance and
			// order filters close without a reload because their item taps already send one.
			if(dataFilterLeftListview.isShown()&&getResources().getString(R.string.data_type_left_list_tag).equalsIgnoreCase((String) dataFilterLeftListview.getTag())){
				dataFilterLeftListview.setVisibility(View.GONE);
				dataFilterRightListview.setVisibility(View.GONE);
				onRefresh();
			}else{
				dataFilterLeftListview.setVisibility(View.VISIBLE);
				dataFilterRightListview.setVisibility(View.VISIBLE);
				dataFilterLeftListview.setTag(getResources().getString(R.string.data_type_left_list_tag));
				dataFilterLeftListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), peripheralTypeValueList));
				//设置右边
				dataFilterRightListview.setTag(getResources().getString(R.string.data_type_right_list_tag));
				// The right list is rebuilt from the current bigType so earlier subdivisions
				// reappear. With no category, smallType is cleared and the right list is empty.
				if("".equalsIgnoreCase(bigType)){
					smallType="";
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), new String[0]));
				}else if("1".equalsIgnoreCase(bigType)){
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), cateringTypeValueList));
				}else if("2".equalsIgnoreCase(bigType)){
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), shoppingTypeValueList));
				}else if("3".equalsIgnoreCase(bigType)){
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), entertainmentTypeValueList));
				}else if("4".equalsIgnoreCase(bigType)){
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), hotalTypeValueList));
				}else if("5".equalsIgnoreCase(bigType)){
					dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), scenicTypeValueList));
				}
			}
			
			break;
		case R.id.data_distance:
			if(dataFilterLeftListview.isShown()&&getResources().getString(R.string.data_distance_list_tag).equalsIgnoreCase((String) dataFilterLeftListview.getTag())){
				dataFilterLeftListview.setVisibility(View.GONE);
			}else{
				dataFilterLeftListview.setVisibility(View.VISIBLE);
				dataFilterRightListview.setVisibility(View.GONE);
				dataFilterLeftListview.setTag(getResources().getString(R.string.data_distance_list_tag));
				dataFilterLeftListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), dataDistanceValueList));
			}
			break;
		case R.id.data_order:
			if(dataFilterLeftListview.isShown()&&getResources().getString(R.string.data_order_list_tag).equalsIgnoreCase((String) dataFilterLeftListview.getTag())){
				dataFilterLeftListview.setVisibility(View.GONE);
			}else{
				dataFilterLeftListview.setVisibility(View.VISIBLE);
				dataFilterRightListview.setVisibility(View.GONE);
				dataFilterLeftListview.setTag(getResources().getString(R.string.data_order_list_tag));
				// bigType "5" gets the scenic sort options and every other value, including "",
				// gets the shop options. onItemClick uses the same test, so positions match the
				// list that was shown.
				if("5".equalsIgnoreCase(bigType)){
					dataFilterLeftListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), scenicOrderValueList));
				}else{
					dataFilterLeftListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), shopsOrderValueList));
				}
			}
			
			

			break;
		
		case R.id.mapIcon:
			googleMapEvent();
			break;
		case R.id.cur:
			// The filter icon shows or hides the whole filter bar.
			if(dataFilterLayout.getVisibility() == View.VISIBLE){
				dataFilterLayout.setVisibility(View.GONE);
			}else{
				dataFilterLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

	}
	
	
	private void googleMapEvent() {
		// If the Google Maps class cannot be loaded, a toast is shown and no map screen starts.
		try {
			Class.forName("com.google.android.maps.MapActivity");
		} catch (Exception e) {
			UtilToast.show("手机没有内置谷歌地图服务，无法使用！");
			return;
		}
		
		ArrayList<GoogleMapPoint> points=new ArrayList<GoogleMapPoint>();
		for(int i=0;i<dataAdapter.getCount();i++){
			NearbyList  p=dataAdapter.getItem(i);
			double lat=p.latitudeGoogle;
			double lon=p.longitudeGoogle;
			// Only rows whose latitude and longitude are both above zero are sent. For example,
			// (0, 0) and (-33.9, 18.4) are both skipped.
			if((lat-0.0)>0.0&&(lon-0.0)>0.0){
				GoogleMapPoint pt=new GoogleMapPoint();
				pt.longitude=lon;
				pt.latitude=lat;
				pt.name="周边";
				// A 14-character code is treated as a scenic item, and any other length as a shop.
				if(p.code.length()==14){
					pt.cityItemType = getResources().getString(R.string.scenic);
				}else{
					pt.cityItemType = getResources().getString(R.string.shops);
				}
				// This is whatever the last row tap stored, or 0 if there was none.
				pt.defaultDrawable = defaultDrawable;
				pt.picSrc=p.picSrc;
				pt.dataId=p.code;
				pt.dataName=p.name;
				pt.dataRated=p.score;
				pt.dataType=p.categoryName;
				pt.dataGrade="";
				points.add(pt);
			}
		}
		Intent intent=new Intent(Controller.getIntance(),GoogleActivity.class);
		// The points travel under the key GOOGLE_POINT_ARRAY.
		intent.putParcelableArrayListExtra("GOOGLE_POINT_ARRAY", points);
		startActivity(intent);
	}
	
	
	private void sendRequestCommand() {
		// Only the first page hides the list behind the progress bar. Later pages load while the
		// current rows stay visible.
		if(PAGE_NUMBER ==0){
			dataListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		noMessage.setVisibility(View.GONE);
		
		Request request = new Request();
		request.params = new HashMap<String, Object>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// smallType survives only if it starts with bigType and has at least 4 characters. With
		// bigType "1", "1001" is kept; after switching to "2", it is cleared. With bigType ""
		// every string passes startsWith, so only the length test applies.
		if (!smallType.startsWith(bigType)||smallType.length()<4) {
			smallType = "";
		}
		maps.put("smallType", smallType);
		maps.put("bigType", bigType);
		maps.put("sortType", sortType);
		maps.put("sortValue", sortValue);
		maps.put("pageId", PAGE_NUMBER);
		// The page size of 20 matches the end-of-list test in onSuccess.
		maps.put("countPerPage", 20);
		maps.put("distance", distance);
		maps.put("latlngType", 1);
		// The value is sent as "latitude,longitude", or as an empty string when there is no
		// location fix.
		BDLocation location=Controller.getIntance().location;
		if(location!=null){
			maps.put("latlng", location.getLatitude()+","+location.getLongitude());
		}else{
			maps.put("latlng","");
		}
		request.command = 8410;
		request.params.putAll(maps);
		// This fragment is passed as the listener, so the reply arrives in onSuccess or onError.
		Controller.getIntance().executeCommand(this, request, 4105);
	}

	@Override
	public void onSuccess(Response response) {
		if(response != null && response.result != null){
			// An unchecked cast: a result that is not a list of NearbyList throws
			// ClassCastException here.
			ArrayList<NearbyList> dataList = (ArrayList<NearbyList>) response.result;
			progressBar.setVisibility(View.GONE);
			
			// Fewer than 20 rows marks the last page. For example, 7 rows show the completion
			// footer and 20 rows keep load-more. A final page of exactly 20 only ends when the
			// next page returns no rows.
			if(dataList.size() < 20){
				dataListView.showFootComplete();
			}else{
				dataListView.showFoot();
			}
			
			if(dataList.size()>0){
				dataListView.setVisibility(View.VISIBLE);
				// Page 0 replaces the rows, so results from a new filter never mix with the old
				// ones.
				if(PAGE_NUMBER == 0){//如果是第一页
					noMessage.setVisibility(View.GONE);
					dataAdapter.changeData(dataList);
				}else{
					dataAdapter.addMore(dataList);
				}
			}else{
				// An empty first page shows the empty message; an empty later page only shows a
				// toast.
				if(PAGE_NUMBER == 0){
					noMessage.setVisibility(View.VISIBLE);
					dataListView.setVisibility(View.GONE);
					//提示无数据
					UtilToast.show(getResources().getString(R.string.no_data),UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
				}else{
					UtilToast.show(getResources().getString(R.string.no_more_data),UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
				}
			}
		}else{
			UtilToast.show(getResources().getString(R.string.list_data_is_null),UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
		}
		// Called on every path so the refresh and load-more indicators stop.
		loadComplete();
	}

	@Override
	public void onError(Response response) {
		
		// The server message is shown only for status "F" with a non-null message.
		if(response != null && "F".equalsIgnoreCase(response.status)&&response.message != null){
			UtilToast.show(response.message,UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
		}
		// Undoes the increment from addMore, so the same page is requested again next time.
		PAGE_NUMBER = Math.max(0, PAGE_NUMBER - 1);
		progressBar.setVisibility(View.GONE);
		// The list is made visible again because a first-page request hid it.
		dataListView.setVisibility(View.VISIBLE);
		loadComplete();
	}
	
	@Override
	public void onRefresh() {
		PAGE_NUMBER = 0;
		sendRequestCommand();
	}

	@Override
	public void addMore() {
		PAGE_NUMBER++;
		sendRequestCommand();
	}
	
	private void loadComplete() {
		// Both indicators are ended because either gesture may have started the request.
		dataListView.onAddMoreComplete();
		dataListView.onRefreshComplete();
	}
	
	
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One handler serves the result list and the filter lists; the parent's tag tells them
		// apart.
		if(getResources().getString(R.string.data_list_tag).equalsIgnoreCase((String) parent.getTag())){
			Intent intent = new Intent(Controller.getIntance(),ScenicOrShopsDetailActivity.class);
			// List positions are one ahead of adapter indexes: position 1 reads item 0. The first
			// digit of the category picks the icon and item type, 1 to 4 as shops and 5 as scenic.
			// Any other digit adds no cityItemType and leaves defaultDrawable unchanged.
			if (String.valueOf(dataAdapter.getItem(position-1).categoryId).startsWith("1")) {
				defaultDrawable = R.drawable.catering_small_icon;
				intent.putExtra("cityItemType",getResources().getString( R.string.shops));
			} else if (String.valueOf(dataAdapter.getItem(position-1).categoryId).startsWith("2")) {
				defaultDrawable = R.drawable.shopping_small_icon;
				intent.putExtra("cityItemType",getResources().getString( R.string.shops));
			} else if (String.valueOf(dataAdapter.getItem(position-1).categoryId).startsWith("3")) {
				defaultDrawable = R.drawable.entertainment_small_icon;
				intent.putExtra("cityItemType",getResources().getString( R.string.shops));
			} else if (String.valueOf(dataAdapter.getItem(position-1).categoryId).startsWith("4")) {
				defaultDrawable = R.drawable.hotel_small_icon;
				intent.putExtra("cityItemType",getResources().getString( R.string.shops));
			} else if (String.valueOf(dataAdapter.getItem(position-1).categoryId).startsWith("5")) {
				defaultDrawable = R.drawable.scenic_small_icon;
				intent.putExtra("cityItemType",getResources().getString( R.string.scenic));
				
			}

			intent.putExtra("defaultDrawable", defaultDrawable);
			intent.putExtra("dataId", dataAdapter.getItem(position-1).code);
			intent.putExtra("cityItemName", dataAdapter.getItem(position-1).name);
			intent.putExtra("scenicSmallPic", dataAdapter.getItem(position-1).picSrc);
			startActivity(intent);
		}else if(getResources().getString(R.string.data_type_left_list_tag).equalsIgnoreCase((String) parent.getTag())){
			// The tapped row gets grey3 and every other attached row gets white3.
			for (int i = 0; i < dataFilterLeftListview.getChildCount(); i++){
				LinearLayout tv= (LinearLayout) dataFilterLeftListview.getChildAt(i);
                        if (i==position)
                        	tv.setBackgroundColor(getResources().getColor(R.color.grey3));
                        else
                        	tv.setBackgroundColor(getResources().getColor(R.color.white3));
			}
			PAGE_NUMBER =0;
			// Choosing "" (all) closes both lists and requests at once. Any other category only
			// fills the right list, and the request waits for a subdivision tap or for the type
			// button to close the filter.
			bigType = peripheralTypeIdList[position];
			typeButton.setText("过滤:"+peripheralTypeValueList[position]);
			dataFilterLeftListview.setVisibility(View.VISIBLE);
			dataFilterRightListview.setVisibility(View.VISIBLE);
			
			if("".equalsIgnoreCase(bigType)){
				dataFilterLeftListview.setVisibility(View.GONE);
				dataFilterRightListview.setVisibility(View.GONE);
				smallType = "";
				//发送请求
				sendRequestCommand();
			}else if("1".equalsIgnoreCase(bigType)){
				dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), cateringTypeValueList));
			}else if("2".equalsIgnoreCase(bigType)){
				dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), shoppingTypeValueList));
			}else if("3".equalsIgnoreCase(bigType)){
				dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), entertainmentTypeValueList));
			}else if("4".equalsIgnoreCase(bigType)){
				dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), hotalTypeValueList));
			}else if("5".equalsIgnoreCase(bigType)){
				dataFilterRightListview.setAdapter(new DataFilterAdapter(Controller.getIntance(), scenicTypeValueList));
			}
		}else if(getResources().getString(R.string.data_type_right_list_tag).equalsIgnoreCase((String) parent.getTag())){
			PAGE_NUMBER =0;
			if("".equalsIgnoreCase(bigType)){
				smallType = "";
				typeButton.setText("过滤:全部");
			}else if("1".equalsIgnoreCase(bigType)){
				// The subdivision id comes from the id array that sits alongside the label array
				// shown for this bigType.
				smallType = cateringTypeIdList[position];
				typeButton.setText("过滤:"+cateringTypeValueList[position]);
			}else if("2".equalsIgnoreCase(bigType)){
				smallType = shoppingTypeIdList[position];
				typeButton.setText("过滤:"+shoppingTypeValueList[position]);
			}else if("3".equalsIgnoreCase(bigType)){
				smallType = entertainmentTypeIdList[position];
				typeButton.setText("过滤:"+entertainmentTypeValueList[position]);
			}else if("4".equalsIgnoreCase(bigType)){
				smallType = hotalTypeIdList[position];
				typeButton.setText("过滤:"+hotalTypeValueList[position]);
			}else if("5".equalsIgnoreCase(bigType)){
				smallType = scenicTypeIdList[position];
				typeButton.setText("过滤:"+scenicTypeValueList[position]);
			}
			dataFilterLeftListview.setVisibility(View.GONE);
			dataFilterRightListview.setVisibility(View.GONE);
			
			//发送请求
			sendRequestCommand();
		
		}else if(getResources().getString(R.string.data_order_list_tag).equalsIgnoreCase((String) parent.getTag())){
			PAGE_NUMBER =0;
			// This repeats the bigType "5" test from onClick, so position indexes the same array
			// the user saw.
			if("5".equalsIgnoreCase(bigType)){
				sortType = scenicOrderIdList[position];
				orderButton.setText("排序:"+scenicOrderValueList[position]);
			}else{
				sortType = shopsOrderIdList[position];
				orderButton.setText("排序:"+shopsOrderValueList[position]);
			}
			
			dataFilterLeftListview.setVisibility(View.GONE);
			sendRequestCommand();
		
		}else if(getResources().getString(R.string.data_distance_list_tag).equalsIgnoreCase((String) parent.getTag())){
			PAGE_NUMBER =0;
			// The radius is read from the int id array at the tapped position.
			distance =dataDistanceIdList[position];
			distanceButton.setText("范围:"+dataDistanceValueList[position]);
			dataFilterLeftListview.setVisibility(View.GONE);
			sendRequestCommand();
		
		}
		
	}

}
