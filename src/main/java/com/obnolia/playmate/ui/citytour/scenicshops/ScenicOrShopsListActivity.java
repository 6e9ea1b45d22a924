/*
 * Lists scenic spots or merchants for one city, chosen by intent extras, with a type filter, a
 * sort order, pull-to-refresh and paging in steps of 20 rows. Online, each load builds a command
 * request for Controller and passes this activity as the listener; onSuccess replaces the rows on
 * page 0 and appends them on later pages. Offline, rows come from a per-city local database file
 * instead. PAGE_NUMBER is the shared page cursor: refresh and filter changes reset it to 0,
 * addMore advances it, and onError steps it back. initVariable must run before initPageView,
 * because the latter reads the order arrays it fills.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.dao.impl.ScenicDAOImpl;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenicOrShopsListActivity extends SpeakerActivity implements
        AdapterView.OnItemClickListener, IResponseListener, PushListView.OnRefreshListener {

    private DataAdapter dataAdapter;
    private PushListView dataListView;
    private String cityId;
    private String cityItemName;
    private String cityItemType;
    private String dataTypeId;
    /**
     * dataTypeValueList and dataTypeIdList are parallel arrays: a filter label and the id sent for
     * it share the same index.
     */
    private String[] dataTypeValueList;
    private String[] dataTypeIdList;
    private String dataOrderId;
    /**
     * Sort labels and sort ids are paired by index in the same way; index 1 is the default order
     * chosen in initPageView.
     */
    private String[] dataOrderValueList;
    private String[] dataOrderIdList;
    /**
     * Set to "1" in initPageView and never changed here; it reaches sendRequestCommand in its
     * orderId slot.
     */
    private String sortValue;
    private String latlng;
    private int defaultDrawable;
    private Button typeButton, orderButton;
    private ProgressBar progressBar;
    private LinearLayout dataFilterLayout;
    private ListView dataFilterListview;
    private TextView mTextView;
    /**
     * Zero-based page index of the latest online request; it changes at runtime despite its
     * constant-style name.
     */
    private int PAGE_NUMBER = 0;
    /**
     * Count of rows already loaded from the local database; a value that is not a multiple of 20
     * means the last offline read came back short.
     */
    private int mOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_or_shops_list);

        mOffset = 0;
        cityId = getIntent().getStringExtra("cityId");
        cityItemName = getIntent().getStringExtra("cityItemName");
        cityItemType = getIntent().getStringExtra("cityItemType");

        TextView currText = (TextView) findViewById(R.id.currText);
        // This fixed literal only affects the header text; lists and requests are configured from
        // cityItemName in initVariable and from cityItemType.
        if ("景区".equalsIgnoreCase(cityItemName)) {
            currText.setText("景点");
        } else {
            currText.setText(cityItemName);
        }
        initVariable();
        initPageView();
    }

    /**
     * Picks the icon, the filter labels and ids, and the sort arrays by matching cityItemName
     * case-insensitively against five string resources. The scenic branch leaves dataTypeId null,
     * so scenic requests carry no type until the user picks one. The four merchant branches start
     * from a fixed filter id resource and share the shopsOrder arrays. cityItemName must match one
     * of the five names, since initPageView reads index 1 of the order arrays.
     */
    private void initVariable() {
        if (getResources().getString(R.string.scenic)
                .equalsIgnoreCase(cityItemName)) {
            defaultDrawable = R.drawable.scenic_small_icon;
            dataTypeValueList = getResources().getStringArray(R.array.scenicType);
            dataTypeIdList = getResources().getStringArray(R.array.scenicTypeId);
            dataOrderValueList = getResources().getStringArray(R.array.scenicOrder);
            dataOrderIdList = getResources().getStringArray(R.array.scenicOrderId);
        } else if (getResources().getString(R.string.citytour_item_name4)
                .equalsIgnoreCase(cityItemName)) {
            defaultDrawable = R.drawable.shopping_small_icon;
            dataTypeId = getResources().getString(R.string.shoppingFilterId);
            dataTypeValueList = getResources().getStringArray(R.array.shoppingType);
            dataTypeIdList = getResources().getStringArray(R.array.shoppingTypeId);
            dataOrderValueList = getResources().getStringArray(R.array.shopsOrder);
            dataOrderIdList = getResources().getStringArray(R.array.shopsOrderId);
        } else if (getResources().getString(R.string.citytour_item_name5)
                .equalsIgnoreCase(cityItemName)) {
            defaultDrawable = R.drawable.catering_small_icon;
            dataTypeId = getResources().getString(R.string.cateringFilterId);
            dataTypeValueList = getResources().getStringArray(R.array.cateringType);
            dataTypeIdList = getResources().getStringArray(R.array.cateringTypeId);
            dataOrderValueList = getResources().getStringArray(R.array.shopsOrder);
            dataOrderIdList = getResources().getStringArray(R.array.shopsOrderId);
        } else if (getResources().getString(R.string.citytour_item_name6)
                .equalsIgnoreCase(cityItemName)) {
            defaultDrawable = R.drawable.hotel_small_icon;
            dataTypeId = getResources().getString(R.string.hotalFilterId);
            dataTypeValueList = getResources().getStringArray(R.array.hotalType);
            dataTypeIdList = getResources().getStringArray(R.array.hotalTypeId);
            dataOrderValueList = getResources().getStringArray(R.array.shopsOrder);
            dataOrderIdList = getResources().getStringArray(R.array.shopsOrderId);
        } else if (getResources().getString(R.string.citytour_item_name7)
                .equalsIgnoreCase(cityItemName)) {
            defaultDrawable = R.drawable.entertainment_small_icon;
            dataTypeId = getResources().getString(R.string.entertainmentFilterId);
            dataTypeValueList = getResources().getStringArray(R.array.entertainmentType);
            dataTypeIdList = getResources().getStringArray(R.array.entertainmentTypeId);
            dataOrderValueList = getResources().getStringArray(R.array.shopsOrder);
            dataOrderIdList = getResources().getStringArray(R.array.shopsOrderId);
        }
    }

    private void initPageView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // 设置列表页筛选按钮
        ImageView cur = (ImageView) findViewById(R.id.cur);
        cur.setImageResource(R.drawable.filter);
        cur.setVisibility(View.VISIBLE);

        // 设置列表页按钮显示,使用google地图
        ImageView mapIcon = (ImageView) findViewById(R.id.mapIcon);
        mapIcon.setImageResource(R.drawable.map_btn);
        mapIcon.setVisibility(View.VISIBLE);

        dataFilterLayout = (LinearLayout) findViewById(R.id.filterLayout);

        typeButton = (Button) findViewById(R.id.data_type);
        orderButton = (Button) findViewById(R.id.data_order);
        // 设置默认排序
        orderButton.setText("排序:" + dataOrderValueList[1]);
        // The default order is the second entry; sortValue is a separate value that travels with
        // every request.
        sortValue = "1";
        dataOrderId = dataOrderIdList[1];

        // 设置listview数据初始值
        dataListView = (PushListView) findViewById(R.id.data_listview);
        // The adapter starts empty and is filled later by onSuccess or loadLocalData.
        dataAdapter = new DataAdapter(this, new ArrayList<Object>(),
                defaultDrawable);
        dataListView.setAdapter(dataAdapter);

        // The footer stays hidden until the first result decides whether more pages exist.
        dataListView.hideFoot();
        dataListView.setonRefreshListener(this);
        // Both the data list and the filter list send clicks to onItemClick, which tells them
        // apart by their view tags.
        dataListView.setOnItemClickListener(this);

        mTextView = (TextView) findViewById(R.id.default_text);

        dataFilterListview = (ListView) findViewById(R.id.data_filter_leftListview);
        dataFilterListview.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while on page 0, so coming back from a detail screen after paging keeps the
        // rows already shown; at page 0, every resume reloads.
        if (PAGE_NUMBER < 1) {
            sendRequestCommand(cityId, 20, PAGE_NUMBER, dataTypeId, dataOrderId, sortValue, latlng);
        }
    }

    /**
     * One filter ListView serves both the type options and the order options, and its tag records
     * which set it currently shows. Tapping the button for the set already shown hides the list;
     * otherwise the list is shown and refilled with that button's set.
     */
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.data_type:

                if (dataFilterListview.isShown() && getResources()
                        .getString(R.string.data_type_list_tag)
                        .equalsIgnoreCase((String) dataFilterListview.getTag())) {
                    dataFilterListview.setVisibility(View.GONE);
                } else {
                    dataFilterListview.setVisibility(View.VISIBLE);
                    dataFilterListview.setTag(getResources()
                            .getString(R.string.data_type_list_tag));

                    DataFilterAdapter dataFilterAdapter = new DataFilterAdapter(
                            this, dataTypeValueList);
                    dataFilterListview.setAdapter(dataFilterAdapter);
                }
                break;
            case R.id.data_order:
                if (dataFilterListview.isShown() && getResources()
                        .getString(R.string.data_order_list_tag)
                        .equalsIgnoreCase((String) dataFilterListview.getTag())) {
                    dataFilterListview.setVisibility(View.GONE);
                } else {
                    dataFilterListview.setVisibility(View.VISIBLE);
                    dataFilterListview.setTag(getResources()
                            .getString(R.string.data_order_list_tag));

                    DataFilterAdapter dataFilterAdapter = new DataFilterAdapter(
                            this, dataOrderValueList);
                    dataFilterListview.setAdapter(dataFilterAdapter);
                }
                break;
            case R.id.mapIcon:
                googleMapEvent();
                break;
            // The filter panel toggles only with a network connection; offline, the notice dialog
            // is shown instead.
            case R.id.cur:
                if (NetUtil.checkNet()) {
                    if (dataFilterLayout.getVisibility() == View.VISIBLE) {
                        dataFilterLayout.setVisibility(View.GONE);
                    } else {
                        dataFilterLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showOfflinePoint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a network connection, then looks up the Google Maps MapActivity class by reflection
     * and stops with a toast if it is absent. Each loaded row becomes a map point only when both
     * its latitude and longitude are above zero, so rows at 0,0 or with negative coordinates are
     * left out.
     */
    private void googleMapEvent() {
        if (!NetUtil.checkNet()) {
            showOfflinePoint();
            return;
        }
        try {
            Class.forName("com.google.android.maps.MapActivity");
        } catch (Exception e) {
            UtilToast.show("手机没有内置谷歌地图服务，无法使用！");
            return;
        }

        ArrayList<GoogleMapPoint> googleMapPointList = new ArrayList<GoogleMapPoint>();

        for (int i = 0; i < dataAdapter.getCount(); i++) {
            // The row type is decided by cityItemName here, while onItemClick and onSuccess decide
            // by cityItemType; each cast assumes the chosen type matches the adapter's rows.
            if (getResources().getString(R.string.scenic)
                    .equalsIgnoreCase(cityItemName)) {
                Scenic scenic = (Scenic) dataAdapter.getItem(i);
                double latitudeGoogle = scenic.latitudeGoogle;
                double longitudeGoogle = scenic.longitudeGoogle;
                if (latitudeGoogle - 0d > 0 && longitudeGoogle - 0d > 0) {
                    GoogleMapPoint tempGoogleMapPoint = new GoogleMapPoint();
                    tempGoogleMapPoint.longitude = longitudeGoogle;
                    tempGoogleMapPoint.latitude = latitudeGoogle;
                    tempGoogleMapPoint.name = cityItemName;
                    tempGoogleMapPoint.cityItemType = cityItemType;
                    tempGoogleMapPoint.defaultDrawable = defaultDrawable;
                    tempGoogleMapPoint.picSrc = scenic.picSrc;
                    tempGoogleMapPoint.dataId = scenic.scenicId;
                    tempGoogleMapPoint.dataName = scenic.scenicName;
                    tempGoogleMapPoint.dataRated = scenic.star;
                    tempGoogleMapPoint.dataType = scenic.categoryName;
                    StringBuilder strBui = new StringBuilder();
                    // The grade is the level written as repeated letters: level 4 gives "AAAA" and
                    // level 0 gives an empty string.
                    for (int j = 0; j < scenic.level; j++) {
                        strBui.append("A");
                    }
                    tempGoogleMapPoint.dataGrade = strBui.toString();
                    googleMapPointList.add(tempGoogleMapPoint);
                }
            } else {
                Shops shops = (Shops) dataAdapter.getItem(i);
                double latitudeGoogle = shops.latitudeGoogle;
                double longitudeGoogle = shops.longitudeGoogle;
                if (latitudeGoogle - 0d > 0 && longitudeGoogle - 0d > 0) {
                    GoogleMapPoint tempGoogleMapPoint = new GoogleMapPoint();
                    tempGoogleMapPoint.longitude = longitudeGoogle;
                    tempGoogleMapPoint.latitude = latitudeGoogle;
                    tempGoogleMapPoint.name = cityItemName;
                    tempGoogleMapPoint.cityItemType = cityItemType;
                    tempGoogleMapPoint.defaultDrawable = defaultDrawable;
                    // Merchant points carry an empty picture source and an empty grade.
                    tempGoogleMapPoint.picSrc = "";
                    tempGoogleMapPoint.dataId = shops.mercId;
                    tempGoogleMapPoint.dataName = shops.mercName;
                    tempGoogleMapPoint.dataRated = shops.score;
                    tempGoogleMapPoint.dataType = shops.categoryName;
                    tempGoogleMapPoint.dataGrade = "";
                    googleMapPointList.add(tempGoogleMapPoint);
                }
            }
        }

        Intent intent = new Intent(this, GoogleActivity.class);
        intent.putParcelableArrayListExtra("GOOGLE_POINT_ARRAY", googleMapPointList);
        startActivity(intent);
    }

    /**
     * Branches on the tag of the clicked list. A data row opens the detail screen. A type or order
     * row stores the chosen id, relabels its button, hides the filter list and requests page 0
     * again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (getResources().getString(R.string.data_list_tag)
                .equalsIgnoreCase((String) parent.getTag())) {
            Intent intent = new Intent(this, ScenicOrShopsDetailActivity.class);
            intent.putExtra("cityItemType", cityItemType);
            intent.putExtra("defaultDrawable", defaultDrawable);
            if (getResources().getString(R.string.scenic)
                    .equalsIgnoreCase(cityItemType)) {
                // The adapter index is the list position minus one: clicking position 3 opens the
                // item at index 2.
                intent.putExtra("dataId",
                        ((Scenic) dataAdapter.getItem(position - 1)).scenicId);
                intent.putExtra(
                        "cityItemName",
                        ((Scenic) dataAdapter.getItem(position - 1)).scenicName);
                intent.putExtra("scenicSmallPic",
                        ((Scenic) dataAdapter.getItem(position - 1)).picSrc);
            } else {
                intent.putExtra("dataId",
                        ((Shops) dataAdapter.getItem(position - 1)).mercId);
                intent.putExtra("cityItemName",
                        ((Shops) dataAdapter.getItem(position - 1)).mercName);
            }
            startActivity(intent);
        } else if (getResources().getString(R.string.data_type_list_tag)
                .equalsIgnoreCase((String) parent.getTag())) {
            // Resetting to page 0 makes onSuccess replace the rows rather than append.
            PAGE_NUMBER = 0;
            // 更新数据type id
            dataTypeId = dataTypeIdList[position];
            typeButton.setText("过滤" + ":" + dataTypeValueList[position]);
            dataFilterListview.setVisibility(View.GONE);
            // 更新数据
            sendRequestCommand(cityId, 20, PAGE_NUMBER, dataTypeId, dataOrderId, sortValue, latlng);

        } else if (getResources().getString(R.string.data_order_list_tag)
                .equalsIgnoreCase((String) parent.getTag())) {
            PAGE_NUMBER = 0;
            // 更新数据order id
            dataOrderId = dataOrderIdList[position];
            orderButton.setText("排序:" + dataOrderValueList[position]);
            dataFilterListview.setVisibility(View.GONE);

            // 更新数据
            sendRequestCommand(cityId, 20, PAGE_NUMBER, dataTypeId,
                    dataOrderId, sortValue, latlng);
        }
    }

    @Override
    public void onSuccess(Response response) {
        // The result is cast to a map whose "scenics" or "mercs" entry, chosen by cityItemType,
        // holds the rows. A missing entry leaves an empty list. In this method the spinner is
        // hidden only on the success path.
        if (response != null && "T".equalsIgnoreCase(response.status)
                && response.result != null) {

            progressBar.setVisibility(View.GONE);
            List<Object> tempList = new ArrayList<Object>();
            if (getResources().getString(R.string.scenic)
                    .equalsIgnoreCase(cityItemType)
                    && ((HashMap<String, Object>) response.result).get("scenics") != null) {

                tempList = (List<Object>) ((HashMap<String, Object>) response.result)
                        .get("scenics");
            }
            if (getResources().getString(R.string.shops).equalsIgnoreCase(
                    cityItemType)
                    && ((HashMap<String, Object>) response.result).get("mercs") != null) {
                tempList = (List<Object>) ((HashMap<String, Object>) response.result).get("mercs");
            }

            // A page shorter than 20 rows marks the end: 7 rows on page 2 are appended and the
            // footer shows complete, while exactly 20 rows keep the footer for another addMore.
            if (tempList.size() < 20) {
                dataListView.showFootComplete();
            } else {
                dataListView.showFoot();
            }

            if (tempList.size() > 0) {
                dataListView.setVisibility(View.VISIBLE);

                if (PAGE_NUMBER == 0) {
                    dataAdapter.changeData(tempList);
                    mTextView.setVisibility(View.GONE);
                } else {
                    dataAdapter.addMore(tempList);
                }

            } else {
                // An empty page 0 shows the empty-state text; an empty later page only shows a
                // toast and keeps the rows already loaded.
                if (PAGE_NUMBER == 0) {
                    mTextView.setVisibility(View.VISIBLE);
                    UtilToast.show(getResources().getString(R.string.no_data),
                            UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                } else {
                    UtilToast.show(getResources().getString(R.string.no_more_data),
                            UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                }

            }
        } else {
            // A failed status or a null result keeps the current rows and only shows a toast.
            UtilToast.show(getResources().getString(R.string.list_data_is_null),
                    UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
        }

        // Ends both the refresh and the add-more indicators, whichever branch ran.
        loadComplete();
    }

    @Override
    public void onError(Response response) {

        // The server message is shown only for status "F" with a non-null message.
        if (response != null && "F".equalsIgnoreCase(response.status)
                && response.message != null) {
            UtilToast.show(response.message, UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
        }

        // Steps the page back so the next addMore asks for the failed page again: a failure on
        // page 3 leaves 2, and addMore then requests 3; on page 0 it stays at 0.
        PAGE_NUMBER = Math.max(0, --PAGE_NUMBER);
        progressBar.setVisibility(View.GONE);
        dataListView.setVisibility(View.VISIBLE);
        loadComplete();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list, and leaves the activity only on a later press.
        if (dataFilterListview.isShown()) {
            dataFilterListview.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Callers pass (dataTypeId, dataOrderId, sortValue), so the chosen order id fills sortType and
     * sortValue fills orderId. Offline, it ignores paging and reads local data. Online, page 0
     * hides the list and shows the spinner, while later pages keep the list visible. Only the
     * scenic and shops item types fill in a command.
     */
    private void sendRequestCommand(String cityId, int countPerPage, int pageId, String dataType,
                                    String sortType, String orderId, String latlng) {
        if (!NetUtil.checkNet()) {
            loadLocalData();
        } else {
            if (pageId == 0) {
                dataListView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            mTextView.setVisibility(View.GONE);
            Request request = new Request();
            request.params = new HashMap<String, Object>();
            HashMap<String, Object> maps = new HashMap<String, Object>();
            //景区
            if (getResources().getString(R.string.scenic).equalsIgnoreCase(cityItemType)) {
                request.command = 8407;
                maps.put("cityId", cityId);
                maps.put("countPerPage", countPerPage);
                maps.put("pageId", pageId);
                maps.put("scenicType", dataType);
                maps.put("sortType", sortType);
                // For scenic requests the sent sortValue is derived from sortType: "0" and "1"
                // give "0", "3" gives "1", and any other id keeps the incoming value, so sortType
                // "2" sends "1".
                if ("0".equalsIgnoreCase(sortType)) {
                    orderId = "0";
                } else if ("1".equalsIgnoreCase(sortType)) {
                    orderId = "0";
                } else if ("3".equalsIgnoreCase(sortType)) {
                    orderId = "1";
                }
                maps.put("sortValue", orderId);
                maps.put("latlngType", 1);
                // The position sent is the Controller's current location written as
                // "latitude,longitude", or an empty string when no location is set.
                BDLocation location = Controller.getIntance().location;
                if (location != null) {
                    maps.put("latlng",
                            location.getLatitude() + "," + location.getLongitude());
                } else {
                    maps.put("latlng", "");
                }
                //商户
            } else if (getResources().getString(R.string.shops)
                    .equalsIgnoreCase(cityItemType)) {
                request.command = 8409;
                maps.put("cityId", cityId);
                maps.put("countPerPage", countPerPage);
                maps.put("pageId", pageId);
                maps.put("filterType", dataType);
                maps.put("sortType", sortType);
                maps.put("latlngType", 1);
                BDLocation location = Controller.getIntance().location;
                if (location != null) {
                    maps.put("latlng",
                            location.getLatitude() + "," + location.getLongitude());
                } else {
                    maps.put("latlng", "");
                }
                // For merchants the orderId slot is sent under the "mercId" key, together with
                // resultType "list".
                maps.put("mercId", orderId);
                maps.put("resultType", "list");
            }

            request.params.putAll(maps);
            Controller.getIntance().executeCommand(
                    this, request, 4099);
        }
    }


    @Override
    public void onRefresh() {

        // Pull-to-refresh restarts at page 0 with the current filter and order.
        PAGE_NUMBER = 0;
        sendRequestCommand(cityId, 20, PAGE_NUMBER, dataTypeId,
                dataOrderId, sortValue, latlng);

    }

    @Override
    public void addMore() {
        // The page advances before the request is sent; onError undoes the step if the load fails.
        PAGE_NUMBER++;
        sendRequestCommand(cityId, 20, PAGE_NUMBER, dataTypeId,
                dataOrderId, sortValue, latlng);

    }

    private void loadComplete() {
        dataListView.onAddMoreComplete();
        dataListView.onRefreshComplete();
    }

    /**
     * 从数据库中获取本地数据
     */
    private void loadLocalData() {
        // Reads rows from the city's scenic database file whatever the item type, and ignores
        // PAGE_NUMBER. A read happens only while mOffset is a multiple of 20; each read clears the
        // adapter and reloads everything from the start, passing 0 and mOffset + 20 as bounds.
        Log.i("DB", "offset=" + mOffset + ", cityId=" + cityId);

        // 如果已经到列表底端,则不再加载
        if (mOffset == 0 || mOffset % 20 == 0) {
            dataAdapter.clear();
            String dbPath = FileUtils.getScenicDBPath(cityId);
            dbPath = FileUtils.getScenicFilePathFromSD(dbPath);
            Log.i("DB", "db path is : " + dbPath);
            ScenicDAOImpl dao = new ScenicDAOImpl(dbPath);
            int offset = mOffset + 20;
            List<Object> listObjs = dao.getAllByCityId(cityId, 0, offset);
            // A null result leaves the adapter cleared and mOffset unchanged.
            if (listObjs != null) {
                mTextView.setVisibility(View.GONE);
                dataAdapter.changeData(listObjs);
                // A short read marks the end: with mOffset 20 the request is for 40, 33 rows come
                // back, and mOffset becomes 53; since 53 is not a multiple of 20, later calls only
                // end the loading indicators. A full 40 rows make mOffset 40 and keep the footer.
                if (listObjs.size() < offset) {
                    dataListView.hideFoot();
                    mOffset += listObjs.size();
                } else {
                    dataListView.showFoot();
                    mOffset += 20;
                }
            }

            progressBar.setVisibility(View.GONE);
            loadComplete();
        } else {
            loadComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the local row count when the activity is torn down.
        mOffset = 0;
        super.onDestroy();
    }

    /**
     * Shows the offline notice from resources in a dialog whose single confirm button only
     * dismisses it.
     */
    private void showOfflinePoint() {

        String message = getResources().getString(R.string.offline_filter_point);
        String confirm = getResources().getString(R.string.confirm);
        DialogUtils.showDialog("", message, false,
                confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                this);
    }
}
