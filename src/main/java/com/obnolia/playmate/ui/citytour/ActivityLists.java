/*
 * Shows the activities of one city as a paged list, reloading from page 0 on pull-to-refresh or a
 * tap on the error or empty view, and appending the next page when the list asks for more.
 * loadPageIndex records the requested page in loadingPage, shows the loading view and sends the
 * request. resultListener then hides that view, ends the list's refresh and load-more states, and
 * replaces or extends the adapter before copying loadingPage into pageIndex. A tap on a row copies
 * the chosen item's fields into a SimpleActivityMode and opens HomeActivityDetail with it.
 */
package com.obnolia.playmate.ui.citytour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.image.ImageCallBack;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.DetailActivityMode;
import com.obnolia.playmate.model.SimpleActivityMode;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.common.HomeActivityDetail;
import com.obnolia.playmate.ui.widget.PushListView;
import com.obnolia.playmate.util.TempPicPathUtil;

import java.util.HashMap;
import java.util.List;

public class ActivityLists extends BaseFragmentActivity implements PushListView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent extra key for the city id; onCreate reads it once and every page request sends it.
	 */
	public static final String PARAM_CITY_ID = "cityId";

	public PushListView listView;

	public View loading, error, noData;

	/**
	 * Zero-based number of the last page loaded. It is shared by the refresh and load-more paths.
	 */
	protected int pageIndex = 0;

	/**
	 * Page of the most recent request, written by loadPageIndex and read back by resultListener
	 * when the reply arrives.
	 */
	private int loadingPage = 0;

	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lists);

		cityId = getIntent().getStringExtra(PARAM_CITY_ID);

		loading = findViewById(R.id.loading);
		error = findViewById(R.id.error);
		noData = findViewById(R.id.nodata_tips);
		listView = (PushListView) findViewById(R.id.listView1);
		// The list reports pull-to-refresh and load-more through onRefresh and addMore below.
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(this);

		// The first page is requested here; its reply arrives through resultListener, which
		// creates the adapter.
		loadPageIndex(0);

		getTitleView().setText("活动");

		// Both the error view and the empty view retry from page 0, which builds a new adapter
		// rather than appending.
		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPageIndex(0);
			}
		});
		noData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPageIndex(0);
			}
		});
	}

	/**
	 * 加载各个各分页的信息
	 * 
	 * @param pageIndex
	 *            数据列表所在页码
	 */
	public void loadPageIndex(int pageIndex) {
		// The requested page becomes the current page only once it loads, so a later addMore
		// asks again for a page whose request failed.
		loadingPage = pageIndex;
		// Each call builds a fresh request with the city, the page size of 20 from
		// CitytourConstants and the zero-based page number.
		Request request = new Request();
		request.command = 8425;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityId", this.cityId);
		params.put("countPerPage", CitytourConstants.COUNTPERPAGE);
		params.put("pageId", pageIndex);
		request.params = params;
		// Only the loading view shows while waiting; both callbacks hide it again.
		loading.setVisibility(View.VISIBLE);
		error.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);
		Controller.getIntance().executeCommand(resultListener, request, 4099);
	}

	IResponseListener resultListener = new IResponseListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Response response) {
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			listView.onRefreshComplete();
			listView.onAddMoreComplete();
			// When result is null or holds no data list, the adapter is left as it was and only
			// the empty check below runs.
			if (response.result != null) {
				Object object = ((HashMap<String, Object>) response.result).get("data");
				List<DetailActivityMode> data = (List<DetailActivityMode>) object;
				if (data != null)
				{
					// Page 0 builds a new adapter from that response's items. Later pages are
					// appended to the rows already listed.
					if (loadingPage > 0 && adapter != null) {
						adapter.addMore(data);
					} else {
						adapter = new ActivityListAdapter(data, ActivityLists.this);
						listView.setAdapter(adapter);
					}
					// Only a reply that carried a list advances pageIndex, so a null data list
					// leaves the next addMore asking for the same page again.
					pageIndex = loadingPage;
					// A short page ends paging: with 20 per page, a reply of 7 items marks the
					// footer complete, while a full 20 keeps load-more open.
					if(data.size() < CitytourConstants.COUNTPERPAGE)
					{
						listView.showFootComplete();
					}
				}
			}
			// Run after the adapter work so that an empty first page, or a null result with no
			// earlier rows, shows the empty view.
			if (listView.getAdapter() == null || listView.getAdapter().getCount() < 1) {
				noData.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onError(Response response) {
			// The server message, if any, is toasted; the error view appears only when the list
			// holds no rows, so a failed load-more keeps the rows already listed.
			if (!TextUtils.isEmpty(response.message)) UtilToast.show(response.message);
			loading.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			listView.onRefreshComplete();
			listView.onAddMoreComplete();
			if (listView.getAdapter() == null || listView.getAdapter().getCount() < 1) {
				listView.hideFoot();
				error.setVisibility(View.VISIBLE);
			}
			// A row count that is not a multiple of 20 means the last page was short, so the
			// footer is marked complete; 45 rows leaves 5 and shows it, 40 leaves 0 and does not.
			if (listView.getAdapter() != null && listView.getAdapter().getCount() % CitytourConstants.COUNTPERPAGE > 0) {
				listView.showFootComplete();
			}

		}
	};

	/**
	 * Binds one DetailActivityMode per row: picture, a button shown only for status 1, title and a
	 * date range.
	 */
	public class ActivityListAdapter extends AbstractAdapter<DetailActivityMode> {

		public ActivityListAdapter(List<DetailActivityMode> data, Context context) {
			super(data, context);
		}

		@Override
		public View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_list_cell, null);
			}
			final ImageView mImageView = (ImageView) convertView.findViewById(R.id.imageView1);
			// The placeholder and tag are set before the load so that a recycled row does not keep
			// the previous item's picture; the callback sets the bitmap only if the tag still
			// equals the source it was loaded for.
			mImageView.setImageResource(R.drawable.home_image_back);
			mImageView.setTag(getItem(position).picSrc);
			AsyncImageLoad.getIntance().loadImage(getItem(position).picSrc,
					TempPicPathUtil.getPathByPic(getItem(position).picSrc), null, new ImageCallBack() {

						@Override
						public void callback(Bitmap bitmap, String picSrc) {
							if (mImageView.getTag().toString().equals(picSrc)) {
								mImageView.setImageBitmap(bitmap);
							}

						}
					});
			if (getItem(position).status == 1) {
				convertView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.button1).setVisibility(View.GONE);
			}
			TextView tv1 = (TextView) convertView.findViewById(R.id.textView1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.textView2);
			tv1.setText(getItem(position).title);
			// Dashes in each date become dots and the two dates are joined by one dash, so 1-2 and
			// 3-4 give 1.2-3.4.
			tv2.setText(getItem(position).startDate.replaceAll("-", ".") + "-" + getItem(position).endDate.replaceAll("-", "."));
			return convertView;
		}
	}


	/**
	 * Created by resultListener on a page-0 reply and extended on later pages; null until the
	 * first list arrives, which onItemClick and the append branch check.
	 */
	ActivityListAdapter adapter;

	@Override
	public void onRefresh() {
		loadPageIndex(0);
	}

	@Override
	public void addMore() {
		// The next page after the last one loaded is requested, so page 0 followed by addMore
		// requests page 1.
		loadPageIndex(pageIndex + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(adapter != null)
		{
			// The list position is reduced by one before indexing the adapter, so position 1 maps
			// to the adapter's first item.
			DetailActivityMode mode = adapter.getItem(position - 1);
			// Only id, city id, web address, picture and title are copied; the detail screen gets
			// them as the activity_mode extra, with hide_guide set to 1.
			SimpleActivityMode activityMode = new SimpleActivityMode();
			activityMode.activityId = mode.activityId;
			activityMode.cityId = mode.cityId;
			activityMode.webUrl = mode.webUrl;
			activityMode.picSrc = mode.picSrc;
			activityMode.title = mode.title;
			
			Intent intent = new Intent(ActivityLists.this,HomeActivityDetail.class);
			intent.putExtra("activity_mode", activityMode);
			int hideGuide = 1;
			intent.putExtra("hide_guide", hideGuide);
			startActivity(intent);
		}
		
	}
}
