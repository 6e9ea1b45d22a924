/*
 * Base activity for the city-guide list screens. It inflates a layout holding a paged list, a
 * hidden filter bar, and loading and no-data views, and it shows filter and map buttons. The city
 * id arrives through the DATA_CITY_ID intent extra and is kept for subclasses, which must also
 * assign mAdapter. Button clicks are ignored until the list shows a data row; the filter button
 * toggles the filter bar, and any other button turns each Scenic or Shops item into a map point
 * and opens GoogleActivity, with a dialog instead when offline. Back first closes an open filter
 * bar.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.googlemap.GoogleActivity;
import com.obnolia.playmate.core.googlemap.GoogleMapPoint;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.widget.FilterView;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;

import java.util.ArrayList;

public abstract class BaseList extends BaseFragmentActivity
{
    /**
     * Intent extra key for the city id that onCreate reads.
     */
    public static final String DATA_CITY_ID = "city_id";
    
    /**
     * Paged list; subclasses attach their adapter and page loader to it, and its header and footer
     * counts are subtracted wherever child counts or positions are used.
     */
    protected PushListView2 mListView;
    
    /**
     * 没有数据时显示的View
     */
    protected View mNoDataTips;
    
    /**
     * 请求数据无网络or其他时显示的View
     */
    protected View mNetError;
    
    /*
     * 请求数据时显示的View
     */
    protected View mLoading;
 
    
    /**
     * 筛选栏
     */
    protected FilterView mFilterView;
    
    /**
     * 地图点的默认背景
     */
    protected int defaultDrawble;
    
    /**
     * 当前的城市Id
     */
    public String cityId;
    
    /**
     * list适配器
     */
    protected AbstractAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.city_base_cells);
        
        // Without the extra, cityId stays null and is passed that way into subclass requests.
        if (getIntent().hasExtra(DATA_CITY_ID))
        {
            cityId = getIntent().getStringExtra(DATA_CITY_ID);// 设置城市ID
        }
        mListView = (PushListView2) findViewById(R.id.pushListView1);
        mNoDataTips = findViewById(R.id.nodata_tips);
        mLoading = findViewById(R.id.loading);
        // The loading view and the filter bar start hidden; the filter bar only appears through
        // onClickFilter.
        mLoading.setVisibility(View.GONE);
        mFilterView = (FilterView) findViewById(R.id.filterView1);
        mFilterView.setVisibility(View.GONE);
        ImageView rightImage = (ImageView) findViewById(R.id.cur);
        rightImage.setImageResource(R.drawable.filter);
        rightImage.setVisibility(View.VISIBLE);
        ImageView mapIcon = (ImageView) findViewById(R.id.mapIcon);
        mapIcon.setImageResource(R.drawable.map_btn);
        mapIcon.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
        // Both overrides write to the custom view from getTitleView instead of the window title;
        // map points later reuse this text as their name.
        getTitleView().setText(title);
        
    }
    
    @Override
    public void setTitle(int titleId)
    {
        getTitleView().setText(titleId);
    }
    
    public void onClickEvent(View view)
    {
        
        // Counts list children that are neither header nor footer. With one header, one footer and
        // two children the result is 0, so the click is ignored until a data row is laid out.
        boolean isList = (mListView.getChildCount()
                - mListView.getHeaderViewsCount() - mListView
                .getFooterViewsCount()) > 0;
        if (!isList)
        {
            return;
        }
        
        // Only the filter button has its own branch; every other view passed here opens the map.
        if (view.getId() == R.id.cur)
        {
            onClickFilter(view);
        }
        else
        {
            onClickMap(view);
        }
    }
    
    /**
     * 筛选栏的显示隐藏
     */
    protected void onClickFilter(View view)
    {
        if (mFilterView.getVisibility() == View.VISIBLE)
        {
            mFilterView.setVisibility(View.GONE);
        }
        else
        {
            mFilterView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 跳转到谷歌地图，展示当前list数据；无网络时弹出提示
     */
    protected void onClickMap(View view)
    {
        // Offline users get a dialog instead of the map, and this check runs before the class
        // lookup below.
        if (!NetUtil.checkNet())
        {
            showOfflinePoint();
            return;
        }
        
        try
        {
            // The lookup throws when the maps library class is absent from the device, which ends
            // the method with a toast.
            Class.forName("com.google.android.maps.MapActivity");
        } catch (Exception e)
        {
            
            String msg = "手机没有内置谷歌地图服务，无法使用！";
            UtilToast.show(msg);
            return;
            
        }
        
        ArrayList<GoogleMapPoint> points = new ArrayList<GoogleMapPoint>();
        // Iterates over every adapter item, not only the rows on screen; items that yield no point
        // are skipped, so the list sent may be empty.
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            Object obj = mAdapter.getItem(i);
            GoogleMapPoint point = getGoogleMapPoint(obj);
            if (point != null)
                points.add(point);
            
        }
        Intent intent = new Intent(BaseList.this, GoogleActivity.class);
        
        intent.putParcelableArrayListExtra("GOOGLE_POINT_ARRAY", points);
        
        startActivity(intent);
    }
    
    /**
     * 构建地图数据模型
     */
    private GoogleMapPoint getGoogleMapPoint(Object obj)
    {
        // Returns null for null items and for any type other than Scenic or Shops.
        GoogleMapPoint point = null;
        if (obj != null)
        {
            if (obj instanceof Scenic)
            {
                point = getGoogleMapPointScenic((Scenic) obj);
            }
            else if (obj instanceof Shops)
            {
                point = getGoogleMapPointShop((Shops) obj);
            }
            
        }
        return point;
    }
    
    /**
     * 构建地图数据模型,景点数据对象
     */
    private GoogleMapPoint getGoogleMapPointScenic(Scenic scenic)
    {
        GoogleMapPoint point = null;
        // A point is dropped only when both coordinates are zero or negative, so latitude 0 with
        // longitude 121.5 still produces a point.
        if (scenic != null
                && !(scenic.latitudeGoogle <= 0 && scenic.longitudeGoogle <= 0))
        {
            point = new GoogleMapPoint();
            point.longitude = scenic.longitudeGoogle;
            point.latitude = scenic.latitudeGoogle;
            // name holds the screen title, while dataName holds the item's own name.
            point.name = getTitleView().getText().toString();
            point.cityItemType = getString(R.string.scenic);
            // Scenic points always use this fixed icon, whereas shop points take the drawable set
            // by the subclass.
            point.defaultDrawable = R.drawable.scenic_small_icon;
            point.picSrc = scenic.picSrc;
            point.dataId = scenic.scenicId;
            point.dataName = scenic.scenicName;
            point.dataRated = scenic.star;
            point.dataType = scenic.categoryName;
        }
        
        return point;
    }
    
    /**
     * 构建地图数据模型,商铺数据对象
     */
    private GoogleMapPoint getGoogleMapPointShop(Shops shop)
    {
        GoogleMapPoint point = null;
        if (shop != null
                && !(shop.latitudeGoogle <= 0 && shop.longitudeGoogle <= 0))
        {
            point = new GoogleMapPoint();
            point.longitude = shop.longitudeGoogle;
            point.latitude = shop.latitudeGoogle;
            point.name = getTitleView().getText().toString();
            point.cityItemType = getString(R.string.shops);
            // Subclasses must call setDefaultDrawble before the map is opened, otherwise this
            // value is 0.
            point.defaultDrawable = getDefaultDrawble();
            // Shops carry no picture source or grade here, so both are set to empty strings.
            point.picSrc = "";
            point.dataId = shop.mercId;
            point.dataName = shop.mercName;
            point.dataRated = shop.score;
            point.dataType = shop.categoryName;
            point.dataGrade = "";
            
        }
        
        return point;
    }
    
    public void setDefaultDrawble(int defaultDrawble)
    {
        this.defaultDrawble = defaultDrawble;
    }
    
    public int getDefaultDrawble()
    {
        return defaultDrawble;
    }
    
    @Override
    public void onBackPressed()
    {
        // A visible filter bar absorbs the back press, so only a second press leaves the activity.
        if (mFilterView.getVisibility() == View.VISIBLE)
        {
            mFilterView.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    /**
     * 离线时弹出提示对话框
     */
    protected void showOfflinePoint()
    {
        String content = getResources().getString(R.string.offline_filter_point);
        String positive = getResources().getString(R.string.confirm);
        
        // The title argument is empty, and the only button just dismisses the dialog.
        DialogUtils.showDialog("", content, false, positive,
                new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        
                    }
                }, BaseList.this);
    }
    
}
