/*
 * Reports app start and exit events to the server through Controller as command 8411, each on its
 * own background thread. start() builds a device and status snapshot with a fresh serial in
 * mJllsh, sends it, then marks the app as activated in default SharedPreferences. end() sends only
 * that serial, the user id and status 3, so it ties to the last start() report; before any start
 * it sends 0. When NetUtil reports no network nothing is sent, though start() still sets the
 * activation flag.
 */
package com.obnolia.playmate.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.NetworkState;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.util.UUIDUtils;

import java.util.HashMap;
import java.util.UUID;

public class UserDataCollect {
	
	/**
	 * Process-wide singleton; the Context from the first getInstance call is kept, and later ctx
	 * arguments are ignored.
	 */
	private static UserDataCollect mInstance;
	
	private Context mCtx;
	
	private UserDataCollect(Context ctx){
		mCtx = ctx;
	}
	
	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static UserDataCollect getInstance(Context ctx){
		if(mInstance == null){
			mInstance = new UserDataCollect(ctx);
		}
		return mInstance;
	}
	
	private final int USER_ACTION_COLLECT_CMD = 8411;
	
	
	private static class RequestParams {
		private static final String JLLSH = "Jllsh";
		private static final String USER_ID = "userId";
		private static final String SIM_ID = "simId";
		private static final String DEVICE_ID = "deviceId";
		private static final String CHANNEL_ID = "channelId";
		private static final String PRODUCT_ID = "productId";
		private static final String PHONE_MODEL = "phoneModel";
		private static final String SOFT_VERSION = "softVersion";
		private static final String NETWORK_TYPE = "networkType";
		private static final String STATUS = "status";
		private static final String LOGIN_STATUS = "login_status";
		private static final String SERVICE_PROVIDER = "serviceProvider";
	}
	
	/**
	 * 上报启动数据，并标记为已激活
	 */
	public void start() {
		LogManager.logInfo("MSG", "" + new Exception());
		new Thread() {
			public void run() {
				// sendRequest runs before updateStatus, so the status in the start report reflects
				// earlier launches: 1 on the first activated launch, 2 afterwards.
				sendRequest(true);
				updateStatus();
			};
		}.start();
	}
	
	/**
	 * 上报退出数据
	 */
	public void end() {
		new Thread() {
			public void run() {
				sendRequest(false);
			};
		}.start();
	}

	private void sendRequest(boolean isStart) {
		// Without a network the report is dropped, with no retry.
		if (NetUtil.checkNet()) {
			Request request = new Request();
			request.command = USER_ACTION_COLLECT_CMD;
			request.params = isStart ? initStartRequestParams() : initEndRequestParams();
			// Passes no listener, so the server's reply is not handled here.
			Controller.getIntance().executeCommand(null, request, 4099);
		}
	}
	
