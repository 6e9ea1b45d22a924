/*
 * Static helpers for storage state, null-safe emptiness checks, hiding the soft keyboard and
 * classifying the active connection, the last built on NetUtil's lookup of the active network.
 */
package com.obnolia.playmate.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnolia.playmate.core.config.NetworkState;

import java.io.File;
import java.util.Collection;

public class Tools {

	/** Same as NetUtil.checkNet(). */
	public static boolean isNetworkWell() {
		return NetUtil.checkNet();
	}

	/** SD 卡是否已挂载 */
	public static boolean sdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储目录, 不存在时为 null */
	public static String getSdcardPath() {
		File dir = Environment.getExternalStorageDirectory();
		// Null also when the directory is reported but does not exist on disk, not only when
		// storage is unmounted.
		return dir != null && dir.exists() ? dir.getPath() : null;
	}

	public static boolean isEmpty(Collection<?> collection) {
		// Null counts as empty, so callers need no separate null check.
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** 隐藏软键盘 */
	public static void dismissInputKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText's window token names the window whose keyboard is hidden; 0 adds no flags.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** WIFI, GPRS (2G mobile), MOBILE (other mobile) or OTHER (none or another kind). */
	public static NetworkState getNetWorkType(Context context) {
		NetworkInfo info = NetUtil.getActiveNetworkInfo(context);
		// No network or a disconnected one gives OTHER, the same as an unknown kind.
		if (info == null || !info.isConnected()) {
			return NetworkState.OTHER;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkState.WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkState.OTHER;
		}
		// The subtype picks the mobile class: EDGE gives GPRS, while any subtype not listed, e.g.
		// LTE or UMTS, gives MOBILE.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetworkState.GPRS;
		default:
			return NetworkState.MOBILE;
		}
	}
}
