/*
 * Stores offline download tasks in hk_download of download.db, one row per task id holding the
 * status and the whole CityDown as Gson JSON. Writes replace the row with the same id. Reads
 * select rows by status and rebuild the objects by joining the message column into one JSON array
 * and parsing it once. Status 9 means finished and anything below 9 counts as in progress. Writes
 * lock DownloadDBImpl.class, the same monitor the static synchronized getInstance uses.
 */
package com.obnolia.playmate.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnolia.playmate.core.db.BaseDatabase;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.model.CityDown;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBImpl extends BaseDatabase implements IDownLoadDB<CityDown>{
    
    private static DownloadDBImpl instance;
    public static final Object lock = new Object();
    
	public static final synchronized DownloadDBImpl getInstance(){
		if(instance == null){
			instance = new DownloadDBImpl();
		}
		return instance;
	}
	
	private DownloadDBImpl() {
		super(new DownloadDatabasePath());
	}

	/**
	 * 删除下载记录
	 */
	@Override
	public void deleteDowningTask(String id) {
        synchronized (DownloadDBImpl.class) {
            getDatabase().delete("hk_download", " id = ? ", new String[]{id});
        }
		
	}


	/**
	 * 下载中列表
	 */
	@Override
	public List<CityDown> getDowningList() {
		
		// id is TEXT, so the order is lexicographic: "10" sorts before "9".
		return getResultFromSQL("select * from hk_download where status < 9 order by id;");
	}

	@Override
	public List<CityDown> getDownFinishList(){
		return getResultFromSQL("select * from hk_download where status = 9 order by id;");
	}

    @Override
    public int getDownTaskStatus(String id) {
        Cursor cursor = getDatabase().rawQuery("select status from hk_download where id = ?", new String[] { id });
        // -100 means no row exists for this id.
        int status = -100;
        if(cursor.getCount() > 0 && cursor.getColumnCount() > 0){
        	cursor.moveToFirst();
        	status = cursor.getInt(0);
        }
        
        cursor.close();
        return status;
    }

    private List<CityDown> getResultFromSQL(String sql){
		List<CityDown> lists = new ArrayList<CityDown>();
        
        Cursor cursor = getDatabase().rawQuery(sql, null);
        StringBuffer jsonStringBuffer = new StringBuffer();
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
            	if(jsonStringBuffer.length() > 0){
            		jsonStringBuffer.append(",");
            	}
                // Column 2 is message, given the id, status, message order in the CREATE TABLE and
                // select *. For example, rows {"id":"a"} and {"id":"b"} become
                // [{"id":"a"},{"id":"b"}].
                jsonStringBuffer.append(cursor.getString(2));
                cursor.moveToNext();
            }
        }
        
        // With no rows the buffer stays empty, Gson is skipped and the empty list is returned.
        if(jsonStringBuffer.length() > 0){
            String jsonString = "[" + jsonStringBuffer.toString() + "]";
            Gson gson = new Gson();
            lists = gson.fromJson(jsonString, new TypeToken<List<CityDown>>() { }.getType());
        }
        cursor.close();
        
        return lists;
	}
	
	/**
	 * 更新下载状态
	 * @param t
	 */
	@Override
	public void insertOrUpdateDownTask(CityDown t) {
        synchronized (DownloadDBImpl.class) {
            ContentValues cv = new ContentValues();
            cv.put("id", t.getId());
            cv.put("message", new Gson().toJson(t));
            cv.put("status", t.getStatus());
            // REPLACE deletes any row with the same id and inserts this one, so a single call both
            // creates and updates a task.
            getDatabase().insertWithOnConflict("hk_download", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
    
    /**
     * 判断离线数据包是否已下载
     */
    @Override
    public boolean isDownloaded(String cityId) {
        // This is a substring match on the JSON text, and only an exact count of 1 returns true. A
        // finished task whose JSON holds "123" also matches the cityId "12", so two such rows give
        // false.
        Cursor cursor = getDatabase().rawQuery("select count(id) from hk_download where message like ? and status = 9", new String[] { "%" + cityId + "%" });
        if (cursor.moveToFirst()) {
            int n = cursor.getInt(0);
            LogManager.logInfo("DownloadDBImpl", "isDownloaded()--->城市ID=" + cityId + ", city.count=" + n);
            return (n == 1);
        }
        return false;
    }
	
}
