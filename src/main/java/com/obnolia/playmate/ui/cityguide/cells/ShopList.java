/*
 * Lists a city's shops in a paged list with a category filter and a sort selector, always loading
 * from the server. Filter clicks store the chosen ids and call onRefresh. loadPage sends a
 * ShopRequest through the Controller with the list's response listener, and onSuccess appends the
 * "mercs" list to ShopAdapter. Tapping a row opens the shop detail screen with the merchant id.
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
import com.obnolia.playmate.ui.citytour.scenicshops.ShopDetailActivity;
import com.obnolia.playmate.ui.widget.FilterView;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物店铺
 * 
 */
public class ShopList extends BaseList implements PageFooter.PageLoader,
		IResponseListener, AdapterView.OnItemClickListener {
	/**
	 * Shop category id; ShopRequest sends it under "filterType".
	 */
	int scenicType;// 筛选类别
	int sortType; // 排序类别
	int sortValue; // 排序值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.citytour_item_name4);

		mFilterView.setFilter1(R.array.shoppingType, R.array.shoppingTypeId,
				-1, getString(R.string.filter), 0, mShopTypeListener);
		mFilterView.setFilter2(R.array.shopsOrder, R.array.shopsOrderId,
				R.array.shopsSortValue, getString(R.string.sort), 1,
				mSortTypeListener);

		// 为了开始的时候可以直接请求
		scenicType = Integer.parseInt(getResources().getStringArray(
				R.array.shoppingTypeId)[0]);
		// Defaults read index 0 of the type ids and index 1 of the order and sort-value arrays,
		// the same indices passed to setFilter1 and setFilter2.
		sortType = Integer.parseInt(getResources().getStringArray(
				R.array.shopsOrderId)[1]);
		sortValue = Integer.parseInt(getResources().getStringArray(
				R.array.shopsSortValue)[1]);
		// The default thumbnail for shops without pictures is fixed here.
		mAdapter = new ShopAdapter(new ArrayList<Shops>(), this,R.drawable.shopping_small_icon);
		mListView.setAdapter(mAdapter);
		mListView.setPageLoader(this);
		mListView.onRefresh();
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 加载分页数据
	 */
	@Override
	public void loadPage(int pageNumber) {
            // There is no offline fallback here: every page goes to the server.
            ShopRequest request = new ShopRequest(cityId,scenicType,sortType,sortValue,pageNumber);
			Controller.getIntance().executeCommand(mListView.getResponseListener(this),request,4099);
	}

	@Override
	public void onSuccess(Response response) {
		mLoading.setVisibility(View.GONE);
		HashMap<String, List<Shops>> result = (HashMap<String, List<Shops>>) response.result;
		// A missing "mercs" list appends nothing; the empty tip still reflects the current count.
		List<Shops> shops = result.get("mercs");
		if (shops != null)
			mAdapter.addMore(shops);

		if (mAdapter.getCount() < 1) {
			mNoDataTips.setVisibility(View.VISIBLE);
		} else {
			mNoDataTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(Response response) {
		mLoading.setVisibility(View.GONE);
		UtilToast.show(response.errorMsg);
	}

	FilterView.OnFilterClickListener mShopTypeListener = new FilterView.OnFilterClickListener() {

		@Override
		public void onFilterItemClick(String text, String value, String sortValue) {
			scenicType = Integer.parseInt(value);
			mListView.onRefresh();
		}
	};

	FilterView.OnFilterClickListener mSortTypeListener = new FilterView.OnFilterClickListener() {

		@Override
		public void onFilterItemClick(String text, String value,
				String sortValueId) {
			sortType = Integer.parseInt(value);
			// The sort value comes in the filter's third string and must parse as an int.
			sortValue = Integer.parseInt(sortValueId);
			mListView.onRefresh();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting header rows maps the list position to an adapter index; taps outside the
		// data rows are dropped.
		int pos = position - mListView.getHeaderViewsCount();
		if (pos >= 0 && pos < mAdapter.getCount()) {
			Shops sp = (Shops) mAdapter.getItem(pos);
			if (sp != null)
				enterShopDetailActivity(sp.mercId);
		}
	}

	private void enterShopDetailActivity(String id) {
		if (!StringUtils.isBlank(id)) {
			Intent detail = new Intent(this, ShopDetailActivity.class);
			detail.putExtra("id", id);
			startActivity(detail);
		}
	}
}
