/*
 * Shows a city guide entry or a specialty as one or more swipeable pages, each with an optional
 * picture and a text. A specialty is built at once from intent extras; otherwise the guide is
 * requested and onSuccess passes the returned Cityguide to refreshCityguideView. When the content
 * parses as a JSON array, each element becomes a page with a tab in linearLayout1 and a cursor
 * that slides under the tabs; plain text gives one page with no tabs. InitImageView must run
 * before InitViewPager, since the page-change listener reads offset and bmpW when it is built.
 */
package com.obnolia.playmate.ui.citytour;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Cityguide;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityguideOrSpecialtyDetailActivity extends BaseFragmentActivity implements IResponseListener {

	private ViewPager mPager; // viewpage實例
	private List<View> listViews;
	private ImageView cursor; // 動畫
	/**
	 * Left margin in pixels that centres the cursor image under the first tab, set by
	 * InitImageView.
	 */
	private int offset = 0; // 初始
	/**
	 * Page last selected, used by the page listener to choose where the cursor animation starts.
	 */
	private int currIndex = 0; // 當前
	/**
	 * Width in pixels of the menu_line2 drawable, which is the cursor image.
	 */
	private int bmpW; // 圖片
	private LinearLayout linearLayout1; // 線性布局

	/**
	 * Compared with mCityId to decide whether a bus page gets the layout with the extra button.
	 */
	private final String SUZHOU_ID = "00863205";
	
	/**
	 * 当前城市 id
	 */
	private String mCityId;
	/**
	 * 飞机
	 */
	private static final int TRAVEL_AIRPLANE = 0;
	/**
	 * 公共汽车
	 */
	private static final int TRAVEL_BUS = 1;
	/**
	 * 汽车
	 */
	private static final int TRAVEL_CAR = 2;
	/**
	 * 地铁
	 */
	private static final int TRAVEL_METRO = 3;
	/**
	 * 轮船
	 */
	private static final int TRAVEL_SHIP = 4;
	/**
	 * 出租车
	 */
	private static final int TRAVEL_TAXI = 5;
	/**
	 * 火车
	 */
	private static final int TRAVEL_TRAIN = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityguide_page);

		// 获取城市 id
		mCityId = getIntent().getStringExtra("cityId");

		// The progress bar stays up until a reply arrives; the specialty branch closes it straight
		// away.
		showLoadingProgressBar();
		// 找到控件
		((TextView) findViewById(R.id.currText)).setText(getIntent().getStringExtra("titleName"));
		// Cursor and tab row are looked up before either branch because InitImageView and
		// InitViewPager both use them.
		initPageView();
		// The type extra is compared, ignoring case, with the specialty string resource; any other
		// value, including a missing extra, takes the request branch.
		if (this.getResources().getString(R.string.specialty)
				.equalsIgnoreCase(getIntent().getStringExtra("type"))) {
			// 关闭progressbar
			closeLoadingProgressBar();
			Cityguide cityguide = new Cityguide();
			cityguide.content = getIntent().getStringExtra("introduction");
			cityguide.picSrc = getIntent().getStringExtra("picSrc");
			InitImageView(1);
			InitViewPager(1, cityguide);
		} else {
			// categoryId defaults to 0 when the extra is absent.
			sendRequestCommand(mCityId, getIntent().getIntExtra("categoryId", 0));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void InitImageView(int type) {
		// The drawable is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.menu_line2).getWidth();// 獲取圖片

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 獲取分辨率寬度
		// type is the tab count, so each tab is screenW / type wide and the cursor is centred in
		// the first; with a 720-pixel screen, 3 tabs and a 60-pixel image, offset is (240 - 60) /
		// 2 = 90.
		offset = (screenW / type - bmpW) / 2;// 計算偏移量

		Matrix matrix = new Matrix();
		// The cursor sits at offset through its image matrix, and later slide animations move it
		// from there.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 設置動畫初始位置

	}

	private void initPageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
	}

	/**
	 * Sends city, category and resultType detail; the reply comes back to this activity's
	 * onSuccess or onError.
	 */
	private void sendRequestCommand(String cityId, int categoryId) {
		// 发送请求
		Request request = new Request();
		request.params = new HashMap<String, Object>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		request.command = 8416;
		maps.put("cityId", cityId);
		maps.put("categoryId", categoryId);
		maps.put("resultType", "detail");
		request.params.putAll(maps);
		Controller.getIntance().executeCommand(this, request, 4099);
	}

	@Override
	public void onSuccess(Response response) {
		// 关闭progressbar
		closeLoadingProgressBar();
		// A reply counts only when its status is T, ignoring case, and it has a result; otherwise
		// a data-empty toast is shown. A valid reply with no cityGuide entry changes nothing on
		// screen.
		if (response != null && "T".equalsIgnoreCase(response.status) && response.result != null) {
			if (((HashMap<String, Object>) response.result).get("cityGuide") != null) {
				Cityguide cityguide = (Cityguide) ((HashMap<String, Object>) response.result).get("cityGuide");
				refreshCityguideView(cityguide);
			}
		} else {
			UtilToast.show(this.getResources().getString(R.string.data_is_null),
					UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
		}
	}

	private void refreshCityguideView(Cityguide cityguide) {
		// Content containing a bracket is treated as a JSON array of pages; if it then fails to
		// parse, the error is logged and no page is built.
		if (cityguide.content.contains("[")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(cityguide.content);
				// One page per array element. A one-element array goes through the single-page
				// branch, which reads element 0. An empty array builds no pages.
				if (jsonArray.length() > 0) {
					InitImageView(jsonArray.length());
					InitViewPager(jsonArray.length(), cityguide);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Plain text content becomes a single page from the guide's own picture and text.
			InitImageView(1);
			InitViewPager(1, cityguide);
		}
	}

	/**
	 * type is the page count. One page hides the tab row and cursor; more pages add one tab per
	 * array element with its name, an icon for a known travel name and a click handler that
	 * selects that page.
	 */
	private void InitViewPager(int type, Cityguide cityguide) {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		if (1 == type) {// 只有一個頁面的時候bottom不顯示
			cursor.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			// Reached from refreshCityguideView with a one-element array or from onCreate with the
			// specialty text; only element 0's picSrc and desc are read.
			if (cityguide.content.contains("[")) {
				try {
					JSONArray jsonArray = new JSONArray(cityguide.content);
					listViews.add(refreshView(jsonArray.getJSONObject(0).getString("picSrc"), jsonArray.getJSONObject(0).getString("desc"), -1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				listViews.add(refreshView(cityguide.picSrc, cityguide.content, -1));
			}
		} else {// 多个页面
			cursor.setVisibility(View.VISIBLE); // 动画
			linearLayout1.setVisibility(View.VISIBLE);// 线性布局
			linearLayout1.removeAllViews();// 为了刷新
			//将其他页面添加进去
			for (int i = 0; i < type; i++) {
				TextView textView = new TextView(this);
				try {
					// Each pass parses the content again and reads element i's name, picSrc and
					// desc; a JSONException adds no page for that element.
					JSONArray jsonArray = new JSONArray(cityguide.content);
					String travelName = jsonArray.getJSONObject(i).getString("name");
					textView.setText(travelName);
					// The name maps to a TRAVEL_ constant or -1; that number picks the tab icon
					// and, through refreshView, the page layout.
					int travelType = getTravelType(travelName);
					Drawable drawable = getTravelDrable(travelType);
					textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					String picSrc = jsonArray.getJSONObject(i).getString("picSrc");
					String content = jsonArray.getJSONObject(i).getString("desc");
					//获取对应 id 的子布局文件
					View view;
					view = refreshView(picSrc, content, travelType);
					listViews.add(view);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A weight of 1 gives every tab an equal share of the row width, matching the
				// screenW / type spacing InitImageView assumed.
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lParams.gravity = Gravity.CENTER_VERTICAL;
				textView.setLayoutParams(lParams);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(15);
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.travel_item_bg));
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setOnClickListener(new MyOnClickListener(i));
				linearLayout1.addView(textView);
			}
			// The first tab starts selected to match setCurrentItem(0) below.
			linearLayout1.getChildAt(0).setSelected(true);
		}
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 刷新每个子页面的内容
	 */
	private View refreshView(String picSrc, String content, int travelType) {
		View view;
		//默认 id
		int layoutId = R.layout.cityguide_detail;
		//判断是否为苏州-城内交通的子页面
		boolean isSuZHouBusPage = isSuZhouBusPage(travelType);
		// Only a bus page, while mCityId equals SUZHOU_ID, uses the travel_bus layout, whose
		// button opens the address in the suzhou_bus string with ACTION_VIEW.
		if (isSuZHouBusPage) {
			layoutId = R.layout.travel_bus;
		}
		view = getLayoutInflater().inflate(layoutId, null);
		if(isSuZHouBusPage) {
			Button btn = (Button)view.findViewById(R.id.suzhou_city_bus_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = getResources().getString(R.string.suzhou_bus);
					Intent i = new Intent(Intent.ACTION_VIEW);  
					i.setData(Uri.parse(url));  
					startActivity(i);
				}
			});
		}
		ImageView cityguide_detail_image = (ImageView) view.findViewById(R.id.cityguide_detail_image);
		TextView cityguide_detail_info = (TextView) view.findViewById(R.id.cityguide_detail_info);
		// picSrc must itself be a JSON array and only element 1 is loaded, so ["a","b"] loads b;
		// with fewer than two elements no picture is loaded. A null or empty picSrc hides the
		// image.
		if (null != picSrc && !"".equalsIgnoreCase(picSrc)) {
			try {
				JSONArray jsonArray = new JSONArray(picSrc);
				if (jsonArray.length() > 1) {
					cityguide_detail_image.setVisibility(View.VISIBLE);
					// The same element names both the remote file and the local cache file under
					// FileConstants.PRODUCT_FILE_PATH.
					AsyncImageLoad.getIntance().loadImage(
							"http://mobile.images.example:88/" + jsonArray.get(1).toString(),
							FileConstants.PRODUCT_FILE_PATH + jsonArray.get(1).toString(), cityguide_detail_image,
							null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			cityguide_detail_image.setVisibility(View.GONE);
		}
		cityguide_detail_info.setText(content);
		return view;
	}

	@Override
	public void onError(Response response) {
		// 关闭progressbar
		closeLoadingProgressBar();
		// Any failure gives the same data-empty toast as an invalid reply, and no page is built.
		UtilToast.show(this.getResources().getString(R.string.data_is_null),
				UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index fixed when the listener is created, one per tab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// 设置当前选中的子滑动页面
			mPager.setCurrentItem(index);
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * one is the step from one tab's cursor position to the next, offset on both sides plus
		 * the image width; with the numbers from InitImageView, 90 * 2 + 60 = 240 and two = 480.
		 * Both are fixed when InitViewPager builds the listener.
		 */
		int one = offset * 2 + bmpW;// 偏移量
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			// 设置相应选中按钮的图片资源为选中图片
			for (int i = 0; i < linearLayout1.getChildCount(); i++) {
				if (arg0 == i) {
					linearLayout1.getChildAt(i).setSelected(true);
				} else {
					linearLayout1.getChildAt(i).setSelected(false);
				}

			}
			Animation animation = null;
			// The animation is chosen from the previous and the new page for pages 0 to 2 only;
			// any other pair, or the same page again, leaves animation null and the cursor where
			// it is.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			currIndex = arg0;
			// 超过三个页面时没有对应的动画
			if (animation != null) {
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Serves the prebuilt page views in list order; a page is attached when instantiated and
	 * detached when destroyed, and each page's key object is its own view, which isViewFromObject
	 * compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 获取交通工具类别
	 */
	private int getTravelType(String travelName) {

		// Compares the name in turn with each travel string resource, exactly and
		// case-sensitively; a blank or unknown name gives -1, which yields no icon and the default
		// page layout.
		int travelType = -1;
		if (!StringUtils.isBlank(travelName)) {
			String tempName = getResources().getString(R.string.travel_airplane);
			if (travelName.equals(tempName)) {
				travelType = TRAVEL_AIRPLANE;
			} else {
				tempName = getResources().getString(R.string.travel_bus);
				if (travelName.equals(tempName)) {
					travelType = TRAVEL_BUS;
				} else {
					tempName = getResources().getString(R.string.travel_car);
					if (travelName.equals(tempName)) {
						travelType = TRAVEL_CAR;
					} else {
						tempName = getResources().getString(R.string.travel_metro);
						if (travelName.equals(tempName)) {
							travelType = TRAVEL_METRO;
						} else {
							tempName = getResources().getString(R.string.travel_steamship);
							if (travelName.equals(tempName)) {
								travelType = TRAVEL_SHIP;
							} else {
								tempName = getResources().getString(R.string.travel_taxi);
								if (travelName.equals(tempName)) {
									travelType = TRAVEL_TAXI;
								} else {
									tempName = getResources().getString(R.string.travel_train);
									if (travelName.equals(tempName)) {
										travelType = TRAVEL_TRAIN;
									}
								}
							}
						}
					}
				}
			}
		}
		return travelType;
	}

	/**
	 * 通过交通类别获取对应的 Drawable
	 */
	private Drawable getTravelDrable(int travelType) {

		Drawable drawable = null;
		if (travelType != -1) {
			int imageResId = -1;
			switch (travelType) {
			case TRAVEL_AIRPLANE:
				imageResId = R.drawable.travel_airplane;
				break;
			case TRAVEL_BUS:
				imageResId = R.drawable.travel_bus;
				break;
			case TRAVEL_CAR:
				imageResId = R.drawable.travel_car;
				break;
			case TRAVEL_METRO:
				imageResId = R.drawable.travel_metro;
				break;
			// TRAVEL_SHIP sets no resource, so a ship tab, like an unknown one, gets a null icon.
			case TRAVEL_SHIP:
				break;
			case TRAVEL_TAXI:
				imageResId = R.drawable.travel_taxi;
				break;
			case TRAVEL_TRAIN:
				imageResId = R.drawable.travel_train;
				break;
			}
			if (imageResId != -1) {
				drawable = getResources().getDrawable(imageResId);
			}
		}
		return drawable;
	}

	/**
	 * 判断是否为苏州市城内交通的子页面
	 */
	private boolean isSuZhouBusPage(int travelType) {
		// True only for the bus page when mCityId equals SUZHOU_ID; a null mCityId gives false.
		return SUZHOU_ID.equals(mCityId)
				&& travelType == TRAVEL_BUS;
	}

}
