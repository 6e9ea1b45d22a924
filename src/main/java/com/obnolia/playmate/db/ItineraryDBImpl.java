/*
 * Stores itineraries in SQLite. Each itinerary has one itinerary_info header row and route rows in
 * itinerary_route, where each route row is keyed by its local idx. Two side tables hold a last
 * sync timestamp and the ids of deleted itineraries. Writers store the header first through
 * insertWithOnConflict, then each route item through insertOrUpdateRoute. That order is required,
 * because insertOrUpdateRoute returns -1 when getItinerary finds no header. Readers rebuild an
 * ItineraryDetail by grouping route rows into day buckets computed from their date distance to the
 * itinerary start date. Locally created itineraries get negative ids, which updateAdd later
 * replaces with ids given by the caller.
 */
package com.obnolia.playmate.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obnolia.playmate.core.db.BaseDatabase;
import com.obnolia.playmate.core.db.IDatabasePath;
import com.obnolia.playmate.model.ItineraryAdd;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.model.ItineraryRoute;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.util.CityStringTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItineraryDBImpl extends BaseDatabase implements IItineraryDB{
	/**
	 * Shared by getDays and buildDays to parse stored date strings into milliseconds, so both use
	 * the same format and default time zone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public ItineraryDBImpl(IDatabasePath databasePath) {
		super(databasePath);
	}


	@Override
	public void addItineraryDetail(ItineraryDetail detail) {
		// Negative ids are rejected, so locally numbered itineraries cannot be written through
		// this method; an id of 0 is accepted.
		if(detail == null || detail.itineraryId < 0) return;
		ItineraryDetail oldDetail = getItinerary(detail.itineraryId);
		// Deleting with isRegist false removes the old header and all its route rows without
		// recording the id in hk_delete_itinerarys, so the re-inserted routes below do not
		// duplicate the old ones.
		if(oldDetail!=null){
			deleteItinerary(detail.itineraryId,false);
		}
		
		ContentValues values = new ContentValues();
		values.put("itineraryName", detail.itineraryName);
		values.put("startDate", detail.startDate);
		values.put("startCityName", CityStringTool.replaceCityPathSeparator(detail.startCityName));
		values.put("startCityId", CityStringTool.replaceCityPathSeparator(detail.startCityId));
		values.put("arrivalCityName", CityStringTool.replaceCityPathSeparator(detail.arrivalCityName));
		values.put("arrivalCityId", CityStringTool.replaceCityPathSeparator(detail.arrivalCityId));
		values.put("coverImg", detail.coverImg);
		values.put("lastTimestamp", detail.lastTimestamp);
		values.put("itineraryId",detail.itineraryId);
		// The header must be in place before the route loop, since insertOrUpdateRoute looks the
		// itinerary up and skips items when no header exists.
		getDatabase().insertWithOnConflict(
				"itinerary_info", 
				null, 
				values, 
				SQLiteDatabase.CONFLICT_REPLACE);

		if(detail.itineraryRoutes != null){
			for(ItineraryRoute route : detail.itineraryRoutes ){
				for(RouteItem item : route.routeItems){
					insertOrUpdateRoute(item, detail.itineraryId, route.dayIndex, route.scheduleDate, false);
				}
			}
		}
	}

	@Override
	public long resetIdAndInsertItinerartDetail(ItineraryDetail detail) {
		// Stays 0 when detail is null, so callers get 0 instead of a real id.
		long newItineraryId = 0;
		if(detail!=null){
			ItineraryInfo info = new ItineraryInfo();
			// Id 0 makes updateOrInsertItineraryInfo generate a fresh negative local id, so the
			// detail is stored as a new copy whatever its own id was.
			info.itineraryId = 0;
			info.arrivalCityName = CityStringTool.replaceCityPathSeparator(detail.arrivalCityName);
			info.startCityName = CityStringTool.replaceCityPathSeparator(detail.startCityName);
			info.startCityId = detail.startCityId;
			info.arrivalCityId = detail.arrivalCityId;
			info.startDate = detail.startDate;
			info.coverImg = detail.coverImg;
			info.itineraryName = detail.itineraryName;
			info.itineraryDays = detail.itineraryDays;
			newItineraryId = updateOrInsertItineraryInfo(info);
			if(detail.itineraryRoutes != null){
				for(ItineraryRoute route : detail.itineraryRoutes ){
					for(RouteItem item : route.routeItems){
						// Route items are attached to the newly generated id, not to
						// detail.itineraryId, and each one is inserted as a new row with a fresh
						// idx.
						insertOrUpdateRoute(item, newItineraryId, route.dayIndex, route.scheduleDate, false);
					}
				}
			}
			
		}
		return newItineraryId;
	}
	
	@Override
	public void moveItineraryDays(long id, int offset) {
		//itinerary 表中的 scheduleDate specialDate +offset.
		String query = " select idx ,scheduleDate,specialDate from itinerary_route where itineraryId = "+id;
		// Only the route rows move; the startDate of the itinerary_info header is left unchanged,
		// so getItinerary will place the shifted rows in different day buckets.
		Cursor cursor = getDatabase().rawQuery(query, null);
		if(cursor.getCount() >= 1 && cursor.getColumnCount() >=1){
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				int idx = cursor.getInt(0);
				String scheduleDate = cursor.getString(1);
				String specialDate = cursor.getString(2);
				ContentValues values = new ContentValues();
				values.put("scheduleDate", CityStringTool.addDays(scheduleDate, offset));
				// Rows without a specialDate keep it empty, so only scheduleDate is shifted for
				// them.
				if( ! TextUtils.isEmpty( specialDate ) ) {
					values.put("specialDate", CityStringTool.addDays(specialDate, offset));
				}
				// Each row is updated separately by its idx, which was read from the first
				// selected column.
				getDatabase().update("itinerary_route", values, " idx =  "+idx+" ", null);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

	@Override
	public ItineraryDetail getItinerary(long itineraryId) {
		ItineraryDetail detail = new ItineraryDetail();
		String query = " select * from itinerary_info where itineraryId = "+itineraryId;
		Cursor cursor = getDatabase().rawQuery(query, null);
		// A missing header gives null, and callers such as insertOrUpdateRoute use that null to
		// detect a missing itinerary.
		if(cursor.getCount() < 1){
			detail = null;
			cursor.close();
		} else{
			//info
			cursor.moveToFirst();
			detail.itineraryId = cursor.getLong(cursor.getColumnIndex("itineraryId"));
			detail.itineraryName = cursor.getString(cursor.getColumnIndex("itineraryName"));
			detail.startDate = cursor.getString(cursor.getColumnIndex("startDate"));
			detail.startCityName = cursor.getString(cursor.getColumnIndex("startCityName"));
			detail.startCityId = cursor.getString(cursor.getColumnIndex("startCityId"));
			detail.arrivalCityName = cursor.getString(cursor.getColumnIndex("arrivalCityName"));
			detail.arrivalCityId = cursor.getString(cursor.getColumnIndex("arrivalCityId"));
			detail.coverImg = cursor.getString(cursor.getColumnIndex("coverImg"));
			detail.lastTimestamp = cursor.getLong(cursor.getColumnIndex("lastTimestamp"));
			
			//double check days
			detail.itineraryDays = getDays(detail.itineraryId);
			detail.routes= getRoutCount(detail.itineraryId);
			
			cursor.close();
			
			//route
			query = "\tselect * from itinerary_route where itineraryId ="+itineraryId+" order by day_index, sequence;";
			cursor = getDatabase().rawQuery(query, null);
			if(cursor.getCount() >= 1 ){
				cursor.moveToFirst();
				detail.itineraryRoutes = new ArrayList<ItineraryRoute>();
				while(cursor.isAfterLast() == false){
					//获得当前游线的日期
					String maxDate = cursor.getString(cursor.getColumnIndex("scheduleDate"));
					//计算距离
					int day_index = buildDays(detail.startDate.trim(),maxDate.trim());
					//日期索引
					day_index = Math.max(1, day_index);
					// Pads the list with empty buckets up to day_index. Example: a first row dated
					// two days after startDate gives buildDays 3, so three buckets are added and
					// the row goes to index 2. Every padding bucket takes the scheduleDate and
					// dayIndex of the row that created it.
					while(day_index>detail.itineraryRoutes.size()){
						ItineraryRoute itineraryRoute = new ItineraryRoute();
						itineraryRoute.scheduleDate = maxDate;
						itineraryRoute.dayIndex = day_index;
						itineraryRoute.routeItems = new ArrayList<RouteItem>();
						detail.itineraryRoutes.add(itineraryRoute);
					}
					// Rows dated before the start, or whose dates fail to parse, get a day_index
					// of 0 or less; Math.max above turns that into 1, so they fall into the first
					// bucket.
					int index = Math.max(0, day_index-1);
					if(detail.itineraryRoutes.size()< index + 1){
						cursor.moveToNext();
						continue;
					}
					RouteItem routeItem = new RouteItem();
					ItineraryRoute itineraryRoute = detail.itineraryRoutes.get(index);
					// The first column of select * is read as the local route id. deleteRoute,
					// getRouteItem and the update branch of insertOrUpdateRoute match on idx
					// against this value.
					routeItem.localRouteId = cursor.getInt(0);
					// The row's scheduleDate goes into RouteItem.startDate, while the startDate
					// column goes into startTime. This mirrors insertOrUpdateRoute, which writes
					// startTime into the startDate column.
					routeItem.startDate = cursor.getString(cursor.getColumnIndex("scheduleDate"));
					routeItem.itineraryItemId = cursor.getLong(cursor.getColumnIndex("itineraryItemId"));
					routeItem.itineraryRouteId = cursor.getLong(cursor.getColumnIndex("itineraryRouteId"));
					routeItem.arrivalCityId = cursor.getString(cursor.getColumnIndex("arrivalCityId"));
					routeItem.arrivalCityName = cursor.getString(cursor.getColumnIndex("arrivalCityName"));
					routeItem.attractionsList = cursor.getString(cursor.getColumnIndex("attractionsList"));
					routeItem.tripsNum = cursor.getString(cursor.getColumnIndex("tripsNum"));
					routeItem.startCityName = cursor.getString(cursor.getColumnIndex("startCityName"));
					routeItem.startCityId = cursor.getString(cursor.getColumnIndex("startCityId"));
					routeItem.specialTime = cursor.getString(cursor.getColumnIndex("specialTime"));
					routeItem.itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
					routeItem.specialDate = cursor.getString(cursor.getColumnIndex("specialDate"));
					routeItem.remark = cursor.getString(cursor.getColumnIndex("remark"));
					routeItem.tourTime = cursor.getString(cursor.getColumnIndex("tourTime"));
					routeItem.name = cursor.getString(cursor.getColumnIndex("name"));
					routeItem.startTime = cursor.getString(cursor.getColumnIndex("startDate"));
					routeItem.id = cursor.getString(cursor.getColumnIndex("id"));
					routeItem.subItemType = cursor.getInt(cursor.getColumnIndex("subItemType"));

					itineraryRoute.routeItems.add(routeItem);
					
					cursor.moveToNext();
				}
				//the attraction's sequence is not in order to show.
				detail.sort();
			}
			cursor.close();
		}

		return detail;
	}

	@Override
	public List<ItineraryInfo> getItineraryList() {
		// The SQL order only decides the order among items that compare equal, because the stable
		// Collections.sort below reorders by ItineraryInfo's own comparison.
		String query = " select * from itinerary_info  order by startDate DESC;";
		Cursor cursor = getDatabase().rawQuery(query, null);

		List<ItineraryInfo> ret = new ArrayList<ItineraryInfo>();
		cursor.moveToFirst();
		while(cursor.isAfterLast() == false){
			ItineraryInfo info = new ItineraryInfo();
			info.itineraryId = cursor.getLong(cursor.getColumnIndex("itineraryId"));
			info.itineraryName = cursor.getString(cursor.getColumnIndex("itineraryName"));
			info.startDate = cursor.getString(cursor.getColumnIndex("startDate"));
			info.startCityName = cursor.getString(cursor.getColumnIndex("startCityName"));
			info.startCityId = cursor.getString(cursor.getColumnIndex("startCityId"));
			info.arrivalCityName = cursor.getString(cursor.getColumnIndex("arrivalCityName"));
			info.arrivalCityId = cursor.getString(cursor.getColumnIndex("arrivalCityId"));
			info.coverImg = cursor.getString(cursor.getColumnIndex("coverImg"));
			info.lastTimestamp = cursor.getLong(cursor.getColumnIndex("lastTimestamp"));
			ret.add(info);
			cursor.moveToNext();
		}
		cursor.close();
		// Counts and day spans are filled after the list cursor is closed, with two extra queries
		// for each itinerary.
		for(ItineraryInfo info : ret){
			info.routeCount = getRoutCount(info.itineraryId);
			info.itineraryDays = getDays(info.itineraryId);
		}
		Collections.sort(ret);
		return ret;
	}

	@Override
	public ItineraryInfo getItineraryInfo(long itineraryId) {
		ItineraryInfo itineraryInfo = null;
		String query = "select * from itinerary_info where itineraryId = "+itineraryId;
		Cursor cursor = getDatabase().rawQuery(query, null);
		if(cursor.getCount() >= 1 && cursor.getColumnCount() >= 1){
			cursor.moveToFirst();
			itineraryInfo = new ItineraryInfo();
			itineraryInfo.itineraryId = cursor.getLong(cursor.getColumnIndex("itineraryId"));
			itineraryInfo.itineraryName = cursor.getString(cursor.getColumnIndex("itineraryName"));
			itineraryInfo.startDate = cursor.getString(cursor.getColumnIndex("startDate"));
			itineraryInfo.startCityName = cursor.getString(cursor.getColumnIndex("startCityName"));
			itineraryInfo.startCityId = cursor.getString(cursor.getColumnIndex("startCityId"));
			itineraryInfo.arrivalCityName = cursor.getString(cursor.getColumnIndex("arrivalCityName"));
			itineraryInfo.arrivalCityId = cursor.getString(cursor.getColumnIndex("arrivalCityId"));
			itineraryInfo.coverImg = cursor.getString(cursor.getColumnIndex("coverImg"));
			itineraryInfo.lastTimestamp = cursor.getLong(cursor.getColumnIndex("lastTimestamp"));
		}
		cursor.close();
		return itineraryInfo;
	}
	
	private long getRoutCount(long itineraryId){
		try {
			long count = 0;
			// count(*) always yields one row, so a missing itinerary gives 0 rather than an empty
			// cursor.
			String routCountQuery = "select count(*)  from itinerary_route  where itineraryId = "+itineraryId;
			Cursor cursor = getDatabase().rawQuery(routCountQuery, null);
			cursor.moveToFirst();
			if(cursor.getColumnCount() >= 1 && cursor.getCount() >= 1){
				count = cursor.getInt(0);
			}
			cursor.close();
			return count;
		} finally{

		}
	}
	/**
	 * @param itineraryId
	 * @return days of itinerary
	 */
	private long getDays(long itineraryId){
		int routDays = 0;
		Cursor cursor = null;
		try {
			//get the maxDate
			String maxDateQuery = "select max(t.scheduleDate),s.startDate from itinerary_route t,itinerary_info s where s.itineraryId=t.itineraryId and t.itineraryId = "+itineraryId+";";
			cursor = getDatabase().rawQuery(maxDateQuery, null);
			if(cursor.getColumnCount() < 1 || cursor.getCount() < 1){
				return 0;
			}
			cursor.moveToFirst();
			String maxDate = cursor.getString(0);
			String startDate = cursor.getString(1);
			if(TextUtils.isEmpty(maxDate) || TextUtils.isEmpty(startDate)){
				return 0;
			}
			long timeDiff = sdf.parse(maxDate).getTime() - sdf.parse(startDate).getTime();
			// The remainder is trimmed to whole days and one is added. Example: a latest date two
			// days after the start gives 172800000 ms, which is 2 days, so the result is 3. The
			// same date gives 1.
			routDays = (int) ((timeDiff - timeDiff%86400000)/86400000)+1;
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		return routDays;
	}
	
	/**
	 * Uses the same whole-day formula as getDays and returns -1 when either string fails to parse.
	 * A date one day before the start gives -86400000 ms, so the result is -1 + 1 = 0.
	 */
	private int buildDays(String  startDate,String  maxDate){
		int i = -1;
		try {
			long timeDiff = sdf.parse(maxDate).getTime() - sdf.parse(startDate).getTime();
			i = (int) ((timeDiff - timeDiff%86400000)/86400000)+1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
		
	}

	@Override
	public Long[] getNewItinenaries() {
		ArrayList<Long> ret = null;
		// Negative ids are the ones produced by generateLocalItineraryId for itineraries created
		// on this device.
		String query = "select itineraryId from itinerary_info where itineraryId < 0 ";
		Cursor cursor = getDatabase().rawQuery(query, null);
		// The query names one column, so this test passes even with zero rows, and an empty array
		// is returned then.
		if(cursor.getCount() >= 1 || cursor.getColumnCount() >= 1){
			ret = new ArrayList<Long>();
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				ret.add(cursor.getLong(0));
				cursor.moveToNext();
			}
			cursor.close();
			return ret.toArray(new Long[ret.size()]);
		}
		cursor.close();
		return null;
	}

	@Override
	public Long[] getUpdateItinenaries() {
		List<Long> ret = new ArrayList<Long>();
		// Picks itineraries with positive ids whose isUpdate is 0, the value resetItinerarySync
		// writes when its update flag is true.
		String query = "select itineraryId from itinerary_info where  itineraryId > 0 and isUpdate = 0 ;";
		Cursor cursor = getDatabase().rawQuery(query, null);
		if(cursor.getCount() > 0 && cursor.getColumnCount() > 0){
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				long id = cursor.getLong(0);
				if(!ret.contains(id)){
					ret.add(id);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return ret.toArray(new Long[ret.size()]);
	}

	@Override
	public void updateAdd(ItineraryAdd add) {
		ContentValues values = new ContentValues();
		values.put("itineraryId", add.itineraryId);
		values.put("lastTimestamp", add.lastTimestamp);
		getDatabase().update("itinerary_info", values, " itineraryId = ?", new String[]{add.uniqueId});
		// lastTimestamp is removed before the route update, so only itineraryId is written to
		// itinerary_route.
		values.remove("lastTimestamp");
		getDatabase().update("itinerary_route", values, " itineraryId = ?", new String[]{add.uniqueId});
		for(ItineraryAdd.ItineraryAddItem item : add.itineraryRoutes){
			// The same ContentValues is reused, so it is cleared before each item to stop the
			// itineraryId written above from leaking into the per-idx updates.
			values.clear();
			values.put("itineraryRouteId", item.itineraryRouteId);
			values.put("itemType", item.itemType );
			getDatabase().update("itinerary_route", values, " idx = ?", new String[]{item.localRouteId});
		}
		
	}

	@Override
	public long getLastTimeStamp() {
		// updateLastTimeStamp keeps exactly one row, so max(last) reads back the value stored
		// last.
		String query = "select max(last) from hk_itinerary_lasttime;";
		long res;
		Cursor cursor = getDatabase().rawQuery(query, null);
		if(cursor.getCount() < 1 || cursor.getColumnCount() <1){
			res = 0;
		} else {
			cursor.moveToFirst();
			res = cursor.getLong(0);
			cursor.close();
		}
		
		return res;
	}

	@Override
	public void updateLastTimeStamp(long lastTimeStamp) {
		// Deletes before inserting, so the table holds a single timestamp row.
		getDatabase().execSQL("delete from hk_itinerary_lasttime");
		getDatabase().execSQL("insert into hk_itinerary_lasttime (last) values("+lastTimeStamp+");");
		
	}

	@Override
	public long insertOrUpdateRoute(RouteItem routeItem, long itineraryId,
			long dayIndex, String scheduleDate, boolean isUpdate) {
		// Loads the whole itinerary, routes included, only to confirm that the header exists; when
		// it does not, -1 is returned before anything is written.
		ItineraryDetail itinerary = getItinerary(itineraryId);
		if(itinerary == null){
			return -1;
		}
		
		ContentValues values = new ContentValues();
		// Stays -1 if building or running the statement throws. Otherwise it holds the new row id
		// for an insert, or the number of rows changed for an update.
		long result = -1;
		try{
			values.put("day_index", dayIndex);
			values.put("itineraryId",itineraryId);
			values.put("scheduleDate", scheduleDate);
			values.put("startDate", routeItem.startTime);
			values.put("name", routeItem.name);
			values.put("specialDate", routeItem.specialDate);
			values.put("specialTime", routeItem.specialTime);
			values.put("arrivalCityName", routeItem.arrivalCityName);
			values.put("startCityName", routeItem.startCityName);
			values.put("tripsNum", routeItem.tripsNum);
			values.put("tourTime", routeItem.tourTime);
			values.put("remark", routeItem.remark);
			values.put("subItemType", routeItem.subItemType);
			values.put("itemType", routeItem.itemType);
			values.put("id", routeItem.id);
			// A non-positive itineraryRouteId is left out, so an update keeps the value already
			// stored and an insert gets the column default.
			if(routeItem.itineraryRouteId > 0){
				values.put("itineraryRouteId", routeItem.itineraryRouteId);
			}
			if(isUpdate){
				// Updates match the row by localRouteId against idx. Columns that getItinerary
				// reads but this method never writes, such as startCityId, attractionsList and
				// itineraryItemId, keep their old values.
				String idx = "" + (routeItem.localRouteId);
				result = getDatabase().update("itinerary_route", values, " idx = ? ", new String[]{idx});
			}else{
				result = getDatabase().insert("itinerary_route", null, values);
			}
			
		} catch(Exception e){
			e.printStackTrace();
		}
		return result;

	}

	@Override
	public RouteItem getRouteItem(long routeId) {
		RouteItem routeItem = null;
		String query = "select * from itinerary_route where idx = ? ";
	
		// The id is bound as a parameter, and columns are mapped to RouteItem fields the same way
		// getItinerary maps them.
		Cursor cursor = getDatabase().rawQuery(query,new String[]{""+routeId});

		if(cursor.getCount() < 1){
			routeItem = null;
		} else{
			
			routeItem = new RouteItem();
			cursor.moveToFirst();
			routeItem.localRouteId = cursor.getInt(0);
			routeItem.startDate = cursor.getString(cursor.getColumnIndex("scheduleDate"));
			routeItem.itineraryItemId = cursor.getLong(cursor.getColumnIndex("itineraryItemId"));
			routeItem.itineraryRouteId = cursor.getLong(cursor.getColumnIndex("itineraryRouteId"));
			routeItem.arrivalCityId = cursor.getString(cursor.getColumnIndex("arrivalCityId"));
			routeItem.arrivalCityName = cursor.getString(cursor.getColumnIndex("arrivalCityName"));
			routeItem.attractionsList = cursor.getString(cursor.getColumnIndex("attractionsList"));
			routeItem.tripsNum = cursor.getString(cursor.getColumnIndex("tripsNum"));
			routeItem.startCityName = cursor.getString(cursor.getColumnIndex("startCityName"));
			routeItem.startCityId = cursor.getString(cursor.getColumnIndex("startCityId"));
			routeItem.specialTime = cursor.getString(cursor.getColumnIndex("specialTime"));
			routeItem.itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
			routeItem.specialDate = cursor.getString(cursor.getColumnIndex("specialDate"));
			routeItem.remark = cursor.getString(cursor.getColumnIndex("remark"));
			routeItem.tourTime = cursor.getString(cursor.getColumnIndex("tourTime"));
			routeItem.name = cursor.getString(cursor.getColumnIndex("name"));
			routeItem.startTime = cursor.getString(cursor.getColumnIndex("startDate"));
			routeItem.id = cursor.getString(cursor.getColumnIndex("id"));
			routeItem.subItemType = cursor.getInt(cursor.getColumnIndex("subItemType"));
		}
		cursor.close();

		return routeItem ;
	}

	@Override
	public long updateOrInsertItineraryInfo(ItineraryInfo itineraryInfo) {
		ContentValues values = new ContentValues();
		values.put("itineraryName", itineraryInfo.itineraryName);
		values.put("startDate", itineraryInfo.startDate);
		values.put("startCityName", CityStringTool.replaceCityPathSeparator(itineraryInfo.startCityName));
		values.put("startCityId", CityStringTool.replaceCityPathSeparator(itineraryInfo.startCityId));
		values.put("arrivalCityName", CityStringTool.replaceCityPathSeparator(itineraryInfo.arrivalCityName));
		values.put("arrivalCityId", CityStringTool.replaceCityPathSeparator(itineraryInfo.arrivalCityId));
		values.put("coverImg", itineraryInfo.coverImg);
		values.put("lastTimestamp", itineraryInfo.lastTimestamp);

		// An id of 0 marks a new itinerary; the generated negative id is written back into the
		// passed object as well as returned.
		if( itineraryInfo.itineraryId == 0) itineraryInfo.itineraryId = generateLocalItineraryId();

		values.put("itineraryId",itineraryInfo.itineraryId);
		
		// If a unique key clashes and the row is replaced, columns not set above, such as
		// isUpdate, take their defaults again.
		getDatabase().insertWithOnConflict(
				"itinerary_info", 
				null, 
				values, 
				SQLiteDatabase.CONFLICT_REPLACE);
		return itineraryInfo.itineraryId;
	}
	
	private synchronized long generateLocalItineraryId(){
		// Negating the current time in milliseconds keeps local ids below zero, apart from the
		// positive ids used for itineraries that are not local.
		long id = 0- System.currentTimeMillis();
		return id;
	}
	

	@Override
	public void deleteItineraryInfo(long itineraryId) {
		// Removes only the header; route rows for the id remain in itinerary_route.
		getDatabase().delete("itinerary_info", " itineraryId = ? ", new String[]{""+itineraryId});
	}

	@Override
	public void deleteItinerary(long itineraryId, boolean isRegist) {
		//需要排除 -1
		getDatabase().delete("itinerary_info", " itineraryId = ? ", new String[]{""+itineraryId});
		getDatabase().delete("itinerary_route", " itineraryId = ? ", new String[]{""+itineraryId});
		// Only non-negative ids are recorded, and only when isRegist is true; getAllDelete returns
		// them until clearDelete empties the table.
		if(itineraryId >= 0 && isRegist){
			getDatabase().execSQL("insert into hk_delete_itinerarys(id) values("+itineraryId+")");
		}
	}

	@Override
	public void clearDelete() {
		getDatabase().execSQL("delete from hk_delete_itinerarys");
	}

	@Override
	public List<Long> getAllDelete() {
		// Stays null when nothing has been recorded, so callers receive null rather than an empty
		// list.
		List<Long> ret = null;
		String query = "select * from hk_delete_itinerarys;";
		Cursor cursor = getDatabase().rawQuery(query, null);
		if(cursor.getCount() >= 1 && cursor.getColumnCount() >= 1){
			ret = new ArrayList<Long>();
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				long id = cursor.getLong(0);
				ret.add(id);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return ret;
	}

	@Override
	public void deleteRoute(long routeId) {
		// Matches the local idx, the value held in RouteItem.localRouteId.
		getDatabase().delete("itinerary_route", " idx = ? ", new String[]{""+routeId});
	}

	public static void moveItinerarys(){
		// Copies every itinerary from a second ItineraryDBImpl, built on a CommonDatabasePath with
		// setAutoDB(false), into the database DBFactory returns, and deletes each copied row from
		// the source.
		IItineraryDB inMemmory = DBFactory.getItineraryDB();
		CommonDatabasePath path = new CommonDatabasePath();
		path.setAutoDB(false);
		IItineraryDB old = new ItineraryDBImpl(path);
		
		List<ItineraryInfo> infos = old.getItineraryList();

		List<ItineraryDetail> newDetails = new ArrayList<ItineraryDetail>();
		for(ItineraryInfo info : infos){
			newDetails.add(old.getItinerary(info.itineraryId));
			// Headers are written to the target before any routes, because insertOrUpdateRoute on
			// the target needs the header to exist there.
			inMemmory.updateOrInsertItineraryInfo(info);
		}
		for(ItineraryDetail detail : newDetails){
			// getItinerary only creates itineraryRoutes when route rows exist, so an itinerary
			// without routes has its source header deleted. The header copied above stays in the
			// target.
			if(detail.itineraryRoutes == null){
				//bad data
				old.deleteItineraryInfo(detail.itineraryId);
				continue;
			}
			for(ItineraryRoute route : detail.itineraryRoutes){
				for(RouteItem item : route.routeItems){
					// Items are inserted as new rows, so they get fresh idx values in the target.
					// The source row is then deleted by its old localRouteId.
					inMemmory.insertOrUpdateRoute(item, detail.itineraryId, route.dayIndex, route.scheduleDate, false);
					old.deleteRoute(item.localRouteId);
				}
			}
			old.deleteItineraryInfo(detail.itineraryId);
		}
		
	}


	@Override
	public void resetItinerarySync(long itineraryId, boolean update) {
		// A true update flag stores 0, which makes a positive-id itinerary show up in
		// getUpdateItinenaries; false stores 1.
		String sql = "update itinerary_info set isUpdate = " + (update?"0":"1") + 
				" where itineraryId =  " + itineraryId ;
		Log.d("MSG", "sql:" + sql);
		getDatabase().execSQL(sql);
	}

}
