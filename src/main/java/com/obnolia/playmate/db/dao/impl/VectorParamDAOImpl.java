/*
 * Reads and writes rows of hk_vector_param, the per-picture parameters of a scenic region: picture
 * id, size, segment counts along width and height, six coefficients a1 to b3, and version fields.
 * ScenicMapDAOImpl writes these inside its map transaction through the SQLiteDatabase constructor.
 * When loading, it queries them first, and a null from getAllByScenicId makes the whole map load
 * return null. As with the other DAOs, the list comes back null rather than empty when no row
 * matches.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.VectorParamDAO;
import com.obnolia.playmate.db.model.VectorParam;

import java.util.ArrayList;
import java.util.List;

public class VectorParamDAOImpl extends HikerDB implements VectorParamDAO {

    private final String TAB_NAME = "hk_vector_param";
    private final String TAG = VectorParamDAOImpl.class.getSimpleName();

    public VectorParamDAOImpl(SQLiteDatabase db){
        super(db);
        // mTable must be set before insert or query uses it.
        mTable = TAB_NAME;
    }

    public VectorParamDAOImpl(String dbPath) {
        super(dbPath);
        mTable = TAB_NAME;
    }

    @Override
    public long insert(VectorParam t) {

        ContentValues values = new ContentValues();
        values.put("scenic_region_id", t.scenicRegionId);
        values.put("pic_id", t.picId);
        values.put("width", t.width);
        values.put("height", t.height);
        values.put("segment_width_num", t.segmentWidthNum);
        values.put("segment_height_num", t.segmentHeightNum);
        // The six coefficients are stored as given and are read back below with getDouble.
        values.put("a1", t.a1);
        values.put("a2", t.a2);
        values.put("a3", t.a3);
        values.put("b1", t.b1);
        values.put("b2", t.b2);
        values.put("b3", t.b3);
        values.put("version", t.version);
        values.put("version_new", t.versionNew);
        // The boolean is read back as an integer, with nonzero meaning true.
        values.put("self_update", t.selfUpdate);

        // Returns the new row id, or -1 when the row could not be inserted.
        return mDB.insert(mTable, null, values);
    }

    @Override
    public void batchInsert(List<VectorParam> list) {
        // Null or empty input writes nothing.
        if( list == null || list.size() == 0 ){
            return;
        }

        for(VectorParam vp : list){
            // Each row is inserted on its own and the -1 result is not checked, so the remaining
            // rows still go in.
            this.insert(vp);
        }
    }

    @Override
    public List<VectorParam> getAllByScenicId(String scenicId) {
        List<VectorParam> params = null;
        // Filters on scenic_region_id bound as a parameter and selects every column.
        Cursor cursor = mDB.query(mTable, null,
                "scenic_region_id=?", new String[]{scenicId}, null, null, null);

        if( cursor == null ){
            //数据异常
            LogManager.logWarn(TAG, "getAllByScenicId()---> 获取数据库中景区所属景点列表参数时,反馈的cursor结果集为空........");
        }else{
            //如果cursor结果集不为空
            if( cursor.moveToFirst() ){
                params = new ArrayList<>();

                //1.获取相应的列索引
                int picIdIndex = cursor.getColumnIndex("pic_id");
                int widthIndex = cursor.getColumnIndex("width");
                int heightIndex = cursor.getColumnIndex("height");
                int segmentWidthNumIndex = cursor.getColumnIndex("segment_width_num");
                int segmentHeightNumIndex = cursor.getColumnIndex("segment_height_num");
                int a1Index = cursor.getColumnIndex("a1");
                int a2Index = cursor.getColumnIndex("a2");
                int a3Index = cursor.getColumnIndex("a3");
                int b1Index = cursor.getColumnIndex("b1");
                int b2Index = cursor.getColumnIndex("b2");
                int b3Index = cursor.getColumnIndex("b3");
                int versionIndex = cursor.getColumnIndex("version");
                int versionNewIndex = cursor.getColumnIndex("version_new");
                int selfUpdateIndex = cursor.getColumnIndex("self_update");

                //2.获取相应的数据
                do{
                    VectorParam vp = new VectorParam();
                    vp.scenicRegionId = scenicId;
                    vp.picId = cursor.getString(picIdIndex);
                    vp.width = cursor.getInt(widthIndex);
                    vp.height = cursor.getInt(heightIndex);
                    vp.segmentWidthNum = cursor.getInt(segmentWidthNumIndex);
                    vp.segmentHeightNum = cursor.getInt(segmentHeightNumIndex);
                    vp.a1 = cursor.getDouble(a1Index);
                    vp.a2 = cursor.getDouble(a2Index);
                    vp.a3 = cursor.getDouble(a3Index);
                    vp.b1 = cursor.getDouble(b1Index);
                    vp.b2 = cursor.getDouble(b2Index);
                    vp.b3 = cursor.getDouble(b3Index);
                    vp.version = cursor.getInt(versionIndex);
                    vp.versionNew = cursor.getInt(versionNewIndex);
                    // A stored 1 gives true and 0 gives false.
                    vp.selfUpdate = (cursor.getInt(selfUpdateIndex) != 0);

                    //3.将其添加到列表中
                    params.add(vp);
                }while(cursor.moveToNext());
            }  //列表不为空
            // Closed whether or not any row matched.
            cursor.close();
        } //返回结果集不为空

        return params;
    }

}
