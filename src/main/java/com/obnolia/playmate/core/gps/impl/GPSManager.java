/*
 * Reports whether the GPS provider is enabled and opens the system location settings so the user
 * can change it.
 */
package com.obnolia.playmate.core.gps.impl;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 设备GPS的开关状态
 */
public class GPSManager {

	private Context context;
	private LocationManager locationManager;

	public GPSManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * GPS是否开启
	 */
	public boolean isOpened() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 切换GPS开关：应用不能直接开关GPS，打开系统的位置设置由用户切换
	 */
	public void switchStatus() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
