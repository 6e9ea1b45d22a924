/*
 * Reads the active network from the system ConnectivityManager through the application Context
 * held by Controller; both checks and Tools.getNetWorkType share getActiveNetworkInfo, which
 * yields null when the service or an active network is missing.
 */
package com.obnolia.playmate.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obnolia.playmate.core.config.Controller;

/**
 * 网络状态检查 (使用应用的 Context)
 */
public class NetUtil {

	/** 是否有可用的网络连接 */
	public static boolean checkNet() {
		NetworkInfo info = getActiveNetworkInfo(Controller.getIntance());
		return info != null && info.isConnected();
	}

	/** 是否通过 Wi-Fi 连接 */
	public static boolean checkWifi() {
		NetworkInfo info = getActiveNetworkInfo(Controller.getIntance());
		// A connected mobile network gives false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
