/*
 * Shows a paged list of places near the device's last known location. It has a filter panel for
 * category, distance and sort order, plus title-bar buttons for a map view and for showing the
 * panel. Each filter listener stores its choice in a field and calls mListView.onRefresh.
 * loadPage, the PageLoader callback registered in findViews, sends those fields with the location
 * as one request. The response reaches onSuccess or onError through the listener from
 * mListView.getResponseListener, and onSuccess either creates the adapter or appends the page to
 * it. Item clicks open a detail screen chosen by category, and the map button sends the loaded
 * places to GoogleActivity.
 */
package com.obnolia.playmate.ui.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.citytour.scenicshops.CateDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.EntertainmentDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.HotelDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ShopDetailActivity;
import com.obnolia.playmate.ui.common.ITitleListener;
import com.obnolia.playmate.ui.widget.FilterView;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 周边列表
 */
public class NearbyListFragment extends BaseFragment implements IResponseListener, View.OnClickListener,
        AdapterView.OnItemClickListener, PageFooter.PageLoader {

    /**
     * 景点/商店列表对象
     */
    private PushListView2 mListView;

    /**
     * 景点/商店列表适配器
     */
    private NearbyListAdapter mListAdapter;
    /**
     * 当前页的数据
     */
    private ArrayList<NearbyList> mList;
    /**
     * 过滤控件
     */
    FilterView mFilterView;
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 没有数据提示
     */
    private TextView mNoMSGTextView;

    /**
     * Request defaults sent with every page: sort type "1", latlngType 1 and 20 rows per page. The
     * sort value starts at 0 and the distance at DEFAULT_DISTANCE (1000) until a filter changes
     * them.
     */
    private String mSortType = "1";
    private int mLatLngType = 1;

    /**
     * Category filters; both stay null, and are sent as null, until the category filter is used.
     */
    private String  mBigType, mSmallType;
    private int mPageCount = 20;

    private final int DEFAULT_DISTANCE = 1000;
    private int mDistance = DEFAULT_DISTANCE;
    private int mSortValue;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setTitle(R.string.nearby_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("MSG", "onActivityCreated----------->");
        // findViews must run before onRefresh because onRefresh is called on mListView, which
        // findViews assigns; initFilterType only registers listeners that use mListView later.
        initFilterType();
        findViews();
        mListView.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.logInfo("MSG", "onResume---->");
        // The title-bar buttons are shown and bound on every resume, and hidden and unbound in
        // onStop, since the title bar belongs to the host activity.
        initMapButton();
        initFilterButton();
    }

    /**
     * 初始化过滤类型数据
     */
    private void initFilterType() {
        mFilterView = (FilterView) getView().findViewById(R.id.filterView1);

        // The "all" entry has no sub-type arrays (-1); the group numbers 1 to 5 follow the same
        // category order as the first-digit mapping in NearbyList.getDefaultImgId, catering
        // through scenic.
        FilterView.SpringModel spm0 = new FilterView.SpringModel(R.drawable.nearby_icon0, "全部", 0, -1, -1, -1);
        FilterView.SpringModel spm1 = new FilterView.SpringModel(R.drawable.nearby_icon1, "餐饮", 1
                , R.array.cateringType, R.array.cateringTypeId, -1);
        FilterView.SpringModel spm2 = new FilterView.SpringModel(R.drawable.nearby_icon2, "购物", 2
                , R.array.shoppingType, R.array.shoppingTypeId, -1);
        FilterView.SpringModel spm3 = new FilterView.SpringModel(R.drawable.nearby_icon3, "娱乐", 3,
                R.array.entertainmentType, R.array.entertainmentTypeId, -1);
        FilterView.SpringModel spm4 = new FilterView.SpringModel(R.drawable.nearby_icon4, "住宿", 4,
                R.array.hotalType, R.array.hotalTypeId, -1);
        FilterView.SpringModel spm5 = new FilterView.SpringModel(R.drawable.nearby_icon5, "景点", 5,
                R.array.scenicType, R.array.scenicTypeId, -1);

        // The distance filter's ids must be integers, since distanceOnFilterClickListener parses
        // them with Integer.parseInt.
        mFilterView.setFilter1(R.array.distanceValue, R.array.distanceId, -1, "范围", 3,
                distanceOnFilterClickListener);

        /** 大小分类（各自分类名Resource 各自分類IDResource 當前GroupIndex 當前指標 兩兩一組的Data Modle）*/
        mFilterView.setFilter0("过滤", 0, 0, bigSmallTypeFilterClickListener2, spm0, spm5, spm1, spm2, spm3, spm4);

        // The sort filter gets a third array of sort values, which sortFilterClickListener
        // receives as its third argument and parses as an integer.
        mFilterView.setFilter2(R.array.shopsOrder, R.array.shopsOrderId, R.array.shopsSortValue,
                "排序 ", 0, sortFilterClickListener);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Response response) {
        // The progress bar is hidden first, so it disappears even when the result is null.
        closeLoadingProgressBar();
        if (response != null && response.result != null) {
            // mList holds only the page just received; accumulated rows live in the adapter
            // through addMore.
            mList = (ArrayList<NearbyList>) response.result;
            if (!(response.result instanceof ArrayList<?>)) {
                Log.i("NearbyListFragment", "onSuccess()---> response.result is not instanceof ArrayList.");
            } else {
                // An empty page shows the no-data text only while the list has no rows. The first
                // non-empty result creates the adapter, and later ones are appended through addMore.
                if (mList == null || mList.size() < 1) {
                    if (mListAdapter == null || mListAdapter.getCount() == 0) showNoDataMessage();
                } else {
                    hiddenNoDataMessage();
                    if (mListAdapter == null) {
                        mListAdapter = new NearbyListAdapter(mList, mListView.getContext());
                        mListView.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.addMore(mList);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Response response) {
        // A failed request only hides the progress bar and shows a toast; rows already shown stay
        // in place.
        closeLoadingProgressBar();
        UtilToast.show("加载失败，请稍后重试！");
    }

    // 地图按钮和过滤按钮响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapIcon:
                googleMapEvent();
                break;
            case R.id.cur:
                filterData();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadPage(int pageNumber) {
        // Page requests go straight to loadData, which chooses between network and local loading.
        loadData(pageNumber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of adapter indexes, so position 1 reads item 0.
        NearbyList nearbyBean = (NearbyList) mListAdapter.getItem(position - 1);
        // The code is required because it is the only value passed to the detail screen.
        if (nearbyBean == null || nearbyBean.code == null || "".equals(nearbyBean.code)) {
            LogManager.logError(NearbyListFragment.class.getSimpleName(),
                    "nearbyBean=" + nearbyBean+ ", nearbyBean.code=" + (nearbyBean == null ? null : nearbyBean.code));
            return;
        }
        // The icon id doubles as the category key: categoryId 305 yields the entertainment icon
        // and opens EntertainmentDetailActivity, while -1 leaves cls null and the click is only
        // logged.
        int cateId = nearbyBean.getDefaultImgId();
        Class<?> cls = null;
        switch (cateId) {
            case R.drawable.scenic_small_icon:
                cls = ScenicDetailActivity.class;
                break;
            case R.drawable.shopping_small_icon:
                cls = ShopDetailActivity.class;
                break;
            case R.drawable.entertainment_small_icon:
                cls = EntertainmentDetailActivity.class;
                break;
            case R.drawable.hotel_small_icon:
                cls = HotelDetailActivity.class;
                break;
            case R.drawable.catering_small_icon:
                cls = CateDetailActivity.class;
                break;
        }
        if (cls == null) {
            LogManager.logError(NearbyListFragment.class.getSimpleName(),
                    "onItemClick()---> defaultImgId="+ cateId);
            return;
        }
        // The detail screen receives the place's code as the "id" extra.
        Intent intent = new Intent(mListView.getContext(), cls);
        intent.putExtra("id", nearbyBean.code);
        startActivity(intent);
    }

    /**
     * 加载数据
     *
     * @param pageNumber 页码
     */
    private void loadData(int pageNumber) {
        // The progress bar is only shown on the network path, and onSuccess or onError hides it.
        if (Tools.isNetworkWell()) {
            showLoadingProgressBar();
            loadNetworkData(pageNumber);
        } else {
            loadLocalData();
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
    }

    /**
     * 从网络加载周边数据
     *
     * @param pageNumber 页码
     */
    private void loadNetworkData(int pageNumber) {
        // Every page request repeats all filter fields with the new page number; the location
        // comes from getLocation and is an empty string when there is no fix.
        Request request = new Request();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("distance", mDistance);
        params.put("countPerPage", mPageCount);
        params.put("pageId", pageNumber);
        params.put("sortType", mSortType);
        params.put("sortValue", mSortValue);
        params.put("latlng", getLocation());
        params.put("smallType", mSmallType);
        params.put("bigType", mBigType);
        params.put("latlngType", mLatLngType);

        request.params = params;
        request.command = 8410;
        // Responses go through the list view's wrapper around this fragment, which leads to
        // onSuccess or onError.
        Controller.getIntance().executeCommand(mListView.getResponseListener(this), request, 4105);
    }


    /**
     * 大小分类过滤监听事件
     */
    FilterView.onFilterClickListener2 bigSmallTypeFilterClickListener2 = new FilterView.onFilterClickListener2() {
        @Override
        public void onFilterItemClick(String bigTypeText, String bigType, String smallTypeText, String smallType, String showText) {
            // Both types are replaced together, then the list is reloaded with them.
            mBigType = bigType;
            mSmallType = smallType;
            mListView.onRefresh();
        }
    };

    /**
     * 范围过滤监听事件
     */
    FilterView.OnFilterClickListener distanceOnFilterClickListener = new FilterView.OnFilterClickListener() {
        @Override
        public void onFilterItemClick(String distanceText, String distance, String showText) {
            // A non-numeric distance id throws NumberFormatException here.
            mDistance = Integer.parseInt(distance);
            mListView.onRefresh();
        }
    };
    /**
     * 排序监听事件
     */
    FilterView.OnFilterClickListener sortFilterClickListener = new FilterView.OnFilterClickListener() {
        @Override
        public void onFilterItemClick(String sortText, String sortType, String sortValue) {
            // The third argument carries the sort value, not display text; it is parsed before the
            // sort type is stored.
            mSortValue = Integer.parseInt(sortValue);
            mSortType = sortType;
            mListView.onRefresh();
        }
    };

    /**
     * 显示或隐藏过滤控件
     */
    private void filterData() {
        // Toggles between VISIBLE and GONE; an INVISIBLE panel counts as shown and is hidden.
        if (mFilterView.getVisibility() == View.GONE) {
            mFilterView.setVisibility(View.VISIBLE);
        } else {
            mFilterView.setVisibility(View.GONE);
        }
    }

    /**
     * 获得经纬度信息
     *
     * @return
     */
    private String getLocation() {
        String latitude = "";
        BDLocation location = Controller.getIntance().location;
        if (location == null) {
            return latitude;
        }
        // Latitude 31.2 and longitude 121.5 give "31.2,121.5".
        latitude = new StringBuilder().append(location.getLatitude()).append(",")
                .append(location.getLongitude()).toString();
        return latitude;
    }

    /**
     * 显示加载进度条
     */
    private void showLoadingProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭加载进度条
     */
    private void closeLoadingProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 没有数据提示
     */
    private void showNoDataMessage() {
        mNoMSGTextView.setVisibility(View.VISIBLE);

    }

    /**
     * 显示正常数据，隐藏提示信息
     */
    private void hiddenNoDataMessage() {
        mNoMSGTextView.setVisibility(View.GONE);
    }

    private void initMapButton() {
        // The host activity must implement ITitleListener, or this cast fails with
        // ClassCastException.
        ImageView img = (ImageView) ((ITitleListener) getActivity()).getTitleBar().findViewById(R.id.mapIcon);
        img.setImageResource(R.drawable.map_btn);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(this);
    }

    private void initFilterButton() {
        ImageView rightButton = (ImageView) ((ITitleListener) getActivity()).getTitleBar().findViewById(R.id.cur);
        rightButton.setImageResource(R.drawable.filter);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides both title-bar buttons and clears their listeners, undoing initMapButton and
        // initFilterButton.
        ImageView rightButton = (ImageView) ((ITitleListener) getActivity()).getTitleBar().findViewById(R.id.cur);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(null);

        ImageView img = (ImageView) ((ITitleListener) getActivity()).getTitleBar().findViewById(R.id.mapIcon);
        img.setVisibility(View.GONE);
        img.setOnClickListener(null);
    }

    /**
     * 查找界面控件
     */
    private void findViews() {
        mListView = (PushListView2) getView().findViewById(R.id.data_listview);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mNoMSGTextView = (TextView) getView().findViewById(R.id.noMessage);
        // Registers this fragment as the page loader, so paging calls loadPage.
        mListView.setPageLoader(this);

        mListView.setOnItemClickListener(this);
    }

    /**
     * 谷歌地图地图按钮处理事件
     */
    private void googleMapEvent() {
        try {
            // The Google Maps library is probed by class name; without it a toast is shown and no
            // map opens.
            Class.forName("com.google.android.maps.MapActivity");
        } catch (Exception e) {
            UtilToast.show("手机没有内置谷歌地图服务，无法使用！");
            return;
        }
        ArrayList<GoogleMapPoint> nearbyList = new ArrayList<GoogleMapPoint>();
        // 数据尚未加载时适配器为空
        int count = mListAdapter == null ? 0 : mListAdapter.getCount();
        for (int i = 0; i < count; i++) {
            NearbyList nb = (NearbyList) mListAdapter.getItem(i);
            if (nb == null) {
                continue;
            }
            double latitude = nb.latitudeGoogle;
            double longitude = nb.longitudeGoogle;
            // Only places with both coordinates above zero are plotted, so a zero or negative
            // latitude or longitude leaves a place off the map.
            if ((latitude - 0.0) > 0.0) {
                if ((longitude - 0.0) > 0.0) {
                    GoogleMapPoint g = new GoogleMapPoint();
                    g.longitude = longitude;
                    g.latitude = latitude;

                    g.name = "周边";
                    // A place of the scenic category is labelled as a scenic spot, any other as a
                    // shop.
                    if (nb.getDefaultImgId() == R.drawable.scenic_small_icon) {
                        g.cityItemType = getResources().getString(R.string.scenic);
                    } else {
                        g.cityItemType = getResources().getString(R.string.shops);
                    }

                    // The category icon id is also sent as the marker's default drawable, so a -1
                    // passes through unchanged.
                    g.defaultDrawable = nb.getDefaultImgId();
                    g.picSrc = nb.picSrc;

                    g.dataId = nb.code;
                    g.dataName = nb.name;
                    g.dataRated =  nb.score;
                    g.dataType = nb.categoryName;
                    // NearbyList has no grade field, so the grade is sent empty.
                    g.dataGrade = "";
                    nearbyList.add(g);
                }
            }
        }
        Intent mapIntent = new Intent(Controller.getIntance(), GoogleActivity.class);
        // Places without usable coordinates were skipped, so the list may be empty, and it is sent
        // even then.
        mapIntent.putParcelableArrayListExtra("GOOGLE_POINT_ARRAY", nearbyList);
        startActivity(mapIntent);
    }
}
