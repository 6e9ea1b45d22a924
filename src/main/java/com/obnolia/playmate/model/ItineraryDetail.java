/*
 * Holds a full itinerary's details, with its days as ItineraryRoute entries that each hold
 * RouteItem entries.
 */
package com.obnolia.playmate.model;

import java.util.Collections;
import java.util.List;

/**
 * 项目：一个人的旅行
 *
 * 文件名：ItineraryDetail.java
 *
 * 描述：查看行程详情
 */
public class ItineraryDetail {

    public long itineraryId;
    //行程名称
    public String itineraryName;
    //出发时间
    public String startDate;
    //顶，默认为零
    public int headIndex;
    //评论数,默认为零
    public long commentCount;
    //游玩天数 默认为零
    public long itineraryDays;
    //封面图片
    public String coverImg;
    //出发城市id
    public String startCityId;
    //出发城市name
    public String startCityName;
    //到达城市id
    public String arrivalCityId;
    //到达城市名称
    public String arrivalCityName;
    //最后更新时间
    public long lastTimestamp;
    public long routes;
    public List<ItineraryRoute> itineraryRoutes;

    /**
     * Sorts the days by dayIndex, then each day's items by start time, using their own compareTo
     * methods; a null route list leaves this with nothing to do.
     */
    public void sort(){
        if(itineraryRoutes != null){
            Collections.sort(itineraryRoutes);
            for(ItineraryRoute route: itineraryRoutes){
                Collections.sort(route.routeItems);
            }
        }
    }


}
