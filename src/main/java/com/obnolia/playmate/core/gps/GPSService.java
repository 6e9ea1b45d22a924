/*
 * Unbound background service listening to the GPS and network providers. It broadcasts every fix
 * within the app package, tagged with the last city found. At most once per interval it sends a
 * geocoder command for the city at that fix and broadcasts the answer. A failed lookup resets the
 * timestamp shared through Controller, so the next fix retries.
 */
package com.obnolia.playmate.core.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.GuideConfig;
import com.obnolia.playmate.core.log.LogManager;

/**
 * 后台定位服务：从GPS和网络取得位置，每个位置广播给Controller，
 * 并按位置反查所在城市（AutoGPSCityBD），城市广播给Controller和CityReceive。
 */
public class GPSService extends Service implements LocationListener {

	private static final String TAG = GPSService.class.getSimpleName();

	/**
	 * Both actions are sent with setPackage, so only receivers in this app's package get them.
	 */
	private static final String GPS_ACTION = "com.obnolia.playmate.gps.receiver.baidu";
	private static final String CITY_ACTION = "com.obnolia.playmate.city.receiver.baidu";

	/** 反查城市的最短间隔 */
	private static final long AUTO_CITY_INTERVAL = 10 * 60 * 1000;

	/**
	 * Latitude and longitude are appended as lat,lng; e.g. 39.9 and 116.4 give
	 * location=39.9,116.4.
	 */
	private static final String GEOCODER_URL = "http://api.map.baidu.com/geocoder?output=json&location=";

	private LocationManager locationManager;

	// 最近一次查到的城市，作为位置广播的地址
	private String city;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		// Each provider present is registered. The last known fix is taken from GPS first, and
		// from network only if GPS has none.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, GuideConfig.minTimeUpdate4Wall,
						GuideConfig.minDistanceUpdate4Wall, this);
				if (last == null) {
					last = locationManager.getLastKnownLocation(provider);
				}
			}
		}
		// Replaying the cached fix gives an initial broadcast and city lookup without waiting for
		// the first update.
		if (last != null) {
			onLocationChanged(last);
		}
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		LogManager.logInfo(TAG, "onLocationChanged()---> " + location.getLatitude() + "," + location.getLongitude());
		Intent intent = new Intent(GPS_ACTION);
		intent.setPackage(getPackageName());
		// addrstr is null until a lookup has succeeded in this service instance.
		intent.putExtra("addrstr", city);
		intent.putExtra("longitude", location.getLongitude());
		intent.putExtra("latitude", location.getLatitude());
		sendBroadcast(intent);

		// 启动后第一个位置（lastAutoTime为0）立即反查，以后每隔AUTO_CITY_INTERVAL一次
		Controller controller = Controller.getIntance();
		long now = System.currentTimeMillis();
		// Example: lastAutoTime 1000000 and now 1300000 differ by 300000, under the 600000 ms
		// interval, so no lookup is made.
		if (now - controller.lastAutoTime < AUTO_CITY_INTERVAL) {
			return;
		}
		// The timestamp is set before the request is sent, so fixes arriving while it is in flight
		// do not start a second lookup.
		controller.lastAutoTime = now;
		Request request = new Request();
		request.url = GEOCODER_URL + location.getLatitude() + "," + location.getLongitude();
		controller.executeCommand(new IResponseListener() {

			@Override
			public void onSuccess(Response data) {
				// A missing or empty result is handled the same as a failed request.
				if (data.result == null || TextUtils.isEmpty(data.result.toString())) {
					onError(data);
					return;
				}
				city = data.result.toString();
				Intent intent = new Intent(CITY_ACTION);
				intent.setPackage(getPackageName());
				intent.putExtra("city", city);
				sendBroadcast(intent);
			}

			@Override
			public void onError(Response data) {
				// 下一个位置再试
				Controller.getIntance().lastAutoTime = 0;
				LogManager.logWarn(TAG, "auto city failed: " + data.errorMsg);
			}
		}, request, Initializer.AUTO_CITY_CMD_ID);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
