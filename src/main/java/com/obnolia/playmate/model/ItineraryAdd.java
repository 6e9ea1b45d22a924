/*
 * Request body for adding an itinerary: an app-generated unique id, the update time, the itinerary
 * id and its route items with their ids and type.
 */
package com.obnolia.playmate.model;

import java.util.List;

/**
 * 项目：一个人的旅行
 *
 * 文件名：ItineraryAdd.java
 *
 * 描述：添加行程，上传到服务器的实体类
 */
public class ItineraryAdd {

    //由APP生成
    public String uniqueId;
    //最后更新时间
    public long lastTimestamp;

    public long itineraryId;
    public List<ItineraryAddItem> itineraryRoutes;

    public class ItineraryAddItem{
        public String itineraryRouteId;
        public String localRouteId;
        //5:航班、火车，9:其他
        public int itemType;
    }
}
