/*
 * Shows the city-tour screen: a grid of category tiles for the current city, a search box, and a
 * title that can be tapped to switch city. onActivityCreated builds the CityLocation that holds
 * the current city and fills the grid from getCitytourItem. onResume decorates the host's title
 * view, and onStop undoes that and releases the CityLocation. A city picked in CityListActivity
 * returns through onActivityResult, which stores it and rebuilds the grid, because the tile list
 * depends on the city. Tile taps go through ItemClickListener, which asks checkLocalData whether
 * the page may open and then starts the matching activity with the city's area_id.
 */
package com.obnolia.playmate.ui.citytour;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.db.DownloadDBImpl;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.base.CityLocation;
import com.obnolia.playmate.ui.citytour.cityguide.CityguideActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsListActivity;
import com.obnolia.playmate.ui.citytour.search.SearchKeyListActivity;
import com.obnolia.playmate.ui.citytour.specialty.SpecialtyListActivity;
import com.obnolia.playmate.ui.common.CityListActivity;
import com.obnolia.playmate.ui.common.ITitleListener;
import com.obnolia.playmate.ui.itinerary.SuggestActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CitytourFragment extends BaseFragment {

	/**
	 * Grid positions, in the order getCitytourItem adds the tiles (0 to 7). ItemClickListener
	 * compares the tapped adapter position against them, so reordering the tiles without updating
	 * these sends taps to the wrong page.
	 */
	private static final int CITYGUUIDE = 0;
	private static final int SCENIC = 1;
	private static final int BESTROUTE = 2;
	private static final int SHOPPING = 3;
	private static final int REPAST = 4;
	private static final int LODGING = 5;
	private static final int RECREATION = 6;
	private static final int SPECIALTY = 7;

	/**
	 * Key for the City extra sent to SuggestActivity; onActivityCreated and onActivityResult use
	 * the same literal "city" for arguments and result data.
	 */
	public static final String CITY = "city";

	/**
	 * Holds the currently selected city. It is created in onActivityCreated, so every tap handler
	 * and onStop depend on that having run first.
	 */
	private CityLocation mCityLocation;
	protected TextView titleTextView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {

		super.onResume();
		// The title view belongs to the host activity, so it is only decorated when the host
		// implements ITitleListener. This runs on every resume because onStop strips the
		// decoration again.
		if (getActivity() instanceof ITitleListener) {
			titleTextView = ((ITitleListener) getActivity()).getTitleView();

			Drawable drawable = getResources().getDrawable(R.drawable.change);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			titleTextView.setCompoundDrawables(null, null, drawable, null);
			titleTextView.setCompoundDrawablePadding(5);
			// Tapping the title opens the city list. Its answer comes back to onActivityResult,
			// which ignores the request code and acts on the result code.
			titleTextView.setOnClickListener(changeCityClickListener);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes the drawable and click listener again so the host's shared title view does not
		// keep this fragment's city-switch behaviour while the fragment is stopped.
		if (titleTextView != null) {
			titleTextView.setCompoundDrawables(null, null, null, null);
			titleTextView.setOnClickListener(null);
		}
		// Releases the CityLocation. The same instance is reused later, because only
		// onActivityCreated creates one.
		mCityLocation.onDestroy();
	}

	View.OnClickListener changeCityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(getActivity(),
					CityListActivity.class), 0);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		// Inflating with a null root and attachToRoot false returns the bare layout; the container
		// attaches it.
		return inflater.inflate(R.layout.citytour, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		EditText editText = (EditText) getView().findViewById(R.id.searchEditText);

		// Every touch-down on the search box opens the search page for the current city instead of
		// editing in place.
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(getView().getContext(),
							SearchKeyListActivity.class);
					intent.putExtra("cityId", mCityLocation.getCity().area_id);
					getView().getContext().startActivity(intent);
				}
				// Returning false leaves the touch unconsumed, so the EditText still gets its
				// normal handling of the event.
				return false;
			}
		});

		// Casts without the instanceof check used in onResume, so the host activity must implement
		// ITitleListener or this line throws ClassCastException.
		titleTextView = ((ITitleListener) getActivity()).getTitleView();

		City city = null;
		if (getArguments() != null && getArguments().containsKey("city")) {
			city = (City) getArguments().getSerializable("city");
		}
		// Passes the area name only when a City arrived in the fragment arguments; otherwise null
		// is passed. mCityLocation must be assigned before getCitytourItem runs, because that
		// method reads the city to decide on the ninth tile.
		mCityLocation = new CityLocation(titleTextView, city == null ? null
				: city.area_name, true);
		GridView gridview = (GridView) getView().findViewById(R.id.gridview);
		// Binds each map's icon resource id and name string to the tile layout's image and text
		// views, in the key order given.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getView().getContext(),
				getCitytourItem(), R.layout.citytour_item, new String[] {
						"citytour_item_icon", "citytour_item_name" }, new int[] {
						R.id.citytour_item_icon, R.id.citytour_item_name });
		gridview.setAdapter(simpleAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result code 200 is the only one treated as a chosen city, and data must then be
		// non-null. A missing city or the same city returns early without rebuilding. Any other
		// result code skips the update but still rebuilds the grid below.
		if (resultCode == 200) {
			City city = (City) data.getSerializableExtra("city");
			if (city == null || city.equals(mCityLocation.getCity())) {
				return;
			}
			mCityLocation.setCity(city);
		}

		// The grid is rebuilt rather than refreshed because the tile count can change with the
		// city (8 or 9 tiles).
		GridView gridview = (GridView) getView().findViewById(R.id.gridview);
		SimpleAdapter simpleAdapter = new SimpleAdapter(getView().getContext(),
				getCitytourItem(), R.layout.citytour_item, new String[] {
						"citytour_item_icon", "citytour_item_name" }, new int[] {
						R.id.citytour_item_icon, R.id.citytour_item_name });
		gridview.setAdapter(simpleAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());

	}

	/**
	 * Builds the tile data for the adapter: eight fixed tiles whose order matches the position
	 * constants, plus an optional ninth. getView() must already exist, so this can only run after
	 * onCreateView.
	 */
	private ArrayList<HashMap<String, Object>> getCitytourItem() {

		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("citytour_item_icon", R.drawable.citytour_icon1);
		map1.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name1));
		arrayList.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("citytour_item_icon", R.drawable.citytour_icon2);
		map2.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name2));
		arrayList.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("citytour_item_icon", R.drawable.citytour_icon3);
		map3.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name3));
		arrayList.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("citytour_item_icon", R.drawable.citytour_icon4);
		map4.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name4));
		arrayList.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("citytour_item_icon", R.drawable.citytour_icon5);
		map5.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name5));
		arrayList.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("citytour_item_icon", R.drawable.citytour_icon6);
		map6.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name6));
		arrayList.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("citytour_item_icon", R.drawable.citytour_icon7);
		map7.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name7));
		arrayList.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("citytour_item_icon", R.drawable.citytour_icon8);
		map8.put("citytour_item_name", getView().getResources().getString(
				R.string.citytour_item_name8));
		arrayList.add(map8);

		
		// The ninth tile is added only when the current city's area_name contains this fixed
		// city-name literal. For any other or unset city the list has 8 entries, and position 8
		// cannot be tapped.
		if(mCityLocation!=null && mCityLocation.getCity() != null && mCityLocation.getCity().area_name.contains("苏州")){
			HashMap<String, Object> map9 = new HashMap<String, Object>();
			map9.put("citytour_item_icon", R.drawable.citytour_icon9);
			map9.put("citytour_item_name", getView().getResources()
					.getString(R.string.citytour_item_name9));

			arrayList.add(map9);
		}
		return arrayList;
	}

    /**
     * Decides whether the tile at this position may open. It returns true whenever
     * NetUtil.checkNet() reports a connection. Offline, only the scenic tile can proceed, and only
     * if DownloadDBImpl reports the city's data as downloaded; every other case shows a one-button
     * dialog and returns false.
     */
    private boolean checkLocalData(int position){
        if(NetUtil.checkNet()){
            Log.i("DEBUG", "网络连接可用.........");
            return true;
        }else if(SCENIC == position ){
            String cityId = mCityLocation.getCity().area_id;
            Log.i("DEBUG", "cityId="+cityId);
            DownloadDBImpl mDownloadDBImpl = DownloadDBImpl.getInstance();
            boolean mIsDownloaded=  mDownloadDBImpl.isDownloaded(cityId);

            Log.i("DEBUG", "网络连接不可用,且当前欲访问景点页面........"+"isDownloaded="+mIsDownloaded);
            // Example: offline, position 1, and isDownloaded true returns true. The same tap with
            // isDownloaded false shows the no-network, no-data dialog and returns false.
            if(mIsDownloaded)
                return true;
            else{
                String mDialogConfirmStr = getResources().getString(R.string.confirm);
                String mDialogTipsStr = getResources().getString(R.string.no_network_and_no_data_access_scenic_point);

                DialogUtils.showDialog("",mDialogTipsStr,false,mDialogConfirmStr,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },getView().getContext());
                return false;
            }
        }else {
            String mDialogTipsStr = getResources().getString(R.string.no_local_data_point);
            String mDialogConfirmStr = getResources().getString(R.string.confirm);

            DialogUtils.showDialog("", mDialogTipsStr, false, mDialogConfirmStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, getView().getContext());
            Log.i("DEBUG", "弹出提示狂.......");
        return false;
        }
    }

	/**
	 * Turns a tile tap into an activity launch. position is the adapter index, so it matches the
	 * constants above. Every branch reads mCityLocation.getCity(), which assumes a city is set.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Position 8 is the conditional ninth tile. It skips checkLocalData, so it opens even
			// with no network.
			if (position == 8) {
				Intent intent = new Intent(getView().getContext(),
						ActivityLists.class);
				intent.putExtra("cityId", mCityLocation.getCity().area_id);
				getView().getContext().startActivity(intent);
			} else {
                // When checkLocalData returns false it has already shown its dialog, so nothing
                // more is done here.
                if(checkLocalData(position)){
                    switch (position) {
                        case CITYGUUIDE:
                            Intent intent1 = new Intent(getView().getContext(),
                                    CityguideActivity.class);
                            intent1.putExtra("cityId", mCityLocation.getCity().area_id);
                            getView().getContext().startActivity(intent1);
                            break;
                        case SPECIALTY:
                            Intent intent7 = new Intent(getView().getContext(),
                                    SpecialtyListActivity.class);
                            intent7.putExtra("cityId", mCityLocation.getCity().area_id);
                            getView().getContext().startActivity(intent7);
                            break;
                        case SCENIC:// 景点游览
                            Intent intent2 = new Intent(getView().getContext(),
                                    ScenicOrShopsListActivity.class);
                            intent2.putExtra("cityId", mCityLocation.getCity().area_id);
                            intent2.putExtra("cityItemName",
                                    getView().getContext().getResources().getString(R.string.scenic));
                            intent2.putExtra("cityItemType",
                                    getView().getContext().getResources().getString(R.string.scenic));
                            getView().getContext().startActivity(intent2);
                            break;
                        case BESTROUTE: {
                            // 最优路线
                            Intent intent = new Intent(getView().getContext(),
                                    SuggestActivity.class);
                            // The route page gets the whole City object under CITY instead of only
                            // the area_id extra used by the other pages.
                            intent.putExtra(CITY, mCityLocation.getCity());
                            getView().getContext().startActivity(intent);
                            break;
                        }
                        // 购物
                        case SHOPPING:
                            Intent intent3 = new Intent(getView().getContext(),
                                    ScenicOrShopsListActivity.class);
                            intent3.putExtra("cityId", mCityLocation.getCity().area_id);
                            intent3.putExtra("cityItemName",
                                    getView().getContext().getResources().getString(R.string.citytour_item_name4));
                            intent3.putExtra("cityItemType",
                                    getView().getContext().getResources().getString(R.string.shops));
                            getView().getContext().startActivity(intent3);
                            break;
                        case REPAST:// 餐饮
                            Intent intent4 = new Intent(getView().getContext(),
                                    ScenicOrShopsListActivity.class);
                            intent4.putExtra("cityId", mCityLocation.getCity().area_id);
                            intent4.putExtra("cityItemName",
                                    getView().getContext().getResources().getString(R.string.citytour_item_name5));
                            intent4.putExtra("cityItemType",
                                    getView().getContext().getResources().getString(R.string.shops));
                            getView().getContext().startActivity(intent4);
                            break;
                        case LODGING:// 住宿
                            Intent intent5 = new Intent(getView().getContext(),
                                    ScenicOrShopsListActivity.class);
                            intent5.putExtra("cityId", mCityLocation.getCity().area_id);
                            intent5.putExtra("cityItemName",
                                    getView().getContext().getResources().getString(R.string.citytour_item_name6));
                            intent5.putExtra("cityItemType",
                                    getView().getContext().getResources().getString(R.string.shops));
                            getView().getContext().startActivity(intent5);
                            break;
                        case RECREATION:// 娱乐
                            Intent intent6 = new Intent(getView().getContext(),
                                    ScenicOrShopsListActivity.class);
                            intent6.putExtra("cityId", mCityLocation.getCity().area_id);
                            intent6.putExtra("cityItemName",
                                    getView().getContext().getResources().getString(R.string.citytour_item_name7));
                            intent6.putExtra("cityItemType",
                                    getView().getContext().getResources().getString(R.string.shops));
                            getView().getContext().startActivity(intent6);
                            break;

                        // Positions with no matching case do nothing here.
                        default:
                            break;
                    }

                }

			}

		}

	}

}
