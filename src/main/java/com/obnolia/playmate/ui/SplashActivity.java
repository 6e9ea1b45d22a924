/*
 * Starts the application from its splash screen. Without SD card storage it only opens
 * NoSDCardActivity. Otherwise it initializes core state and starts the log and audio services and
 * user data collection. It also schedules a one-second task that starts GPS and opens the guide or
 * home page, requests push messages for the known or soon-received city, and sets a daily
 * repeating alarm. onPause finishes this activity as soon as the next screen covers it. The timer
 * task uses isActived to look for a running task topped by the app's package, and if none is
 * found, timerStop cancels the timer and stops the audio service.
 */
package com.obnolia.playmate.ui;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.gps.GPSService;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.log.LogService;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.base.CityReceive;
import com.obnolia.playmate.ui.message.MessageConstants;
import com.obnolia.playmate.ui.message.MessageFragment;
import com.obnolia.playmate.ui.user.UserDataCollect;
import com.obnolia.playmate.util.JsonRegister;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseFragmentActivity {
	private final String APP_PKG = "com.obnolia.playmate";
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// NoSDCardActivity is chosen only when the card is absent and no card path is found;
		// either one alone lets startup proceed.
		if (!Tools.sdcardExist() && Tools.getSdcardPath() == null) {
			Intent intent = new Intent();
			intent.setClass(this, NoSDCardActivity.class);
			startActivity(intent);
		} else {
			JsonRegister.getInstance().register();

			// lastAutoTime is reset to 0 before ensureInitialized runs.
			Controller.getIntance().lastAutoTime = 0;
			Initializer.getInstance().ensureInitialized();

			// 启动后台Log服务
			startService(new Intent(this, LogService.class));
			LogManager.logInfo(SplashActivity.class.getSimpleName(),
					"onCreate()--->开始启动音频播报服务......");

			// 启动音频播报服务
			startService(new Intent(this, AudioService.class));
			
			UserDataCollect.getInstance(this).start();
			
			mTimer = new Timer();
			// This runs once, 1000 ms later, on the Timer's own thread rather than the UI thread.
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {

					// 启动GPS服务
					startService(new Intent(SplashActivity.this,
							GPSService.class));

					// The "first" flag defaults to true, so the guide page opens until that
					// preference is stored as false somewhere.
					boolean isfirst = PreferenceManager
							.getDefaultSharedPreferences(
									Controller.getIntance()).getBoolean(
									"first", true);

					if (isfirst) {
						// 进入引导页
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this,
								GuideActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this,
								HomePageActivity.class);
						startActivity(intent);
					}

					// If, at that moment, no running task has one of the app's activities on top,
					// the audio service started above is stopped again.
					if (!isActived()) {
						timerStop();
					}
				}

			}, 1000);

			Manager.getIntance().registerCommand(4101);// 发送异步请求
			// When the city is already known, push messages are requested at once if enabled;
			// otherwise CityReceiveForMessage makes the same request when the city broadcast
			// arrives.
			if (!TextUtils.isEmpty(Controller.getIntance().city)) {
				if (getPushMessageState()) {
					MessageFragment fragment = new MessageFragment();
					fragment.sendRequestCommand(Controller.getIntance().city);
				}
			} else {
				CityReceive cityreceive = new CityReceiveForMessage();
				Controller.getIntance().registerReceiver(cityreceive,
						new IntentFilter("com.obnolia.playmate.city.receiver.baidu"));// 注册接收返回城市
																				// receive
			}

			// FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for CallAlarm with
			// request code 0. A trigger time of 0 lies in the past, so the first alarm fires right
			// away, and 1000 * 3600 * 24 = 86,400,000 ms repeats it every 24 hours.
			Intent intent = new Intent(this, CallAlarm.class);
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am;
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 3600 * 24,
					sender);
		}
	}

	private class CityReceiveForMessage extends CityReceive {

		@Override
		public void doReceiveCity(String cityName, City city) {
			if (getPushMessageState()) {
				MessageFragment fragment = new MessageFragment();
				fragment.sendRequestCommand(cityName);
			}
		}
	}

	// 获取消息推送开关状态
	private boolean getPushMessageState() {
		// A missing PUSH_MESSAGE_STATE counts as true, so pushes are on unless explicitly turned
		// off.
		SharedPreferences sp = Controller
				.getIntance()
				.getSharedPreferences(
						MessageConstants.MESSAGE_SHAREDPREFERENCES, MODE_PRIVATE);
		boolean pushMessageState = sp.getBoolean(
				MessageConstants.PUSH_MESSAGE_STATE, true);
		return pushMessageState;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause removes the splash screen from the back stack once the next activity
		// appears.
		finish();
	}

	public boolean isActived() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// Only the first 30 running tasks are checked, and the loop stops at the first one whose
		// top activity belongs to the package.
		List<ActivityManager.RunningTaskInfo> mRunServices = am
				.getRunningTasks(30);
		boolean isActived = false;
		for (ActivityManager.RunningTaskInfo info : mRunServices) {
			if (info.topActivity.getPackageName().equals(APP_PKG)) {
				isActived = true;
				break;
			}
		}
		return isActived;
	}

	/**
	 * The method is synchronized and nulls mTimer, so a repeat call skips the cancel but still
	 * stops the audio service.
	 */
	private synchronized void timerStop() {
		Log.d("MSg", "timerStop---------->");

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		LogManager.logInfo(SplashActivity.class.getSimpleName(),
				"timerStop()----> 准备关闭音频播报服务........");

		stopService(new Intent(this, AudioService.class));

		System.gc();
	}

}
