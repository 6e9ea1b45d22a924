/*
 * Stores and loads audio broadcast point rows in the hk_broadcast_point table through the
 * SQLiteDatabase held by HikerDB. insert writes one BroadcastPoint's scenic ids, coordinates,
 * radii, map position, audio and version fields as a row. batchInsert calls insert for each
 * element, and getAllByScenicId reads rows back into BroadcastPoint objects field by field. The
 * constructors set mTable only after super has prepared mDB.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.BroadcastPointDAO;
import com.obnolia.playmate.db.model.BroadcastPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>Class to implement <b>BroadcastPointDAO</b>'s methods defined in <b>BroadcastPointDAO</b>.</br>
 */

public class BroadcastPointDAOImpl extends HikerDB implements BroadcastPointDAO{

    private final String TABLE_NAME = "hk_broadcast_point";

    private final String TAG = BroadcastPointDAOImpl.class.getSimpleName();

    public BroadcastPointDAOImpl(SQLiteDatabase db) {
        super(db);
        mTable = TABLE_NAME;
    }

    public BroadcastPointDAOImpl(String dbName) {
        super(dbName);
        mTable = TABLE_NAME;
    }

    @Override
    public long insert(BroadcastPoint t) {
        ContentValues cv = new ContentValues();
        cv.put("scenic_region_id", t.scenicRegionId);
        cv.put("broadcast_point_id", t.broadcastPointId);
        cv.put("scenic_spot_name", t.scenicSpotName);
        cv.put("scenic_spot_id", t.scenicSpotId);
        // longitude, latitude and geo_redius go in as doubles and are read back with getDouble;
        // pix_redius, onmap_x and onmap_y go in as ints and are read back with getInt.
        cv.put("longitude", t.longitude);
        cv.put("latitude", t.latitude);
        cv.put("geo_redius", t.geoRedius);
        cv.put("audio", t.audio);
        cv.put("pix_redius", t.pixRedius);
        cv.put("onmap_x", t.onmapX);
        cv.put("onmap_y", t.onmapY);
        cv.put("version", t.version);
        cv.put("version_new", t.versionNew);
        cv.put("self_update", t.selfUpdate);
        // Returns the new row id, or -1 when the insert fails.
        return mDB.insert(TABLE_NAME,null,cv);
    }

    @Override
    public void batchInsert(List<BroadcastPoint> list) {
        // Returns at once for null or empty input. Otherwise it runs one insert per element
        // outside any transaction and ignores each returned row id.
        if (null == list || list.size() == 0) return;
        for (BroadcastPoint broadcastPoint : list) {
            insert(broadcastPoint);
        }
    }

    @Override
    public List<BroadcastPoint> getAllByScenicId(String scenicId) {
        String sql = "";
        List<BroadcastPoint> list = null;
        Cursor cursor = mDB.query(TABLE_NAME,null,sql,new String[]{},null,null,null);
        // A null cursor is only logged, and the method then returns null.
        if (cursor == null) {
            LogManager.logWarn(TAG, "getAllByScenicId()---> 获取景区所属音频播报点列表时,数据库查询返回的cursor为空.....");
        } else if (cursor.moveToFirst()) {
            // Indexes are resolved once from the result's columns and reused for every row in the
            // loop below.
            int scenicRegionIdIndex = cursor.getColumnIndex("scenic_region_id");
            int broadcastPointIdIndex = cursor.getColumnIndex("broadcast_point_id");
            int scenicSpotIdIndex = cursor.getColumnIndex("scenic_spot_id");
            int scenicSpotNameIndex = cursor.getColumnIndex("scenic_spot_name");
            int longitudeIndex = cursor.getColumnIndex("longitude");
            int latitudeIndex = cursor.getColumnIndex("latitude");
            int geoRediusIndex = cursor.getColumnIndex("geo_redius");
            int audioIndex = cursor.getColumnIndex("audio");
            int pixRediusIndex = cursor.getColumnIndex("pix_redius");
            int onmapXIndex = cursor.getColumnIndex("onmap_x");
            int onmapYIndex = cursor.getColumnIndex("onmap_y");
            int versionIndex = cursor.getColumnIndex("version");
            int versionNewIndex = cursor.getColumnIndex("version_new");
            int selfUpdateIndex = cursor.getColumnIndex("self_update");
            list = new ArrayList<BroadcastPoint>();
            do {
                BroadcastPoint bp = new BroadcastPoint();
                bp.scenicRegionId = cursor.getString(scenicRegionIdIndex);
                bp.broadcastPointId = cursor.getString(broadcastPointIdIndex);
                bp.scenicSpotId = cursor.getString(scenicSpotIdIndex);
                bp.scenicSpotName = cursor.getString(scenicSpotNameIndex);
                bp.longitude = cursor.getDouble(longitudeIndex);
                bp.latitude = cursor.getDouble(latitudeIndex);
                bp.geoRedius = cursor.getDouble(geoRediusIndex);
                bp.audio = cursor.getString(audioIndex);
                bp.pixRedius = cursor.getInt(pixRediusIndex);
                bp.onmapX = cursor.getInt(onmapXIndex);
                bp.onmapY = cursor.getInt(onmapYIndex);
                bp.version = cursor.getInt(versionIndex);
                bp.versionNew = cursor.getInt(versionNewIndex);
                // self_update comes back as an integer; any nonzero value becomes true, which
                // matches the boolean written by insert.
                bp.selfUpdate = cursor.getInt(selfUpdateIndex) != 0;
                list.add(bp);
            }while (cursor.moveToNext());
        }
        // Closes the cursor on every path that obtained one, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
