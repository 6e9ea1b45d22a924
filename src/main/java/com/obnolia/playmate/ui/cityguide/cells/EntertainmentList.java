/*
 * Entertainment list screen on top of BaseList, fed by the same ShopRequest paging as the other
 * shop lists. Its first filter chooses an entertainment category and its second a sort order, each
 * change storing new ids and refreshing the list. loadPage sends the city, category, sort order
 * and page number. onSuccess appends the returned merchants and shows or hides the no-data tip by
 * adapter size. A row tap opens EntertainmentDetailActivity with the merchant id.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.citytour.scenicshops.EntertainmentDetailActivity;
import com.obnolia.playmate.ui.widget.FilterView;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 娱乐列表
 */
public class EntertainmentList extends BaseList implements PageFooter.PageLoader,
        IResponseListener, AdapterView.OnItemClickListener
{
    
    /**
     * sortValue and sortType form the sort pair sent with each page request, and scenicType
     * carries the chosen entertainment category.
     */
    int sortValue;
    
    int scenicType;
    
    int sortType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.citytour_item_name7);
        // Set ahead of the ShopAdapter, which takes getDefaultDrawble as a constructor argument;
        // the map points in BaseList use the same drawable.
        setDefaultDrawble(R.drawable.entertainment_small_icon);
        mFilterView.setFilter1(R.array.entertainmentType,
                R.array.entertainmentTypeId, -1, getString(R.string.filter), 0,
                mShopTypeListener);
        mFilterView.setFilter2(R.array.shopsOrder, R.array.shopsOrderId,
                R.array.shopsSortValue, getString(R.string.sort), 1,
                mSortTypeListener);
        // Category starts at index 0 of entertainmentTypeId and sort at index 1 of shopsOrderId
        // and shopsSortValue, the same indices given to setFilter1 and setFilter2; a non-numeric
        // resource entry throws NumberFormatException.
        scenicType = Integer.parseInt(getResources().getStringArray(
                R.array.entertainmentTypeId)[0]);
        
        sortType = Integer.parseInt(getResources().getStringArray(
                R.array.shopsOrderId)[1]);
        sortValue = Integer.parseInt(getResources().getStringArray(
                R.array.shopsSortValue)[1]);
        mAdapter = new ShopAdapter(new ArrayList<Shops>(), this,
                getDefaultDrawble());
        
        mListView.setAdapter(mAdapter);
        // setPageLoader comes before the first onRefresh, so loadPage is in place when the initial
        // load starts.
        mListView.setPageLoader(this);
        mListView.onRefresh();
        mListView.setOnItemClickListener(this);
    }
    
    @Override
    public void loadPage(int pageNumber)
    {
        
        ShopRequest request = new ShopRequest(cityId, scenicType, sortType,
                sortValue, pageNumber);
        
        // The list wraps this activity in its own response listener before the command runs; the
        // 4099 argument is passed through unchanged.
        Controller.getIntance().executeCommand(
                mListView.getResponseListener(this), request,
                4099);
        
    }
    
    @Override
    public void onSuccess(Response response)
    {
        mLoading.setVisibility(View.GONE);
        HashMap<String, Object> maps = (HashMap<String, Object>) response.result;
        
        // Each page is added to what the adapter already holds; when "mercs" is absent nothing is
        // added, yet the tip is still re-evaluated.
        List<Shops> scenics = (List<Shops>) maps.get("mercs");
        
        if (scenics != null)
            mAdapter.addMore(scenics);

        if (mAdapter.getCount() < 1)
        {
            mNoDataTips.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoDataTips.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public void onError(Response response)
    {
        mLoading.setVisibility(View.GONE);
        // The loading view is hidden and the error message toasted, while the list contents and
        // the no-data tip stay as they were.
        UtilToast.show(response.errorMsg);
        
    }
    
    FilterView.OnFilterClickListener mShopTypeListener = new FilterView.OnFilterClickListener()
    {
        
        @Override
        public void onFilterItemClick(String text, String id, String scroeId)
        {
            // The category filter passes no meaningful scroeId, so only id is parsed.
            scenicType = Integer.parseInt(id);
            mListView.onRefresh();
        }
    };
    
    FilterView.OnFilterClickListener mSortTypeListener = new FilterView.OnFilterClickListener()
    {
        
        @Override
        public void onFilterItemClick(String text, String id, String scroeId)
        {
            sortType = Integer.parseInt(id);
            // Both values come from the paired order arrays and are stored before the reload so
            // that the next loadPage uses them.
            sortValue = Integer.parseInt(scroeId);
            mListView.onRefresh();
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Subtracting headers converts the list position into an adapter index; for example,
        // position 1 with one header is item 0, and anything outside 0 to count minus 1 is
        // ignored.
        int realPosition = (int) (position - mListView.getHeaderViewsCount());
        if (realPosition >= 0 && realPosition < mAdapter.getCount())
        {
            Shops shops = (Shops) mAdapter.getItem(realPosition);
            if(shops != null){
                enterEntertainmentDetailActivity(shops.mercId);
            }
            
        }
        
    }
    
    private void enterEntertainmentDetailActivity(String mercId)
    {
        // Nothing opens for a blank merchant id; otherwise the id is passed under the "id" extra.
        if(!StringUtils.isBlank(mercId)){
            Intent intent = new Intent(this, EntertainmentDetailActivity.class);
            intent.putExtra("id", mercId);
            startActivity(intent);
        }
        
    }
    
}
