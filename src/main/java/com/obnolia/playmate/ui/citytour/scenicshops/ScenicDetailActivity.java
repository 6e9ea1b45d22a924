/*
 * Shows the detail screen for one scenic spot, building on GuideDetailActivity, which owns the
 * shared fields and callbacks that this subclass fills with scenic-specific behavior. Detail data
 * comes either from a per-id local SQLite file through getDetailBeanById or from a network request
 * with command 8107 in loadNetworkData. The overridden init methods then render the map and
 * picture-wall buttons, the traffic and prompt tips, and a level string. The map and wall buttons
 * open other activities using the id and name held in mDetailBean.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.DetailBean;
import com.obnolia.playmate.cmds.bean.ScenicDetailBean;
import com.obnolia.playmate.cmds.bean.ScenicTravelTipBean;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.ScenicMapActivity;
import com.obnolia.playmate.ui.citytour.scenicspots.SightWallActivity;
import com.obnolia.playmate.util.PriceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景点详情界面
 */
public class ScenicDetailActivity extends GuideDetailActivity {
	/** 景点地图-视图 */
	private TextView mScenicMapView;
	/** 图景廊-视图 */
	private TextView mScenicWallView;
	/** 命令号 */
	private final int COMMAND = 8107;

	/**
	 * Assigns the inherited layout id and placeholder image id in the constructor, so both hold
	 * scenic values before any lifecycle callback of the activity runs.
	 */
	public ScenicDetailActivity() {
		super();
		mLayoutId = R.layout.scenic_detail;
		mDefaultImgId = R.drawable.scenic_small_default;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick still runs first, but clicks that arrive before a detail bean exists stop
		// here, because both targets read the id and name from mDetailBean.
		if (mDetailBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.scenic_map:
			enterScenicMapActivity();
			break;
		case R.id.scenic_spots:
			enterScenicWallActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findOtherViews() {
		mScenicMapView = (TextView) findViewById(R.id.scenic_map);
		mScenicWallView = (TextView) findViewById(R.id.scenic_spots);
		mScenicMapView.setOnClickListener(this);
		mScenicWallView.setOnClickListener(this);
	}

	@Override
	protected void initOtherViews() {
		// For a bean of any other DetailBean type, both buttons keep whatever visibility the
		// layout gives them.
		if (mDetailBean instanceof ScenicDetailBean) {
			ScenicDetailBean bean = (ScenicDetailBean) mDetailBean;
			mScenicMapView.setVisibility(bean.isHasMap() ? View.VISIBLE
					: View.GONE);
			mScenicWallView.setVisibility(bean.isHasPicWall() ? View.VISIBLE
					: View.GONE);
		}

	}

	@Override
	protected void loadNetworkData() {
		Request request = new Request();
		HashMap<String, Object> map = new HashMap<String, Object>();
		request.command = COMMAND;
		map.put("maxVersion", -1);
		map.put("scenicInfoType", 512);
		// The request carries a list holding only this screen's id.
		List<String> scenicIds = new ArrayList<String>();
		scenicIds.add(mId);
		map.put("scenicIds", scenicIds);
		request.params = map;
		Controller.getIntance().executeCommand(this, request, 4099);
	}

	@Override
	protected void initPriceView(String price) {
		PriceUtils.initPriceView(this, price, mPriceView, R.string.ticket);
	}

	@Override
	protected void initTravelTipView(TravelTipBean travelTipBean) {
		super.initTravelTipView(travelTipBean);
		if (travelTipBean instanceof ScenicTravelTipBean) {
			ScenicTravelTipBean bean = (ScenicTravelTipBean) travelTipBean;
			String tips = bean.getPrompt();
			String trafficDesc = getTrafficContent(bean);
			// A null or empty prompt becomes an empty string rather than a formatted line, so the
			// check below can see that nothing is present.
			String tipsDesc = (tips == null || "".equals(tips)) ? "" : String
					.format(getResources().getString(R.string.prompt), tips);

			// The tips layout is hidden only when both parts are empty; for example, empty traffic
			// text with the prompt "Bring water" still shows the layout with just the prompt line.
			if ("".equals(trafficDesc) && "".equals(tipsDesc)) {
				mTravelTipsLayout.setVisibility(View.GONE);
			} else {
				String content = String.format(getResources().getString(
						R.string.travel_tips), trafficDesc, tipsDesc);
				mTravelTipsView.setText(Html.fromHtml(content));
				mTravelTipsLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initOtherDescView(String otherDesc) {
		// The level number is drawn as that many "A" characters, so "3" gives "AAA". A value of
		// zero or less sets empty text. Non-numeric text returns without touching the view. A
		// blank value also leaves the view unchanged.
		if (!StringUtils.isBlank(otherDesc)) {
			int level = 0;
			try {
				level = Integer.parseInt(otherDesc);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			StringBuilder buffer = new StringBuilder();
			for (int index = 0; index < level; index++) {
				buffer.append("A");
			}
			mOtherDescView.setText(buffer.toString());
		}
	}

	/**
	 * 跳转到景点地图界面
	 */
	private void enterScenicMapActivity() {
		// Shows a toast before the map screen opens, and passes the spot's id and name to it.
		UtilToast.show(R.string.auto_guide_point);
		Intent intent = new Intent();
		intent.putExtra("scenicId", mDetailBean.getId());
		intent.putExtra("scenicName", mDetailBean.getName());
		intent.setClass(this, ScenicMapActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到图景库界面
	 */
	private void enterScenicWallActivity() {
		// This screen uses different extra keys from the map screen: the name goes under
		// cityItemName and the id under scenicRegionId.
		Intent scenicspotsIntent = new Intent(this, SightWallActivity.class);
		scenicspotsIntent.putExtra("cityItemName", mDetailBean.getName());
		scenicspotsIntent.putExtra("scenicRegionId", mDetailBean.getId());
		startActivity(scenicspotsIntent);
	}

	/**
	 * 从本地数据库中获取数据
	 */
	@Override
	protected DetailBean getDetailBeanById(String id) {
		ScenicDetailBean bean = null;
		// The database path comes from the first eight characters of the id, so an id starting
		// "12345678" maps to PRODUCT_FILE_PATH/1234/56/78/12345678.db. An empty id or one shorter
		// than 8 characters returns null.
		if (!TextUtils.isEmpty(id) && id.length() >= 8) {
			String path = FileConstants.PRODUCT_FILE_PATH + File.separator
					+ id.substring(0, 4) + File.separator
					+ id.substring(4, 6) + File.separator
					+ id.substring(6, 8) + File.separator
					+ id.substring(0, 8) + ".db"; 
			File file = new File(path);
			// If no file exists for this id, the method returns null, so callers must handle a
			// missing bean.
			if (!file.exists())
				return bean;
			SQLiteDatabase db = SQLiteDatabase
					.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			// Joins the info table to the scenic table on scenic_id. The two pic_src columns are
			// aliased so each image path can be read by its own name.
			Cursor cursor = db
					.rawQuery(
							"SELECT si.address,s.scenic_id,s.scenic_name,s.scenic_type,s.pic_src as pic_src,si.phone,si.price," +
							"si.pic_src as pic_info_src,si.leave_traffic,s.level,si.recommend_visit_time," +
							"si.traffic,si.travel_tips,s.has_picwall,s.has_map,si.introduction,si.star,si.opening_hours,s.longitude,s.latitude" +
							",s.latitude_google,s.longitude_google " +
									"FROM hk_scenic_info si,hk_scenic s " +
									"WHERE si.scenic_id = s.scenic_id AND s.scenic_id = ?",
									new String[] { id });
			// Only the first matching row is used; with no match the bean stays null and the
			// category lookup below is skipped.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				bean = new ScenicDetailBean();
				bean.setAddress(cursor.getString(cursor
						.getColumnIndex("address")));
				bean.setId(cursor.getString(cursor
						.getColumnIndex("scenic_id")));
				bean.setName(cursor.getString(cursor
						.getColumnIndex("scenic_name")));
				bean.setType(cursor.getString(cursor
						.getColumnIndex("scenic_type")));
				bean.setPicPath(cursor.getString(cursor
						.getColumnIndex("pic_src")));
				bean.setPicInfoPath(cursor.getString(cursor
						.getColumnIndex("pic_info_src")));
				bean.setPhone(cursor.getString(cursor
						.getColumnIndex("phone")));
				bean.setPrice(cursor.getString(cursor
						.getColumnIndex("price")));
				// The integer level is stored as text because initOtherDescView parses it back
				// into a count of characters.
				bean.setOtherDesc(cursor.getInt(cursor
						.getColumnIndex("level")) + "");
				bean.setBrief(cursor.getString(cursor
						.getColumnIndex("introduction")));
				bean.setGrade(cursor.getInt(cursor
						.getColumnIndex("star")));
				bean.setGoogleLongitude(cursor.getDouble(cursor
						.getColumnIndex("longitude_google")));
				bean.setGoogleLatitude(cursor.getDouble(cursor
						.getColumnIndex("latitude_google")));
				// Only a stored value of exactly 1 enables the map button; any other value hides
				// it.
				bean.setHasMap((cursor.getInt(cursor
						.getColumnIndex("has_map")) == 1) ? true
						: false);
				bean.setHasPicWall((cursor.getInt(cursor
						.getColumnIndex("has_picwall")) == 1) ? true
						: false);
				ScenicTravelTipBean travelTipBean = new ScenicTravelTipBean();
				travelTipBean.setGoTraffic(cursor.getString(cursor
						.getColumnIndex("traffic")));
				travelTipBean.setBackTraffic(cursor.getString(cursor
						.getColumnIndex("leave_traffic")));
				travelTipBean.setPrompt(cursor.getString(cursor
						.getColumnIndex("travel_tips")));
				bean.setTravelTipBean(travelTipBean);
			}
			cursor.close();
			if (bean != null) {
				if (!TextUtils.isEmpty(bean.getType())) {
					// The type column holds comma-separated category ids, and each one is swapped
					// for its name from hk_biz_category. Ids with no match are dropped. Every name
					// keeps a trailing comma, so two matches give "name1,name2,". If nothing
					// matches, the type becomes an empty string.
					String[] types = bean.getType().split(",");
					StringBuffer sb = new StringBuffer();
					for (String type : types) {
						Cursor cursor2 = db
								.rawQuery(
										"select category_name from hk_biz_category where  category_id = ? ",
										new String[] { type });
						if (cursor2.getCount() > 0) {
							cursor2.moveToFirst();
							sb.append(cursor2.getString(0));
							sb.append(",");
						}
						cursor2.close();
					}
					bean.setType(sb.toString());
				}
			}

			// The database is closed only after the category lookups, because they run on the same
			// open connection.
			db.close();
		}
		return bean;
	}
}
