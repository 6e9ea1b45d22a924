/*
 * Shared base for the two sight tables: it writes and reads the columns every sight has and leaves
 * the table name and a pair of hooks to the subclasses. insert fills ContentValues with the common
 * fields, then calls initInsertSubField so the subclass adds its own columns before the single
 * insert into mTable. getAllByScenicId reads the common columns, picks the concrete Sight type
 * from the runtime DAO class, then calls initSubField on the same cursor row. Subclasses must set
 * mTable in their constructors.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.SightDAO;
import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.db.model.SpecialSight;

import java.util.ArrayList;
import java.util.List;

/**
 * 类--Sight景点类的数据访问对象<br>
 * 功能--对SpecialSight和NormalSight共有的字段进行操作<br>
 */
public abstract class SightDAOImpl extends HikerDB implements SightDAO{

    /**
     * Log tag for warnings; subclasses assign it.
     */
    protected String mTag;

    public SightDAOImpl(String dbPath) {
        super(dbPath);
    }

    public SightDAOImpl(SQLiteDatabase db){
        super(db);
    }

    @Override
    public long insert(Sight t) {
        ContentValues values = new ContentValues();
        values.put("scenic_region_id", t.scenicId);
        values.put("sight_id", t.sightId);
        values.put("name", t.name);
        values.put("longitude", t.longitude);
        values.put("latitude", t.latitude);
        values.put("rectang_w", t.rectangW);
        values.put("rectang_h", t.rectangH);
        values.put("rectang_x", t.rectangX);
        values.put("rectang_y", t.rectangY);
        //初始化子类独有的字段
        this.initInsertSubField(t, values);

        // The subclass hook has already run, so its columns go into this same row.
        return mDB.insert(mTable, null, values);
    }

    //初始化子类独有的字段
    protected abstract void initInsertSubField(Sight s, ContentValues values);

    @Override
    public void batchInsert(List<Sight> list) {
        if( list == null || list.size() == 0 ){
            return;
        }

        for(Sight s : list){
            // Goes through this.insert, so each element also gets the subclass columns.
            this.insert(s);
        }
    }

    @Override
    public List<Sight> getAllByScenicId(String scenicId) {
        // Logs the DAO instance, which shows which subclass is reading.
        LogManager.logInfo(SightDAOImpl.class.getSimpleName(), "getAllByScenicId()---> this=" + this);
        List<Sight> sights = null;
        Cursor cursor = mDB.query(mTable, null,
                "scenic_region_id=?", new String[]{scenicId}, null, null, null);

        if( cursor == null ){
            //数据异常
            LogManager.logWarn(mTag, "getAllByScenicId()---> 获取数据库中景区所属景点列表时,反馈的cursor结果集为空........");
        }else{
            //查询成功
            if( cursor.moveToFirst() ){

                // Created only when at least one row matches; otherwise null is returned.
                sights = new ArrayList<>();

                //1.获取相应的列索引值
                int sightIdIndex = cursor.getColumnIndex("sight_id");
                int nameIndex = cursor.getColumnIndex("name");
                int longitudeIndex = cursor.getColumnIndex("longitude");
                int latitudeIndex = cursor.getColumnIndex("latitude");
                int rectangXIndex = cursor.getColumnIndex("rectang_x");
                int rectangYIndex = cursor.getColumnIndex("rectang_y");
                int rectangWIndex = cursor.getColumnIndex("rectang_w");
                int rectangHIndex = cursor.getColumnIndex("rectang_h");

                //2.循环向该列表中添加相应的数据
                do{
                    Sight sight;
                    // The object type follows the DAO class: NormailSightDAOImpl gives NormalSight
                    // and any other subclass gives SpecialSight.
                    if( this instanceof NormailSightDAOImpl){
                        sight = new NormalSight();
                    }else {
                        sight = new SpecialSight();
                    }

                    //公有字段封装
                    sight.scenicId = scenicId;
                    sight.sightId = cursor.getString(sightIdIndex);
                    sight.name = cursor.getString(nameIndex);
                    sight.longitude = cursor.getDouble(longitudeIndex);
                    sight.latitude = cursor.getDouble(latitudeIndex);
                    sight.rectangX = cursor.getInt(rectangXIndex);
                    sight.rectangY = cursor.getInt(rectangYIndex);
                    sight.rectangW = cursor.getInt(rectangWIndex);
                    sight.rectangH = cursor.getInt(rectangHIndex);

                    //封装子类独有的字段
                    this.initSubField(cursor, sight);

                    sights.add(sight);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }

        return sights;
    }

    /**
     * Receives the cursor already on the current row; the loop above advances it.
     */
    protected abstract void initSubField(Cursor cursor, Sight sight);
}
