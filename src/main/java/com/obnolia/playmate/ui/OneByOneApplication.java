/*
 * Application object, built on Controller, that reads login state from the default shared
 * preferences. It also holds objects used across the app: a list of activities, the download
 * database and an audio service reference. sendLoginSuccessBroadCast announces a login through
 * LOGIN_SUCCESS_ACTION.
 */
package com.obnolia.playmate.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.db.DownloadDBImpl;
import com.obnolia.playmate.db.IDownLoadDB;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 项目：一个人的旅行
 * 
 * 文件名：OneByOneApplication.java
 * 
 * 描述：应用程序持有对象
 * 
 */
public class OneByOneApplication extends Controller {

	public static final String LOGIN_SUCCESS_ACTION = "com.obnolia.playmate.login.success";
	
	
	public static long getUserId_2(){

		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Controller
				.getIntance());
	    // Returns -1 when no user id has been stored.
	    long userId = preferences.getLong("userId", -1);
	    
	    return userId;
	}
	
	public static boolean isLogin(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Controller
				.getIntance());
	    // Stays false until an isLogin preference has been written.
	    boolean isLogin = preferences.getBoolean("isLogin", false);
	    return isLogin; 
	}
	public List<BaseFragmentActivity> copyActivityStack = new ArrayList<BaseFragmentActivity>();
	/**
	 * Taken from DownloadDBImpl.getInstance() when the application object is created.
	 */
	public IDownLoadDB<CityDown> down = DownloadDBImpl.getInstance();
	public AudioService mAudioService;
	
	public void sendLoginSuccessBroadCast(){
		Intent i = new Intent(LOGIN_SUCCESS_ACTION);
		// Receivers registered for LOGIN_SUCCESS_ACTION get this intent, which carries no extras.
		this.sendBroadcast(i);
	}
}
