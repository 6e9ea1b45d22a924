package com.obnolia.playmate.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;

/**
 * a helper class for city location.<br/>
 * When the target place had been changed, it will receive a broadcast, display
 * in {@link #view_city}.
 * 
 * 
 */
public class CityLocation {

	protected CityDB cityDB;
	protected TextView view_city;
	protected City locationCity;
	protected City defaultCity;

	private boolean isRegist = false;
	protected boolean isDrop;

	private OnCityChangeLisntener mChangeLisntenerl;

	/**
	 * This receiver is one-shot and unregisters itself on the first broadcast. When a city is
	 * already shown and the new one differs, the user is asked before switching. When no city is
	 * shown yet, the new one is taken directly.
	 */
	CityReceive mCityReceiver = new CityReceive() {

		@Override
		public void doReceiveCity(String cityName, City _city) {
			Controller.getIntance().unregisterReceiver(mCityReceiver);
			isRegist = false;
			if (locationCity != null && _city != null && !_city.equals(locationCity)) {
				showDialog(_city);
			} else if (locationCity == null && _city != null) {
				locationCity = _city;
				initCity();
			}

		}
	};

	/**
	 * 
	 * @param view_city
	 *            the view to display city ,such as {@link TextView}
	 */
	public CityLocation(TextView view_city) {
		this(view_city, false);
	}

	/**
	 * 
	 * @param view_city
	 *            the view to display city ,such as {@link TextView}
	 * @param isDrop
	 */

	public CityLocation(TextView view_city, boolean isDrop) {
		this(view_city, null, false);
	}

	public CityLocation(TextView view_city, String cityName, boolean isDrop) {
		if (view_city == null) {
			throw new IllegalArgumentException(
					" the 'view_city' must not be null!");
		}
		this.view_city = view_city;
		this.isDrop = isDrop;
		// The default city is shown until a city is known, and getCity returns it while
		// locationCity is null.
		defaultCity = new City();
		defaultCity.area_name = "苏州";
		defaultCity.area_code = "0512";
		defaultCity.area_id = "00863205";
		defaultCity.pinyin = "suzhou";
		view_city.setText(defaultCity.area_name);
		cityDB = new CityDB();
		// An explicit cityName wins over the last located city. With neither, locationCity stays
		// null and initCity waits for the location broadcast.
		if (!TextUtils.isEmpty(cityName)) {
			locationCity = cityDB.getCityByName(cityName);
		} else if (!TextUtils.isEmpty(Controller.getIntance().city)) {
			locationCity = cityDB.getCityByName(Controller.getIntance().city);
		}
		initCity();
	}

	public void setCityChangeListener(OnCityChangeLisntener l) {
		this.mChangeLisntenerl = l;
	}

	public interface OnCityChangeLisntener {
		void changeCity(City cityName);
	}

	public void setCity(City city) {
		// A null city, or one equal to the current city, is ignored, so the listener is not
		// notified again for the same city.
		if (city != null && !city.equals(locationCity)) {
			locationCity = city;
			initCity();
		}

	}

	/**
	 * This runs on the dialog's confirm button and switches to the detected city.
	 */
	private class changeCityDialog implements DialogInterface.OnClickListener {

		private City mCity;

		public changeCityDialog(City city) {
			mCity = city;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			locationCity = mCity;
			initCity();
		}

	}

	/**
	 * When a city is known, this shows it and notifies the listener. In either case it registers
	 * for the location broadcast (so a located city that differs is offered), and isRegist keeps
	 * repeated calls from registering twice.
	 */
	private void initCity() {
		if (locationCity != null) {
			view_city.setText(locationCity.area_name);
			if (mChangeLisntenerl != null) {
				mChangeLisntenerl.changeCity(locationCity);
			}
		}
		if (!isRegist) {
			isRegist = true;
			Controller.getIntance().registerReceiver(mCityReceiver,
					mCityReceiver.getIntentFilter());
		}
	}

	public void showDialog(City city) {
		DialogUtils.showDialog("城市定位",
				"检测到当前定位到" + city.area_name +"\r\n" +"是否切换",
				true, "确定", new changeCityDialog(city),
				getContext());
	}

	/**
	 * Unregisters only while still registered, because the receiver has already unregistered
	 * itself after its first broadcast.
	 */
	public void onDestroy() {
		if (isRegist) {
			isRegist = false;
			Controller.getIntance().unregisterReceiver(mCityReceiver);
		}
	}

	public City getCity() {
		return locationCity == null ? defaultCity : locationCity;
	}

	protected Context getContext() {
		return view_city.getContext();
	}
}
