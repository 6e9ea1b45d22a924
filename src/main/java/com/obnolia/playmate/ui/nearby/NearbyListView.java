/*
 * A fragment with the nearby layout and title. Its loading path picks network or local loading
 * from Tools.isNetworkWell. The network path builds a NearbyRequestParams from the member fields.
 */
package com.obnolia.playmate.ui.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.request.NearbyRequestParams;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.ui.base.BaseFragment;

/**
 * 附近列表界面
 */
public class NearbyListView extends BaseFragment {

	private String mSortType;
	private int mPageNum;
	private String mSmallType;
	private String mBigType;
	private int mSortValue;
	/**
	 * Rows requested per page.
	 */
	private int mPageCount = 20;
	private final int DEFAULT_DISTANCE = 1000;
	/**
	 * The radius sent until mDistance is changed.
	 */
	private int mDistance = DEFAULT_DISTANCE;
	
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
		super.onActivityCreated(savedInstanceState);
	}
	


	private void initView() {
	}

	// 加载相关的数据
	private void loadData() {
		boolean networkWell = Tools.isNetworkWell();

		if (networkWell) {

			loadNetworkData();
		} else {
			loadLocalData();
		}

	}

	private void loadLocalData() {
		

	}

	private void loadNetworkData() {

		initRequestParams();
	}

	/**
	 * Copies the fields into the params; any String field never assigned is passed as null. latlng
	 * is always sent empty.
	 */
	private NearbyRequestParams initRequestParams() {
		NearbyRequestParams params = new NearbyRequestParams();
		params.setSortType(mSortType);
		params.setSortValue(mSortValue);

		// 二级过滤条件
		params.setSmallType(mSmallType);
		// 过滤器 周边 餐饮 :1 购物:2 娱乐：3 住宿 4 景点: 5
		params.setBigType(mBigType);
		// 经纬度为空字符串
		params.setLatlng("");
		// 默认请求的页面
		params.setPageId(mPageNum);
		// 默认查询距离
		params.setDistance(mDistance);

		// 每页数量
		params.setCountPerPage(mPageCount);

		return params;
	}
}
