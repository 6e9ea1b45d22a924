/*
 * Application subclass that serves as the process-wide hub. onCreate publishes the instance for
 * getIntance, creates a Handler on the main thread, registers a receiver for location and city
 * broadcasts, and restores the saved city. The executeCommand overloads wrap a non-null listener
 * in DefaultResponseListener bound to that Handler, so callbacks reach the main thread, then pass
 * the command to Manager. getIntance returns null until onCreate has run.
 */
package com.obnolia.playmate.core.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.core.common.DefaultResponseListener;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.threads.Manager;

public class Controller extends Application {

	private static Controller instance;
	public BDLocation location;
	public String city;
	public Handler handler;
	public static final Controller getIntance(){
    	return instance;
    }
	
	public long lastAutoTime;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		handler = new Handler();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obnolia.playmate.gps.receiver.baidu");
		filter.addAction("com.obnolia.playmate.city.receiver.baidu");
		registerReceiver(mGPSReceiver, filter);
		// An empty string, not null, stands for no saved city until the first city broadcast
		// arrives.
		city=PreferenceManager.getDefaultSharedPreferences(this).getString("city", "");
		
	}
	
	/**
	 * Receivers registered without a handler run on the main thread. A GPS broadcast replaces
	 * location with a new BDLocation built from the extras, and missing coordinates default to
	 * 0.0. A city broadcast updates city and stores it under the key read in onCreate.
	 */
	BroadcastReceiver mGPSReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.obnolia.playmate.gps.receiver.baidu".equals(intent.getAction())){
				location = new BDLocation();
				location.setAddrStr(intent.getStringExtra("addrstr"));
				location.setLongitude(intent.getDoubleExtra("longitude", 0d));
				location.setLatitude(intent.getDoubleExtra("latitude", 0d));
			}else if("com.obnolia.playmate.city.receiver.baidu".equals(intent.getAction())){
				city=intent.getStringExtra("city");
				// commit writes synchronously, so the city is stored before onReceive returns.
				PreferenceManager.getDefaultSharedPreferences(Controller.this).edit().putString("city", city).commit();
			}
		}
	};
	
	/**
	 * 执行命令
	 * @param listener
	 * @param request
	 * @param commandId
	 */
	public void executeCommand(IResponseListener listener,Request request,int commandId){
		// A null listener stays null and is passed on unwrapped.
		if(listener!=null){
			listener=new DefaultResponseListener(handler,listener);
		}
		Manager.getIntance().registerCommand(commandId, request, listener);	
	}
	/**
	 * 执行命令
	 * @param listener
	 * @param request
	 * @param commandId
	 * @param observer
	 */
	public void executeCommand(IResponseListener listener,Request request,int commandId,Observer observer){
		if(listener!=null){
			listener=new DefaultResponseListener(handler,listener);
		}
		Manager.getIntance().registerCommand(commandId, request, listener, observer);
	}
	/**
	 * 执行命令
	 * @param commandId
	 */
	public void executeCommand(int commandId){
		// Uses Manager's two-argument form with a null request and no listener.
		Manager.getIntance().registerCommand(commandId, null);
	}
	/**
	 * 执行命令
	 * @param commandId
	 * @param request
	 */
	public void executeCommand(int commandId,Request request){
		// Passes a null listener, so this overload sets up no callback.
		Manager.getIntance().registerCommand(commandId, request, null);
	}
	
}
