/*
 * Hands out shared database objects, locking on the class. getItineraryDB rebuilds the itinerary
 * store whenever the current user id differs from the one it was built for, using a
 * CommonDatabasePath in auto mode so it points at that user's folder. getIDownLoadDB caches the
 * application's down field on its first call.
 */
package com.obnolia.playmate.db;

import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.OneByOneApplication;

/**
 * 
 * 数据库工厂
 *
 */
public class DBFactory {
	
	private static IItineraryDB db;
	
	/**
	 * Starts at -1 so the first call records the current user id, alongside the null check on db.
	 */
	private static long userId = -1;
	
	private static IDownLoadDB<CityDown> downLoadDB;
	
	public static IItineraryDB getItineraryDB(){
		synchronized (DBFactory.class) {
		    if (db == null || OneByOneApplication.getUserId_2() != userId) {
		        userId = OneByOneApplication.getUserId_2();
		        db = new ItineraryDBImpl(new CommonDatabasePath());
		    }
		    return db;
		}
	}
	
	public static IDownLoadDB<CityDown> getIDownLoadDB(){
		synchronized (DBFactory.class) {
			if(downLoadDB == null){
				downLoadDB = ((OneByOneApplication)Controller.getIntance()).down;
			}
			return downLoadDB;
		}
	}
	
}
