/*
 * An open helper (via HikerSQLiteOpenHelper) that creates the schema for the app's databases.
 * onCreate builds either the public tables (city, message, download) or the private ones (deleted
 * itineraries, last sync time), as chosen by isCommonDB, and then the two itinerary tables in
 * every case. onUpgrade walks sqlite_master and adds the isUpdate column to itinerary_info when
 * the old version is below 12.
 */
package com.obnolia.playmate.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.db.HikerSQLiteOpenHelper;

public class CommonSqliteConn extends HikerSQLiteOpenHelper{
    /**
     * Used by the three-argument constructor. CityDatabasePath passes 14 through the other
     * constructor instead.
     */
    public static final int DB_VERSION = 12;
    /** 为true时创建用户私有表，否则创建公共表 */
    public boolean isCommonDB = false;
    
    public CommonSqliteConn(String dbPath, String dbName, boolean isCommonDB) {
        super(dbPath, dbName, null, DB_VERSION);
        this.isCommonDB = isCommonDB;
    }
    
    public CommonSqliteConn(String dbPath, String dbName, boolean isCommonDB, int version) {
        super(dbPath, dbName, null, version);
        this.isCommonDB = isCommonDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	if(!isCommonDB){
    		onCreateCommon(db);
    	}else{
    		onCreatePrivate(db);
    	}
    	// These run after either branch, so city.db and download.db get the itinerary tables too.
    	// itineraryId is UNIQUE, allowing one row per itinerary.
    	db.execSQL("CREATE TABLE itinerary_info (id INTEGER PRIMARY KEY AUTOINCREMENT,itineraryId NUMERIC DEFAULT ( 0 ) UNIQUE, itineraryName TEXT,startDate TEXT,startCityName TEXT,startCityId TEXT,arrivalCityName  TEXT, isUpdate NUMERIC  DEFAULT( 0 ),arrivalCityId TEXT,remark TEXT,coverImg TEXT,lastTimestamp NUMERIC DEFAULT ( 0 ));");
    	db.execSQL("CREATE TABLE itinerary_route(idx INTEGER PRIMARY KEY AUTOINCREMENT,itineraryId NUMERIC,day_index INTEGER ,scheduleDate TEXT,itineraryItemId NUMERIC,itineraryRouteId NUMERIC DEFAULT ( -1 ),id TEXT DEFAULT ( 0 ),startDate TEXT,name TEXT,tourTime TEXT,longitude NUMERIC,latitude NUMERIC,remark TEXT,itemType INTEGER,sequence INTEGER,specialDate TEXT,specialTime TEXT,attractionsList TEXT,arrivalCityName  TEXT,arrivalCityId TEXT,startCityId TEXT,startCityName TEXT,tripsNum  TEXT,subItemType NUMERIC);");
    }
    
    public void onCreateCommon(SQLiteDatabase db){
    	
        // status defaults to 0, while CityDB's filtered queries read only status = 1. A newly
        // inserted row stays hidden from them until its status is set to 1.
        db.execSQL("CREATE TABLE hk_city (id INTEGER PRIMARY KEY AUTOINCREMENT,area_id TEXT, area_name TEXT,pinyin TEXT,area_code TEXT,level INTEGER DEFAULT (0),status INTEGER DEFAULT (0) );");
        
        db.execSQL("CREATE TABLE hk_message (id INT, lshId VARCHAR PRIMARY KEY UNIQUE,notifyType  INT, isRead BOOLEAN," +
        		"expiryDate NUMERIC,createDate NUMERIC,title VARCHAR,content VARCHAR,downloadUrl VARCHAR );");

        
        // id is the task key that DownloadDBImpl replaces on conflict. message holds the whole
        // task as JSON, and status defaults to 1.
        db.execSQL("CREATE TABLE hk_download (id TEXT PRIMARY KEY UNIQUE,status INTEGER  DEFAULT (1),message TEXT);");
    	
    }
    
    public void onCreatePrivate(SQLiteDatabase db){
        db.execSQL("CREATE TABLE hk_delete_itinerarys (id NUMERIC);");
        db.execSQL("CREATE TABLE hk_itinerary_lasttime (last NUMERIC);");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        
        // Only itinerary_info is migrated. Other tables are walked but left unchanged.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' order by name;", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String table = c.getString(0);
            // This path advances the cursor before continue, because skipping the advance would
            // loop forever on the same row.
            if ("sqlite_sequence".equals(table) || "android_metadata".equals(table)) {
                c.moveToNext();
                continue;
            }

            
            if (table.equals("itinerary_info")) {
                // The current CREATE statement already includes isUpdate, so only databases
                // created before version 12 need the column. An upgrade from 11 to 12 adds it, and
                // an upgrade from 12 to 14 does nothing.
                if (oldversion < 12) {
                    db.execSQL("ALTER TABLE \"itinerary_info\"  ADD COLUMN \"isUpdate\" NUMERIC DEFAULT(0)");
                }
                
            } 
            c.moveToNext(); 
        
        
        }
    }
}
