/*
 * Broadcast receiver base for location updates. On the matching action it stores the reported city
 * name in the shared Controller, saves it to the default preferences, resolves it to a City
 * through CityDB and hands both to the subclass's doReceiveCity. It caches the last resolved City
 * for getCityId.
 */
package com.obnolia.playmate.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;

/**
 * 当位置发生变化时的广播接收者
 * 
 */
public abstract class CityReceive extends BroadcastReceiver {

	/**
	 * 获取broadcastreceive的filter
	 */
	IntentFilter mCityFilter = new IntentFilter(
			"com.obnolia.playmate.city.receiver.baidu");

	/**
	 * Resolved once at construction from the city name the Controller already holds, and stays
	 * null if none is set.
	 */
	City city = getCity();

	/**
	 * 获得需要注册的广播
	 * 
	 * @return
	 */
	public IntentFilter getIntentFilter() {
		return mCityFilter;
	}

	/**
	 * 获得位置信息
	 * 
	 * @return
	 */
	public String getCityName() {
		return Controller.getIntance().city;
	}

	public String getCityId() {
		return city == null ? null : city.area_id;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.obnolia.playmate.city.receiver.baidu".equals(intent.getAction())) {
			Controller.getIntance().city = intent.getStringExtra("city");
			PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).edit()
					.putString("city", Controller.getIntance().city)
					.commit();
			city = getCity();
			doReceiveCity(Controller.getIntance().city, city);
		}
	}

	/**
	 * 根据城市的名字获得城市的信息
	 * 
	 * @return
	 */
	public City getCity() {
		// With no name stored, the previous lookup result is kept, so this can return an older
		// City or null.
		if (!TextUtils.isEmpty(Controller.getIntance().city)) {
			city = new CityDB().getCityByName(Controller.getIntance().city);
		}
		return city;
	}

	public abstract void doReceiveCity(String cityName, City _city);
}
