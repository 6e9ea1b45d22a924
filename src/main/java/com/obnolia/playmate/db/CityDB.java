/*
 * Reads city records from the hk_city table of city.db. The location and open helper come from a
 * CityDatabasePath that is created on first use and shared by all instances. List queries map
 * every row to a City, and single-row lookups go through parseCursor, which moves to the first row
 * and closes the cursor when asked. Most queries keep only rows with status = 1, but
 * getAllNoStatus and getCityById ignore status.
 */
package com.obnolia.playmate.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.obnolia.playmate.core.db.BaseDatabase;
import com.obnolia.playmate.db.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库
 *
 */
public class CityDB extends BaseDatabase{

	/**
	 * Static, so every CityDB shares one path object, created lazily by getDatabasePath.
	 */
	static CityDatabasePath path;

	public CityDB(){
		super(CityDB.getDatabasePath());
	}
	public static CityDatabasePath getDatabasePath(){
		if(path==null){
			path = new CityDatabasePath();
		}
		return path;
	}
	
	public int getCount(){
		// Counts only rows with status 1. Because an aggregate always yields one row, moveToFirst
		// succeeds even when the table is empty.
		Cursor cursor = getDatabase().rawQuery("select count(\"id\") from hk_city where status = 1 ;", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
	}

	public List<City> getAll() {
        Cursor cursor = getDatabase().rawQuery("select * from hk_city where status = 1 " +
        		"order by pinyin;", null);
        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        List<City> cities = new ArrayList<City>();
        while (!cursor.isAfterLast()) {
            City obj = new City();
            obj.area_id = cursor.getString(cursor.getColumnIndex("area_id"));
            obj.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
            obj.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
            // Only the two list methods fill pinyin. parseCursor leaves it null.
            obj.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            cities.add(obj);
            cursor.moveToNext();
        }
        return cities;
    }
	
	public List<City> getAllNoStatus() {
        Cursor cursor = getDatabase().rawQuery("select * from hk_city  " +
        		"order by pinyin;", null);
        cursor.moveToFirst();
        List<City> cities = new ArrayList<City>();
        while (!cursor.isAfterLast()) {
            City obj = new City();
            obj.area_id = cursor.getString(cursor.getColumnIndex("area_id"));
            obj.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
            obj.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
            obj.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            cities.add(obj);
            cursor.moveToNext();
        }
        return cities;
    }

	public City getCityByName(String name) {
		if(TextUtils.isEmpty(name))
			return null;
		
        Cursor cursor = getDatabase().rawQuery("select *  from hk_city"
                + " where area_name = ? and  status = 1 ", new String[] { name });

        return parseCursor(cursor,true);
    }
	
	public String getCityIdByName(String name) {
		if(TextUtils.isEmpty(name))
			return "";
		
        Cursor cursor = getDatabase().rawQuery("select area_id"
                + "  from hk_city where area_name = ? or "
                + "area_name = ? and status = 1 ", new String[] { name, name + "市" });
        // Returns an empty string, not null, both when nothing matches and for a blank name.
        if (cursor.getCount() < 1 || cursor.getColumnCount() < 1) {
            cursor.close();
            return "";
        } else {
	        cursor.moveToFirst();
	        String cityId = cursor.getString(0);
	        cursor.close();
	        return cityId;
        }
    }
	
	public List<City> getCitiesByName(String name) {
		List<City> citys = null;
		if(!TextUtils.isEmpty(name)) {
			Cursor cursor = getDatabase().rawQuery("select * from hk_city where area_name like ? and  status = 1 ",
					new String[] { "%" + name + "%" });
	        citys = parseCursorArray(cursor);
		}
        return citys;
	}
	
	/**
	 * @param id
	 * @return
	 */
	public City getCityById(String id){
		// Calling trim means a null id throws NullPointerException. No status filter applies here.
		Cursor cursor = getDatabase().rawQuery("select * from hk_city"
                + " where area_id = ? ", new String[] { id.trim() });
        return parseCursor(cursor, true);
	}
	
	/**
	 * Works with a fresh cursor: the first pass through parseCursor moves it from before-first
	 * onto row 0. An empty cursor reports after-last immediately and yields an empty list. The
	 * cursor is closed here, so the per-row calls pass false.
	 */
	public List<City> parseCursorArray(Cursor cursor){
		List<City> citys = new ArrayList<City>();
		while (!cursor.isAfterLast()) {
            citys.add(parseCursor(cursor , false));
            cursor.moveToNext();
        }
		cursor.close();
		return citys;
	}
	public City parseCursor(Cursor cursor , boolean isClose){
		City city = null;
		// Fresh query cursors start before the first row. This step lets the same method serve
		// single lookups and rows already positioned by parseCursorArray.
		if (cursor.isBeforeFirst()) {
            cursor.moveToFirst();
        }
        // With no rows the method returns null, but it still closes the cursor if isClose is set.
        if (cursor.getCount() > 0) {
        	city = new City();
        	city.area_id = cursor.getString(cursor.getColumnIndex("area_id"));
        	city.area_name = cursor.getString(cursor.getColumnIndex("area_name"));
        	city.area_code = cursor.getString(cursor.getColumnIndex("area_code"));
        }
        
        if(isClose)
        	cursor.close();
        
        return city;
	}
}
