/*
 * Maps rows of hk_scenic_map_layer to ScenicMapLayer objects and back, one row for each layer of a
 * scenic region. One constructor shares an open SQLiteDatabase, as ScenicMapDAOImpl does inside
 * its transaction, and the other works from a database path. Both set mTable before any insert or
 * query uses it. Reads filter on scenic_region_id and return null when nothing matches.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.ScenicMapLayerDAO;
import com.obnolia.playmate.db.model.ScenicMapLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类--地图层级数据访问对象<br>
 * 功能--实现对地图层级的相关操作<br>
 */
public class ScenicMapLayerDAOImpl extends HikerDB implements ScenicMapLayerDAO {

    private final String TABLE_NAME = "hk_scenic_map_layer";
    private final String TAG = ScenicMapLayerDAOImpl.class.getSimpleName();

    public ScenicMapLayerDAOImpl(SQLiteDatabase db){
        super(db);
        // This must be set here because insert and query use mTable, not TABLE_NAME.
        mTable = TABLE_NAME;
    }

    public ScenicMapLayerDAOImpl(String dbPath) {
        super(dbPath);
        mTable = TABLE_NAME;
    }

    @Override
    public long insert(ScenicMapLayer t) {
        ContentValues values = new ContentValues();
        values.put("scenic_region_id", t.scenicRegionId);
        values.put("layer_index", t.layerIndex);
        values.put("map_width", t.mapWidth);
        values.put("map_height", t.mapHeight);
        values.put("version", t.version);
        values.put("version_new", t.versionNew);
        values.put("self_update", t.selfUpdate);

        // Returns the new row id, or -1 when the row could not be inserted, as
        // SQLiteDatabase.insert does.
        return mDB.insert(mTable, null, values);
    }

    @Override
    public void batchInsert(List<ScenicMapLayer> list) {
        if( list == null || list.size() == 0 ){
            return;
        }

        for(ScenicMapLayer sml : list){
            // The return value is ignored, so a row that fails with -1 is passed over and the loop
            // goes on.
            insert(sml);
        }
    }

    @Override
    public List<ScenicMapLayer> getAllByScenicId(String scenicId) {
        List<ScenicMapLayer> layers = null;

        // The id is bound through the ? placeholder, and the null column argument selects every
        // column.
        Cursor cursor = mDB.query(mTable, null,
                "scenic_region_id=?", new String[]{scenicId},
                null, null, null);

        if( cursor == null ){
            //数据异常
            LogManager.logWarn(TAG, "getAllByScenicId()---> 获取景区所属的地图层级信息列表时,"
                    + "返回的数据库cursor为空......");
        }else{
            //查询成功
            if( cursor.moveToFirst() ){
                //1.获取相应的列索引值
                int scenicRegionIdIndex = cursor.getColumnIndex("scenic_region_id");
                int layerIndexIndex = cursor.getColumnIndex("layer_index");
                int mapWidthIndex = cursor.getColumnIndex("map_width");
                int mapHeightIndex = cursor.getColumnIndex("map_height");
                int versionIndex = cursor.getColumnIndex("version");
                int versionNewIndex = cursor.getColumnIndex("version_new");
                int selfUpdateIndex = cursor.getColumnIndex("self_update");

                //2.新建相应的列表对象
                layers = new ArrayList<>();

                //3.循环向该列表中添加相应的数据
                do{
                    ScenicMapLayer layer = new ScenicMapLayer();
                    layer.scenicRegionId = cursor.getString(scenicRegionIdIndex);
                    layer.layerIndex = cursor.getInt(layerIndexIndex);
                    layer.mapWidth = cursor.getInt(mapWidthIndex);
                    layer.mapHeight = cursor.getInt(mapHeightIndex);
                    layer.version = cursor.getInt(versionIndex);
                    layer.versionNew = cursor.getInt(versionNewIndex);
                    // The flag is stored as an integer and any nonzero value counts as true: a
                    // stored 1 gives true and 0 gives false.
                    layer.selfUpdate = (cursor.getInt(selfUpdateIndex) != 0);

                    layers.add(layer);
                }while (cursor.moveToNext());
            }
            // Closed on both the empty and the non-empty path.
            cursor.close();
        }

        return layers;
    }
}
