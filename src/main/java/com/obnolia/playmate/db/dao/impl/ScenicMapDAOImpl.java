/*
 * Stores and loads one scenic region's whole map as a unit across six tables: special sights,
 * normal sights, best routes, broadcast points, map layers and vector params. Writing opens a
 * transaction on the inherited mDB and passes that same handle to each child DAO, so all six batch
 * inserts commit together or not at all. Reading builds the child DAOs from the stored path and
 * gathers their lists into one ScenicRegionMap. When reading, the vector params decide whether the
 * region has a map at all.
 */
package com.obnolia.playmate.db.dao.impl;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.dao.BestRouteDAO;
import com.obnolia.playmate.db.dao.BroadcastPointDAO;
import com.obnolia.playmate.db.dao.ScenicMapDAO;
import com.obnolia.playmate.db.dao.ScenicMapLayerDAO;
import com.obnolia.playmate.db.dao.SightDAO;
import com.obnolia.playmate.db.dao.VectorParamDAO;
import com.obnolia.playmate.db.model.ScenicRegionMap;
import com.obnolia.playmate.db.model.VectorParam;

import java.util.List;

/**
 * 类--地图相关的数据访问对象<br>
 */
public class ScenicMapDAOImpl extends HikerDB implements ScenicMapDAO{

    private final String TAG = ScenicMapDAOImpl.class.getSimpleName();
    /**
     * Kept so the read path can build child DAOs from the path instead of sharing mDB.
     */
    private String mDBPath;

    public ScenicMapDAOImpl(String dbPath) {
        super(dbPath);
        mDBPath = dbPath;
    }

    @Override
    public long insert(ScenicRegionMap t) {
        LogManager.logInfo(ScenicRegionMap.class.getSimpleName(), "事物开启:地图相关的数据存入数据库中开始");
        // Each child DAO below gets this same mDB, so its inserts join this transaction.
        mDB.beginTransaction();
        try{
            //向相应的表中写数据
            //0.向特殊景点表中写数据
            SightDAO speSightDAO = new SpecialSightDAOImpl(mDB);
            speSightDAO.batchInsert(t.specialSights);

            //1.向普通景点表中写数据
            SightDAO normalSightDAO = new NormailSightDAOImpl(mDB);
            normalSightDAO.batchInsert(t.normalSights);

            //2.向最佳路线表中写数据
            BestRouteDAO bestRouteDAO = new BestRouteDAOImpl(mDB);
            bestRouteDAO.batchInsert(t.bestRoutes);

            //3.向广播点表中写数据
            BroadcastPointDAO broadcastPointDAO = new BroadcastPointDAOImpl(mDB);
            broadcastPointDAO.batchInsert(t.broadcasts);

            //4.向地图层级表中写数据
            ScenicMapLayerDAO mapLayerDAO = new ScenicMapLayerDAOImpl(mDB);
            mapLayerDAO.batchInsert(t.mapLayers);

            //5.向地图拼图信息表中写数据
            VectorParamDAO paramDAO = new VectorParamDAOImpl(mDB);
            paramDAO.batchInsert(t.vectorParams);

            // Reached only if every batch insert returns without throwing; if one throws,
            // endTransaction in the finally block rolls back the rows written for this map in all
            // six tables.
            mDB.setTransactionSuccessful();
        }finally {
            mDB.endTransaction();
            LogManager.logInfo(ScenicRegionMap.class.getSimpleName(), "事物关闭:地图相关的数据存入数据库中完成");
        }
        // Returns 0 no matter how many rows were written; the child row ids are not collected.
        return 0;
    }

    @Override
    public void batchInsert(List<ScenicRegionMap> list) {
        // A null or empty list does nothing.
        if( list == null || list.size() == 0 ){
            return;
        }

        for(ScenicRegionMap srm : list){
            // Each map runs in its own transaction, so if the third map throws, the first two stay
            // committed and the exception ends the loop.
            insert(srm);
        }
    }

    @Override
    public ScenicRegionMap getScenicRegionMapByScenicId(String scenicId){
        VectorParamDAO paramDAO = new VectorParamDAOImpl(mDBPath);
        List<VectorParam> params = paramDAO.getAllByScenicId(scenicId);
        ScenicRegionMap map;
        // With no vector params the other tables are never queried and null is returned for the
        // whole map.
        if( params != null && params.size() != 0 ){
            //查询数据并封装
            //创建ScenicRegionMap
            map = new ScenicRegionMap();

            //封装vectorParam
            map.vectorParams = params;

            //封装景点Sight
            //a.封装特殊景点
            SightDAO speSightDAO = new SpecialSightDAOImpl(mDBPath);
            // Each child list is null, not empty, when its table has no rows for this region, so
            // callers must null-check every list.
            map.specialSights = speSightDAO.getAllByScenicId(scenicId);

            //b.普通景点
            SightDAO normalSightDAO = new NormailSightDAOImpl(mDBPath);
            map.normalSights = normalSightDAO.getAllByScenicId(scenicId);

            //封装路线信息
            BestRouteDAO bestRouteDAO = new BestRouteDAOImpl(mDBPath);
            map.bestRoutes = bestRouteDAO.getAllByScenicId(scenicId);

            //封装广播信息
            BroadcastPointDAO broadcastPointDAO = new BroadcastPointDAOImpl(mDBPath);
            map.broadcasts = broadcastPointDAO.getAllByScenicId(scenicId);

            //封装地图信息
            ScenicMapLayerDAO mapLayerDAO = new ScenicMapLayerDAOImpl(mDBPath);
            map.mapLayers = mapLayerDAO.getAllByScenicId(scenicId);
        }else {
            //数据查询不到
            //数据异常
            LogManager.logWarn(TAG, "getScenicRegionMapByScenicId()---> 地图参数信息为空..."
                    + "params=" + (params == null ? null : params.size()));
            // The same null comes back for a null cursor and for zero rows; the log tells them
            // apart by printing null or 0.
            map = null;
        }

        return map;
    }
}
