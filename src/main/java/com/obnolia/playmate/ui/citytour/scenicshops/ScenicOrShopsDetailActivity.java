/*
 * Shows the detail page for one scenic spot or one shop, picked by comparing the cityItemType
 * extra with the scenic and shops strings. onCreate reads the extras and binds the views through
 * initPageView. Every onResume then calls sendRequestCommand, which either loads a scenic record
 * from a local SQLite file when offline or sends a network request whose answer arrives in
 * onSuccess. The matching refresh method fills the views and sets the shared fields callNumber,
 * latitude, longitude and scenicBigPic, which the click handlers later read to dial, open the map
 * or show the large picture.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.googlemap.GoogleMapPoint;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.ScenicMapActivity;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.citytour.scenicspots.SightWallActivity;
import com.obnolia.playmate.ui.itinerary.ComplaintActivity;
import com.obnolia.playmate.util.PriceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 景点或商户详情页面.
 */
public class ScenicOrShopsDetailActivity extends SpeakerActivity implements View.OnClickListener, IResponseListener {

    private TextView dataName;
    private RatingBar dataRated;
    private TextView dataPrice;
    private TextView dataType;
    private TextView dataGrade;
    private TextView dataIntroduce;
    private TextView dataTraffictips;
    private TextView dataAddress;
    private TextView dataTelephone;
    private TextView comment;
    private TextView scenicspots;
    private TextView scenicmap;
    /**
     * Id of the displayed item: the request key, the prefix of the local database file name, and
     * the id passed on to the comment, map and sight wall screens.
     */
    private String dataId;
    /**
     * Resource used as the image background whenever no downloadable small picture is available.
     */
    private int defaultDrawable;
    private ImageView dataImage;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private String cityItemName;
    /**
     * Compared case-insensitively with the scenic and shops strings to choose the request, the
     * refresh path and the click behaviour; a value matching neither string takes neither branch.
     */
    private String cityItemType;
    /**
     * Relative path of the small picture; it starts as the intent extra and is replaced by the
     * second entry of picSrc when that array has at least two entries.
     */
    private String scenicSmallPic;
    /**
     * Relative path of the large picture opened by tapping the image; it is never assigned for
     * shops, so the tap does nothing there.
     */
    private String scenicBigPic;
    /**
     * These are set only by the refresh methods, so they stay 0 until data has loaded, and
     * googleMapEvent refuses to open the map until then.
     */
    private double latitude;
    private double longitude;
    /**
     * First comma-separated entry of the phone field, dialled by phone_dialog_click, while the
     * label shows the whole field.
     */
    String callNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_or_shops_detail);

        Intent intent = getIntent();
        dataId = intent.getStringExtra("dataId");
        // A missing drawable extra, or -1 for a nearby place of unknown category, yields 0, so no
        // default image resource is set.
        defaultDrawable = Math.max(0, intent.getIntExtra("defaultDrawable", 0));
        cityItemName = intent.getStringExtra("cityItemName");
        cityItemType = intent.getStringExtra("cityItemType");
        scenicSmallPic = intent.getStringExtra("scenicSmallPic");
        // The title bar shows the name passed in, before any data has loaded.
        TextView textView = (TextView) findViewById(R.id.currText);
        textView.setText(cityItemName);
        initPageView();
    }

    /**
     * Fills the views from a shop record; shops have no grade, introduction or tips, so those rows
     * are hidden.
     */
    private void refreshShopsDetailView(Shops shops) {
        dataImage.setBackgroundResource(defaultDrawable);
        // Scores are halved for the rating bar, e.g. a score of 8 shows 4 stars.
        dataRated.setRating(shops.score / 2.0F);
        dataName.setText(shops.mercName);
        // Category ids beginning with 4 show the price as a minimum spend and others as an average
        // price; with no category id the price view is left untouched.
        if (shops != null && !TextUtils.isEmpty(shops.categoryId)) {
            if (shops.categoryId.startsWith("4")) {
                initMinPriceView(shops.avgPrice, dataPrice);
            } else {
                initAvgPriceView(shops.avgPrice, dataPrice);
            }
        }

        dataType.setText(shops.categoryName);
        dataGrade.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        if (shops.address == null || "".equalsIgnoreCase(shops.address)) {
            dataAddress.setVisibility(View.GONE);
        } else {
            dataAddress.setText(shops.address);
        }
        // The phone is trimmed before the empty check, so a value made only of spaces also hides
        // the row.
        if (shops.phone == null || "".equalsIgnoreCase(shops.phone.trim())) {
            dataTelephone.setVisibility(View.GONE);
        } else {
            // For "123,456" callNumber becomes "123" while the label shows both numbers.
            String[] arrayNumber= shops.phone.split(",");
            callNumber = arrayNumber[0];
            dataTelephone.setText(getResources().getString(R.string.phone)+ shops.phone);
        }
        // Shops, like scenic items, use the Google coordinates for the map.
        longitude = shops.longitudeGoogle;
        latitude = shops.latitudeGoogle;
        String commentContent = getResources().getString(R.string.comment_tag);
        // The comment label is a format string filled with the comment count.
        comment.setText(String.format(commentContent, shops.commentCounts));
    }

    /**
     * Fills the views from a scenic record and picks the small and large image paths out of the
     * JSON arrays in picSrc and picInfoSrc.
     */
    private void refreshScenicDetailView(Scenic scenic) {
        //加载小图
        if (scenic.picSrc == null || "".equalsIgnoreCase(scenic.picSrc)) {
            dataImage.setBackgroundResource(defaultDrawable);
        } else {
            try {
                // picSrc must be a JSON array with at least two entries: index 1 is the small
                // picture shown here and index 0 the large one. A one-entry array falls back to
                // the default drawable; malformed JSON is only logged and leaves the image
                // unchanged.
                JSONArray jsonArray = new JSONArray(scenic.picSrc);
                if (jsonArray.length() > 1) {
                    scenicSmallPic = jsonArray.get(1).toString();
                    scenicBigPic = jsonArray.get(0).toString();
                    LogManager.logInfo("DEBUG", "scenicSmallPic=" + scenicSmallPic + ", scenicBigPic=" + scenicBigPic);
                    String url = "http://mobile.tourguide.example:88/" + scenicSmallPic;
                    // The image is fetched from the server path plus the small picture name and
                    // cached under PRODUCT_FILE_PATH with the same relative name.
                    AsyncImageLoad.getIntance().loadImage(url, FileConstants.PRODUCT_FILE_PATH + scenicSmallPic, dataImage, null);
                } else {
                    dataImage.setBackgroundResource(defaultDrawable);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When picInfoSrc also has two or more entries, its second entry overrides the large
        // picture taken from picSrc.
        if (!(scenic.picInfoSrc == null || "".equalsIgnoreCase(scenic.picInfoSrc))) {
            try {
                JSONArray jsonArray = new JSONArray(scenic.picInfoSrc);
                if (jsonArray.length() > 1) {
                    scenicBigPic = jsonArray.get(1).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dataRated.setRating(scenic.star / 2.0F);

        dataName.setText(scenic.scenicName);

        initTicketPriceView(scenic.price, dataPrice);

        dataType.setText(scenic.categoryName);
        StringBuilder sb = new StringBuilder();
        // The grade is one A per level, e.g. level 5 gives AAAAA; level 0 or below gives an empty
        // label.
        for (int i = 0; i < scenic.level; i++) {
            sb.append("A");
        }
        dataGrade.setText(sb.toString());

        dataIntroduce.setText(scenic.introduction);
        if (scenic.introduction == null || "".equalsIgnoreCase(scenic.introduction)) {
            layout1.setVisibility(View.GONE);
        } else {
            dataIntroduce.setText(scenic.introduction);
        }
        // Builds one HTML block for Html.fromHtml. Arrival and departure traffic share the 交通
        // heading, and travel tips get their own heading, separated by a line break from anything
        // before them.
        StringBuilder tips = new StringBuilder();

        if (!(scenic.traffic == null || "".equalsIgnoreCase(scenic.traffic))) {
            tips.append("<b><h5>交通</h5></b>").append(scenic.traffic);
        }

        // The departure text is also skipped when it is the literal string null. If no arrival
        // text came first, it carries the heading itself; otherwise it goes under the existing
        // heading after a break.
        if (!(scenic.leaveTraffic == null || "".equalsIgnoreCase(scenic.leaveTraffic) || "null".equalsIgnoreCase(scenic.leaveTraffic))) {
            if (tips.toString().length() < 1) {
                tips.append("<b><h5>交通</h5></b>").append(scenic.leaveTraffic);
            } else {
                tips.append("<br/>").append(scenic.leaveTraffic);
            }
        }

        if (!(scenic.travelTips == null || "".equalsIgnoreCase(scenic.travelTips))) {
            if (tips.toString().length() < 1) {
                tips.append("<b><h5>温馨提示</h5></b>").append(scenic.travelTips);
            } else {
                tips.append("<br/>").append("<b><h5>温馨提示</h5></b>").append(scenic.travelTips);
            }
        }

        // When none of the three texts is present, the whole tips block is hidden.
        if (tips.toString().length() < 1) {
            layout2.setVisibility(View.GONE);
        } else {
            dataTraffictips.setText(Html.fromHtml(tips.toString()));
        }

        if (scenic.address == null || "".equalsIgnoreCase(scenic.address)) {
            dataAddress.setVisibility(View.GONE);
        } else {
            dataAddress.setText(scenic.address);
        }
        if (scenic.phone == null || "".equalsIgnoreCase(scenic.phone.trim())) {
            dataTelephone.setVisibility(View.GONE);
        } else {
            // Only the first comma-separated number is dialled; the label keeps the full list.
            callNumber = scenic.phone.split(",")[0];
            dataTelephone.setText(getResources().getString(R.string.phone)+ scenic.phone);
        }

        latitude = scenic.latitudeGoogle;
        longitude = scenic.longitudeGoogle;


        String commentContent = getResources().getString(R.string.comment_tag);
        comment.setText(String.format(commentContent, scenic.commentCounts));

        // The sight wall link shows only when hasPicWall is 1; the map link is made visible when
        // hasMap is 1 and otherwise keeps the visibility the layout gives it.
        if(scenic.hasPicWall==1){
            scenicspots.setVisibility(View.VISIBLE);
        }else{
            scenicspots.setVisibility(View.GONE);
        }
        if(scenic.hasMap==1){
            scenicmap.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds every view and registers this activity as the click listener for the image, address,
     * phone, comment, map and sight wall views; it must run before any refresh method touches
     * these fields.
     */
    private void initPageView() {
        ImageView rightButton = (ImageView) findViewById(R.id.cur);
        // The right title button shows a map icon; its clicks are handled in onClickEvent.
        rightButton.setImageResource(R.drawable.map_btn);
        rightButton.setVisibility(View.VISIBLE);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);

        dataImage = (ImageView) findViewById(R.id.data_icon);
        dataImage.setOnClickListener(this);
        dataName = (TextView) findViewById(R.id.data_name);
        dataRated = (RatingBar) findViewById(R.id.data_rated);
        dataPrice = (TextView) findViewById(R.id.data_price);
        dataType = (TextView) findViewById(R.id.data_type);
        dataGrade = (TextView) findViewById(R.id.data_grade);
        dataIntroduce = (TextView) findViewById(R.id.data_introduce);
        dataTraffictips = (TextView) findViewById(R.id.data_traffictips);
        dataAddress = (TextView) findViewById(R.id.data_address);
        dataAddress.setOnClickListener(this);
        dataTelephone = (TextView) findViewById(R.id.data_telephone);
        dataTelephone.setOnClickListener(this);
        comment = (TextView) findViewById(R.id.comment);
        comment.setOnClickListener(this);
        scenicspots = (TextView) findViewById(R.id.scenicspots);
        scenicspots.setOnClickListener(this);
        scenicmap = (TextView) findViewById(R.id.scenicmap);
        scenicmap.setOnClickListener(this);

    }

    /**
     * 按钮点击监听事件.
     */
    public void onClickEvent(View v) {
        // Only the title bar map button is handled, opening the external map the same way as
        // tapping the address.
        switch (v.getId()) {
            case R.id.cur:
                googleMapEvent();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent again on every resume, so coming back from another screen reloads
        // the details and shows the loading indicator again.
        sendRequestCommand(dataId);
    }

    /**
     * Builds and sends the detail request for the current item type; the result arrives later in
     * onSuccess or onError, and the loading indicator stays up until then.
     */
    public void sendRequestCommand(String dataId) {
        //显示加载动画
        showLoadingProgressBar();
        Request request = new Request();
        request.params = new HashMap<>();
        HashMap<String, Object> maps = new HashMap<>();

        if (getResources().getString(R.string.scenic).equalsIgnoreCase(cityItemType)) {
            // Without a network, scenic details come only from the local database. The indicator
            // is closed here because no response will follow, and nothing is refreshed when no
            // local record exists.
            if(!NetUtil.checkNet()) {
                //读取本地数据
                Scenic scenic = readLocalScenic(dataId);
                closeLoadingProgressBar();
                if (scenic != null) {
                    refreshScenicDetailView(scenic);
                }
                return;
            }
            // The scenic request asks for a single id in the scenicIds list; the shop request
            // passes the id as mercId with resultType detail.
            request.command = 8107;
            maps.put("maxVersion", -1);
            maps.put("scenicInfoType", 512);
            List<String> scenicIds = new ArrayList<>();
            scenicIds.add(dataId);
            maps.put("scenicIds", scenicIds);
        } else if (getResources().getString(R.string.shops).equalsIgnoreCase(cityItemType)) {
            request.command = 8409;
            maps.put("mercId", dataId);
            maps.put("resultType", "detail");
        }
        // The map filled by either branch is copied into the request params before the Controller
        // runs the request with this activity as listener.
        request.params.putAll(maps);
        Controller.getIntance().executeCommand(this, request, 4099);
    }

    //读取本地scenic
    private Scenic readLocalScenic(String dataId) {
        // Returns null when the id is shorter than eight characters, when the database file is
        // absent, or when no joined row matches.
        Scenic scenic = null;
        if(TextUtils.isEmpty(dataId)||dataId.length()<8){
            return scenic;
        }
        // The file path comes from the first eight id characters: for ABCDEFGH01 it is
        // PRODUCT_FILE_PATH/ABCD/EF/GH/ABCDEFGH.db.
        String databaseName = FileConstants.PRODUCT_FILE_PATH+ File.separator
                +dataId.substring(0,4)+File.separator
                +dataId.substring(4,6)+File.separator
                +dataId.substring(6,8)+File.separator
                +dataId.substring(0,8)+".db";
        File file = new File(databaseName);
        if(file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseName, null, SQLiteDatabase.OPEN_READWRITE);
            String sql = "SELECT si.address,s.scenic_id,s.scenic_name,s.scenic_type," +
                    "si.pic_src,si.phone,si.price,si.leave_traffic,s.level," +
                    "si.recommend_visit_time,si.traffic,si.travel_tips,s.has_picwall,s.has_map," +
                    "si.introduction,si.star,si.opening_hours," +
                    "s.longitude,s.latitude,s.latitude_google,s.longitude_google " +
                    "FROM hk_scenic_info si,hk_scenic s " +
                    "WHERE si.scenic_id = s.scenic_id AND s.scenic_id = ?";
            // The query joins the info and scenic tables on scenic_id, and only the first matching
            // row is read into a new Scenic.
            Cursor cursor = db.rawQuery(sql, new String[]{dataId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                scenic = new Scenic();
                scenic.address = cursor.getString(cursor.getColumnIndex("address"));
                scenic.scenicId = cursor.getString(cursor.getColumnIndex("scenic_id"));
                scenic.scenicName = cursor.getString(cursor.getColumnIndex("scenic_name"));
                scenic.scenicType = cursor.getString(cursor.getColumnIndex("scenic_type"));
                scenic.picSrc = cursor.getString(cursor.getColumnIndex("pic_src"));
                scenic.phone = cursor.getString(cursor.getColumnIndex("phone"));
                scenic.price = cursor.getString(cursor.getColumnIndex("price"));
                scenic.leaveTraffic = cursor.getString(cursor.getColumnIndex("leave_traffic"));
                scenic.level = cursor.getInt(cursor.getColumnIndex("level"));
                scenic.recommendVisitTime = cursor.getString(cursor.getColumnIndex("recommend_visit_time"));
                scenic.traffic = cursor.getString(cursor.getColumnIndex("traffic"));

                scenic.travelTips = cursor.getString(cursor.getColumnIndex("travel_tips"));
                scenic.hasPicWall = cursor.getInt(cursor.getColumnIndex("has_picwall"));
                scenic.hasMap = cursor.getInt(cursor.getColumnIndex("has_map"));
                scenic.introduction = cursor.getString(cursor.getColumnIndex("introduction"));
                scenic.star = cursor.getInt(cursor.getColumnIndex("star"));
                scenic.openingHours = cursor.getString(cursor.getColumnIndex("opening_hours"));
                scenic.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                scenic.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                scenic.latitudeGoogle = cursor.getDouble(cursor.getColumnIndex("latitude_google"));
                scenic.longitudeGoogle = cursor.getDouble(cursor.getColumnIndex("longitude_google"));
            }
            cursor.close();
            // scenicType holds comma-separated category ids. Each id is looked up in
            // hk_biz_category and replaced by its name; ids with no entry are dropped, and every
            // name found is followed by a comma, e.g. ids 3,7 become Park,Museum,.
            if (scenic != null && !TextUtils.isEmpty(scenic.scenicType)) {
                String[] types = scenic.scenicType.split(",");
                StringBuffer sb = new StringBuffer();
                for (String type : types) {
                    cursor = db.rawQuery("select category_name from hk_biz_category where  category_id = ? ", new String[]{type});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        sb.append(cursor.getString(0));
                        sb.append(",");
                    }
                    cursor.close();
                }
                scenic.scenicType = sb.toString();
            }
            // The database is closed only on the path where the file exists, after all cursors are
            // closed.
            db.close();
        }
        return scenic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_icon:
                // The large picture opens only for scenic items with a non-empty scenicBigPic.
                if (getResources().getString(R.string.scenic).equalsIgnoreCase(cityItemType) && scenicBigPic != null && !"".equalsIgnoreCase(scenicBigPic)) {
                    Intent intent = new Intent();
                    intent.putExtra("picSrc", scenicBigPic);
                    intent.setClass(this, ImageDetailActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.data_address:
                googleMapEvent();
                break;

            case R.id.data_telephone:
                // The dialog shows callNumber, and on confirm phone_dialog_click opens the dialer
                // with it.
                if(!TextUtils.isEmpty(dataTelephone.getText())) {
                    DialogUtils.showDialog("拨打电话", callNumber, true, "立即拨打", phone_dialog_click, this);
                }
                break;

            case R.id.comment:
                Intent intent = new Intent(ScenicOrShopsDetailActivity.this, ComplaintActivity.class);
                intent.putExtra("id", dataId);
                intent.putExtra("title",cityItemName);
                // The complaint type comes from the numbers array: entry 1 for scenic items and
                // entry 2 for shops. This branch reads cityItemType from the intent again rather
                // than from the field, and sets no type extra for other types.
                if (getResources().getString(R.string.scenic).equalsIgnoreCase(getIntent().getStringExtra("cityItemType"))) {
                    intent.putExtra("type", getResources().getIntArray(R.array.numbers)[1]);
                } else if (getResources().getString(R.string.shops).equalsIgnoreCase(getIntent().getStringExtra("cityItemType"))) {
                    intent.putExtra("type", getResources().getIntArray(R.array.numbers)[2]);
                }
                startActivity(intent);
                break;
            case R.id.scenicmap:
                startScenicMapActivity(dataId,cityItemName);
                break;
            case R.id.scenicspots:
                // The sight wall screen receives the scenic id as scenicRegionId.
                intent = new Intent(this, SightWallActivity.class);
                intent.putExtra("cityItemName",cityItemName);
                intent.putExtra("scenicRegionId",dataId);
                startActivity(intent);
                break;
        }
    }

    private void startScenicMapActivity(String scenicId ,String scenicName) {
        // A toast about automatic guide points appears before the scenic map screen starts with
        // the scenic id and name.
        UtilToast.show(R.string.auto_guide_point);
        Intent intent = new Intent();
        intent.putExtra("scenicId",scenicId);
        intent.putExtra("scenicName", scenicName);
        intent.setClass(this, ScenicMapActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a one-button dialog saying a network is needed; the button only dismisses it.
     */
    private void showOfflinePoint() {
        String msg = getResources().getString(R.string.offline_filter_point);
        String btn = getResources().getString(R.string.confirm);
        DialogUtils.showDialog("", msg, false, btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, this);
    }


    /**
     * 调用google地图.
     */
    private void googleMapEvent() {
        // Without a network, only the offline dialog is shown.
        if (NetUtil.checkNet()) {
            int balloonType = 0;
            List<ResolveInfo> apps = getAppListFromPackageManager(this);
            String packageName = null;
            String name = null;
            // Searches the launcher activities for the Maps activity by class name and remembers
            // its package; a null entry stops the scan early.
            for (ResolveInfo info : apps) {
                if (info == null) {
                    break;
                }
                name = info.activityInfo.name;
                if ("com.google.android.maps.MapsActivity".equals(name)) {
                    packageName = info.activityInfo.packageName;
                    break;
                }
            }

            if (packageName == null || "".equals(packageName)) {
                UtilToast.show("手机没有安装谷歌地图，无法使用！");
                return;
            }


            // Only positive latitude and longitude pass; the unset value 0 shows the
            // no-coordinates toast.
            if (latitude - 0.0 <= 0.0 || longitude - 0.0 <= 0.0) {
                UtilToast.show("暂无经纬度坐标数据");
                return;
            }

            GoogleMapPoint googleMapPoint = new GoogleMapPoint();
            googleMapPoint.longitude = longitude;
            googleMapPoint.latitude = latitude;
            googleMapPoint.name = cityItemName;
            // The label drops everything from the first opening parenthesis on, e.g. Tower(North)
            // becomes Tower.
            String[] strs = cityItemName.split("\\(");
            String shopname = strs[0];
            String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + latitude + "," + longitude + "(" + shopname + ")";

            // The intent names the found activity explicitly, so the query URL opens in that app
            // rather than in whatever handles the link by default.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A flag value of 0 adds no flags.
            intent.addFlags(balloonType);
            intent.setClassName(packageName, name);
            startActivity(intent);
        } else {
            showOfflinePoint();
        }
    }

    /**
     * Returns every activity that answers a MAIN intent in the LAUNCHER category, which is the set
     * of entries shown in the app launcher.
     */
    public static List<ResolveInfo> getAppListFromPackageManager(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pkgMgr = context.getPackageManager();
        return pkgMgr.queryIntentActivities(mainIntent, 0);
    }

    @Override
    public void onSuccess(Response response) {
        closeLoadingProgressBar();
        // A response is used only when its status is T in any case and its result is non-null. The
        // result is treated as a map, read under the key scenics or mercs according to the current
        // item type.
        if (response != null && "T".equalsIgnoreCase(response.status) && response.result != null) {
            List<Shops> dataList = new ArrayList<Shops>();

            if (getResources().getString(R.string.scenic).equalsIgnoreCase(cityItemType) && ((HashMap<String, Object>) response.result).get("scenics") != null) {
                // Only the first element of the list is shown.
                List<Object> objectList = (List<Object>) ((HashMap<String, Object>) response.result).get("scenics");
                if (objectList.size() > 0) {
                    // 刷新详情界面
                    refreshScenicDetailView((Scenic) objectList.get(0));
                } else {
                    // 没有更多数据
                    UtilToast.show(getResources().getString(R.string.no_more_data), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                }
            }

            if (getResources().getString(R.string.shops).equalsIgnoreCase(cityItemType) && ((HashMap<String, Object>) response.result).get("mercs") != null) {
                List<Object> objectList = (List<Object>) ((HashMap<String, Object>) response.result).get("mercs");
                if (objectList.size() > 0) {
                    // 刷新详情界面
                    refreshShopsDetailView((Shops) objectList.get(0));
                } else {
                    // 没有更多数据
                    UtilToast.show(getResources().getString(R.string.no_more_data), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                }
            }
        } else {
            // A failed status or a missing result shows a toast; a result without the key for the
            // current type shows nothing.
            UtilToast.show(getResources().getString(R.string.data_is_null), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
        }
    }

    @Override
    public void onError(Response response) {
        // Errors only close the loading indicator, and the views keep whatever they last showed.
        closeLoadingProgressBar();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; no call is placed until the user
     * confirms there.
     */
    private DialogInterface.OnClickListener phone_dialog_click= new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Uri uri = Uri.parse("tel:"+callNumber);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
        }
    };

    /**
     * 初始化门票.
     */
    private void initTicketPriceView(String price,TextView textView){
        // All three price helpers call PriceUtils.initPriceView and differ only in the label
        // resource: ticket, minimum spend or average price.
        PriceUtils.initPriceView(this,price,textView,R.string.ticket);
    }
    /**
     * 初始化最低消费.
     */
    private void initMinPriceView(String avgPrice, TextView textView){
        PriceUtils.initPriceView(this,avgPrice,textView,R.string.minPrice);
    }

    private void initAvgPriceView(String avgPrice,TextView textView){
        PriceUtils.initPriceView(this,avgPrice,textView,R.string.avgPrice);
    }
}
