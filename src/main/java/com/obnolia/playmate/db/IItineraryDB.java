/*
 * Declares the local store for itineraries and their route items, together with the bookkeeping
 * used for syncing: a list of deleted itinerary ids, a last-sync timestamp and per-itinerary sync
 * flags. DBFactory hands out an ItineraryDBImpl behind this interface and rebuilds it when the
 * user changes, so every call works on the current user's database.
 */
package com.obnolia.playmate.db;

import com.obnolia.playmate.model.ItineraryAdd;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.model.RouteItem;

import java.util.List;

/**
 * 
 * 行程单本地数据库
 *
 */
public interface IItineraryDB {
	/**
	 * Pairs with clearDelete, which empties the same list once the deletions have been handled.
	 */
	public List<Long> getAllDelete();
    /**
     * 新建或更新行程信息
     * @param info
     */
    public abstract long updateOrInsertItineraryInfo(ItineraryInfo info);

    /**
     * 根据行程ID删除行程
     * @param itineraryId 
     */
    public abstract void deleteItineraryInfo(long itineraryId);

    /**
     * 查询所有行程列表
     * @return 返回行程列表
     */
    public abstract List<ItineraryInfo> getItineraryList();

    public abstract RouteItem getRouteItem(long id);

    /**
     * 新建或更新行程单项目
     * @param item
     * @return
     */
    public long insertOrUpdateRoute(RouteItem item, long itineraryId, long scheduleId, String date, boolean isSync);

    /**
     * 删除行程单项目
     * @param idx
     */
    public abstract void deleteRoute(long idx);

    /**
     * 获取行程详情
     * @param itineraryId
     * @return
     */
    public abstract ItineraryDetail getItinerary(long itineraryId);
    
    /**
     * 更新行程信息
     * @param add
     */
    public abstract void updateAdd(ItineraryAdd add);
    
    public ItineraryInfo getItineraryInfo(long itineraryId);
    /**
     * 根据下载下来的ItineraryDetail更新相应的ItineraryRouteId
     * @param detail ItineraryDetail 行程详情
     */
    public long resetIdAndInsertItinerartDetail(ItineraryDetail detail);
    
    
    /**
     * The timestamp is stored and returned as a long. getLastTimeStamp reads back what
     * updateLastTimeStamp stored.
     */
    public void updateLastTimeStamp(long timeStamp);
    public long getLastTimeStamp();
    public void resetItinerarySync(long itinerartId,boolean sync);
    
    /**
     * 新增更新同步行程相关
     * @return
     */
    public Long[] getNewItinenaries();
    /**
     * 插入详情表
     * @param detail
     */
    public void addItineraryDetail(ItineraryDetail detail);
    
    /**
     * 新增更新同步行程相关
     * @return
     */
    public Long[] getUpdateItinenaries();
    public void deleteItinerary(long id, boolean deleteRoutes);
    
    /**
     * 清除需要删除列表
     */
    public void clearDelete();
    
    /**
     * @param itinerartId
     */
    public void moveItineraryDays(long itinerartId,int daysGap);
}
