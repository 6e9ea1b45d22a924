/*
 * Lists a city's scenic spots in a paged list with a type filter and a sort selector. Filter
 * clicks update scenicType, sortType and sortValue and call onRefresh on the list, which pages
 * through loadPage. With a good network each page is requested through ScenicRequest on the
 * Controller, and the answer arrives in onSuccess or onError via the list's response listener.
 * Without one, pages are read from a per-city database on the device. Rows are drawn by
 * ScenicAdapter, and a tap opens the detail screen with the scenic id.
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
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.dao.impl.ScenicDAOImpl;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicDetailActivity;
import com.obnolia.playmate.ui.widget.FilterView;
import com.obnolia.playmate.ui.widget.pushlist.PageFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景点
 */
public class ScenicList extends BaseList implements PageFooter.PageLoader,
		IResponseListener, AdapterView.OnItemClickListener {
	/**
	 * Sent as the type filter; it starts from the first scenicTypeId entry and is then replaced by
	 * the id of the chosen filter item.
	 */
	int scenicType;// 景点类别
	int sortType; // 排序类别
	int sortValue; // 排序值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.citytour_item_name2);

		mFilterView.setFilter1(R.array.scenicType, R.array.scenicTypeId, -1,
				getString(R.string.filter), 0, mScenicTypeListener);
		mFilterView.setFilter2(R.array.scenicOrder, R.array.scenicOrderId,
				R.array.scenicSortValue, getString(R.string.sort), 1,
				mSortTypeListener);

		// 为了开始的时候可以直接请求
		scenicType = Integer
				.parseInt(getResources().getStringArray(R.array.scenicTypeId)[0]);
		// Sort defaults read index 1 of the order and sort-value arrays, matching the 1 passed to
		// setFilter2, just as the type default reads index 0 matching setFilter1.
		sortType = Integer
				.parseInt(getResources().getStringArray(R.array.scenicOrderId)[1]);
		sortValue = Integer
				.parseInt(getResources().getStringArray(R.array.scenicSortValue)[1]);

		// The adapter starts empty and is filled only by onSuccess or loadLocalData.
		mAdapter = new ScenicAdapter(new ArrayList<Scenic>(), this);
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
		// When the network check fails, the page comes from the device database instead of the
		// server, so neither onSuccess nor onError runs for it.
		boolean isNetWell = Tools.isNetworkWell();
		if (!isNetWell) {
			// 可能网络不通畅，从数据库获取数据
			loadLocalData(pageNumber);
		} else {
                ScenicRequest request = new ScenicRequest(cityId,scenicType,sortType,sortValue,pageNumber);
                // The list's listener wrapper is given this activity, so results come back to
                // onSuccess or onError here; 4099 is passed through unchanged.
                Controller.getIntance().executeCommand(mListView.getResponseListener(this),request,4099);
		}
	}

	@Override
	public void onSuccess(Response response) {
		mLoading.setVisibility(View.GONE);
		HashMap<String, List<Scenic>> result = (HashMap<String, List<Scenic>>) response.result;
		// Pages are appended; a result without the "scenics" key adds nothing, but the empty-data
		// tip is still updated from the current count.
		List<Scenic> scenics = result.get("scenics");
		if (scenics != null)
			mAdapter.addMore(scenics);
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

	FilterView.OnFilterClickListener mScenicTypeListener = new FilterView.OnFilterClickListener() {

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
			sortValue = Integer.parseInt(sortValueId);
			mListView.onRefresh();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions: with one header, tapping the first data row gives position
		// 1 and pos 0.
		int pos = position - mListView.getHeaderViewsCount();
		// Taps on headers or the footer fall outside 0..count-1 and are ignored.
		if (pos >= 0 && pos < mAdapter.getCount()) {
			Scenic sc = (Scenic) mAdapter.getItem(pos);
			if (sc != null)
				enterScenicDetailActivity(sc.scenicId);
		}
	}

	private void enterScenicDetailActivity(String scenicId) {
		// A blank id opens nothing.
		if (!StringUtils.isBlank(scenicId)) {
			Intent detail = new Intent(this, ScenicDetailActivity.class);
			detail.putExtra("id", scenicId);
			startActivity(detail);
		}
	}

	private void loadLocalData(int pageNumber) {
		// Without a city id no database path can be built, so the method logs and returns before
		// the loading view, header and footer are reset below.
		if (StringUtils.isBlank(cityId)) {
			LogManager.logError(ScenicList.class.getSimpleName(),
					"loadLocalData()---> 城市id不能为空.....");
			return;
		}
		String dbPath = FileUtils.getScenicDBPath(cityId);
		dbPath = FileUtils.getScenicFilePathFromSD(dbPath);
		LogManager.logInfo(ScenicList.class.getSimpleName(),
				"loadLocalData()---> 本地数据库路径:" + dbPath);
		ScenicDAOImpl dao = new ScenicDAOImpl(dbPath);
		int perPageCount = 20;
		// Pages hold 20 rows, so page 2 reads from offset 40, rows 40 to 59.
		int offset = pageNumber * perPageCount;
		List<Object> data = dao.getAllByCityId(cityId, offset, perPageCount);
		if (data != null) {
			// Only the start page clears earlier rows, so a refresh replaces the list while later
			// pages append.
			if (pageNumber == mListView.getFooter().getPage().mStartPage)
				mAdapter.clear();
			mAdapter.addMore(data);
			if (mAdapter.getCount() < 1) {
				mNoDataTips.setVisibility(View.VISIBLE);
			} else {
				mNoDataTips.setVisibility(View.GONE);
			}
		}
		// These steps run even when the query returns null, so the loading view, header and footer
		// leave their busy state.
		mLoading.setVisibility(View.GONE);
		mListView.getHeader().onRefreshComplete();
		mListView.getFooter().onPageLoaderFinish();
	}

}
