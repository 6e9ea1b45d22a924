/*
 * Stores and loads recommended-route rows in the hk_best_route table through the SQLiteDatabase
 * held by HikerDB, which is either passed in or opened by name. insert maps one BestRoute to a
 * row, batchInsert repeats that for each element, and getAllByScenicId rebuilds BestRoute objects
 * for one scenic region id. Both constructors set the inherited mTable after the superclass has
 * set mDB.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.BestRouteDAO;
import com.obnolia.playmate.db.model.BestRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>Class to implement <b>BestRoute</b>'s methods defined in <b>BestRouteDAO</b>.</br>
 */

public class BestRouteDAOImpl extends HikerDB implements BestRouteDAO {

    private final String TABLE_NAME = "hk_best_route";

    private final String TAG = BestRouteDAOImpl.class.getSimpleName();

    public BestRouteDAOImpl(SQLiteDatabase db) {
        super(db);
        mTable = TABLE_NAME;
    }

    public BestRouteDAOImpl(String dbName) {
        super(dbName);
        mTable = TABLE_NAME;
    }

    @Override
    public long insert(BestRoute t) {
        ContentValues cv = new ContentValues();
        cv.put("scenic_region_id",t.scenicRegionId);
        cv.put("route_id",t.routeId);
        cv.put("route_name",t.routeName);
        cv.put("route_point_list",t.routePointList);
        cv.put("status",t.status);
        cv.put("version",t.version);
        cv.put("version_new",t.versionNew);
        cv.put("self_update",t.selfUpdate);
        // Returns the new row id, or -1 when SQLite rejects the row.
        return mDB.insert(TABLE_NAME,null,cv);
    }

    @Override
    public void batchInsert(List<BestRoute> list) {
        // A null or empty list does nothing. Otherwise each element is inserted on its own, with
        // no transaction here, and the returned row ids are discarded.
        if (null == list || list.size() == 0) return;
        for (BestRoute bestRoute : list) {
            insert(bestRoute);
        }
    }

    @Override
    public List<BestRoute> getAllByScenicId(String scenicId) {
        String sql = "scenic_region_id=?";
        // Binds scenicId as the only selection argument, so only rows of that region are returned.
        Cursor cursor = mDB.query(TABLE_NAME,null,sql,new String[]{scenicId},null,null,null);
        // Stays null unless at least one row is read, so callers get null rather than an empty
        // list when nothing matches or the cursor is null.
        List<BestRoute> list = null;
        if (cursor == null) {
            LogManager.logWarn(TAG, "getAllByScenicId()---> 获取数据库中景区所属推荐线路列表时,反馈的cursor结果集为空........");
        } else if(cursor.moveToFirst()){
            // Column indexes are looked up once before the loop and reused for every row.
            int scenicRegionIdIndex = cursor.getColumnIndex("scenic_region_id");
            int routeIdIndex = cursor.getColumnIndex("route_id");
            int routeNameIndex = cursor.getColumnIndex("route_name");
            int routePointListIndex = cursor.getColumnIndex("route_point_list");
            int statusIndex = cursor.getColumnIndex("status");
            int versionIndex = cursor.getColumnIndex("version");
            int versionNewIndex = cursor.getColumnIndex("version_new");
            int selfUpdateIndex = cursor.getColumnIndex("self_update");
            list = new ArrayList<BestRoute>();
            do {
                BestRoute br = new BestRoute();
                br.scenicRegionId = cursor.getString(scenicRegionIdIndex);
                br.routeId = cursor.getString(routeIdIndex);
                br.routeName = cursor.getString(routeNameIndex);
                br.routePointList = cursor.getString(routePointListIndex);
                br.status = cursor.getString(statusIndex);
                br.version = cursor.getInt(versionIndex);
                br.versionNew = cursor.getInt(versionNewIndex);
                // self_update is read as an integer, and any nonzero value means true.
                br.selfUpdate = cursor.getInt(selfUpdateIndex) != 0;
                list.add(br);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