	/**
	 * End-of-session payload: the mJllsh from the last start report (0 if none in this process),
	 * the user id and status 3.
	 */
	private HashMap<String, Object> initEndRequestParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(RequestParams.JLLSH, mJllsh);
		params.put(RequestParams.USER_ID, getUserId());
		params.put(RequestParams.STATUS, 3);
		return params;
	}

	private long mJllsh;
	/**
	 * Reads device and SIM identifiers from TelephonyManager and fills twelve fields; the channel
	 * and product ids are fixed strings.
	 */
	private HashMap<String, Object> initStartRequestParams() {
		TelephonyManager telephonyManager = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// Assigned before it is put, so the start report and any later end report share the same
		// serial.
		mJllsh = UUIDUtils.generate18UUID();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(RequestParams.JLLSH, mJllsh);
		params.put(RequestParams.USER_ID, getUserId());
		String simId = telephonyManager.getSimSerialNumber();
		params.put(RequestParams.SIM_ID, simId);
		params.put(RequestParams.DEVICE_ID, deviceId);
		params.put(RequestParams.CHANNEL_ID, "100066");
		params.put(RequestParams.PRODUCT_ID, "HK0086000000100001");
		params.put(RequestParams.PHONE_MODEL, getModel());
		params.put(RequestParams.SOFT_VERSION, getVersion());
		params.put(RequestParams.NETWORK_TYPE, getNetworkType());
		params.put(RequestParams.STATUS, getStatus());
		params.put(RequestParams.LOGIN_STATUS, getLoginStatus());
		params.put(RequestParams.SERVICE_PROVIDER, getServiceProvider(telephonyManager));
		return params;
	}

	private String getDeviceId(TelephonyManager telephonyManager) {
		String deviceId = "";
		if (telephonyManager != null) {
			deviceId = telephonyManager.getDeviceId();
		}
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			if (deviceId != null && deviceId.length() > 32) {
				deviceId = deviceId.substring(0, 32);
			}
		}
		return deviceId;
	}

	/**
	 * Maps NetworkState to a numeric code: WIFI is 1, MOBILE is 2, GPRS is 3 and any other state
	 * is 4.
	 */
	private int getNetworkType() {
		int type;
		NetworkState state = Tools.getNetWorkType(mCtx);
		switch (state) {
		case WIFI:
			type = 1;
			break;
		case MOBILE:
			type = 2;
			break;
		case GPRS:
			type = 3;
			break;
		default:
			type = 4;
			break;
		}
		return type;
	}

	/**
	 * 取得网络提供商
	 * @return 按 MNC 返回运营商编号，无运营商信息时为 4，无法识别时为 -1
	 */
	private int getServiceProvider(TelephonyManager telephonyManager) {
		int serviceProvider = 4;// 不能判断
		String networkOperator = telephonyManager.getNetworkOperator();
		if (networkOperator != null && !"".equals(networkOperator)) {
			// The operator string is a three-digit MCC followed by the MNC, so substring(3) keeps
			// the MNC; for example, "46001" gives "01" and returns 3.
			String mnc = networkOperator.substring(3);
			if ("00".equals(mnc)) { // 移动
				serviceProvider = 1;
			} else if ("01".equals(mnc)) {// 联通
				serviceProvider = 3;
			} else if ("03".equals(mnc)) {// 电信
				serviceProvider = 2;
			} else {
				serviceProvider = -1;
			}
		}
		return serviceProvider;
	}

	private int getLoginStatus() {
		// Reports 1 when the isLogin flag is stored as true, otherwise 0, including when the key
		// is missing.
		boolean isLogin = PreferenceManager.getDefaultSharedPreferences(mCtx).getBoolean("isLogin", false);
		return isLogin ? 1 : 0;
	}

	/**
	 * 1 打开app 但是没有激活  2 已经激活
	 */
	private int getStatus() {
		boolean isActive = PreferenceManager.getDefaultSharedPreferences(mCtx).getBoolean(IS_ACTIVED, false);
		LogManager.logInfo(UserDataCollect.class.getSimpleName(), "getStatus()---> actived=" + isActive);
		return isActive ? 2 : 1;
	}

	private String getVersion() {
		PackageManager pm = mCtx.getPackageManager();
		PackageInfo info;
		// versionName stays null if the package lookup fails, so softVersion is then sent as null.
		String versionName = null;
		try {
			info = pm.getPackageInfo(mCtx.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	private String getModel() {
		return Build.MODEL;
	}
	
	private String getUserId() {
		// A missing userId reads as 0 and is sent as the string "0".
		return "" + PreferenceManager.getDefaultSharedPreferences(mCtx).getLong("userId",0);
	}
	
	private final String IS_ACTIVED = "is_active";
	/**
	 * Sets is_active to true with commit(), which writes synchronously on the reporting thread;
	 * getStatus reads the same key.
	 */
	private void updateStatus() {
		SharedPreferences loginInfo = PreferenceManager.getDefaultSharedPreferences(mCtx);
		SharedPreferences.Editor editor = loginInfo.edit();
		editor.putBoolean(IS_ACTIVED, true);
		editor.commit();
	}
}
