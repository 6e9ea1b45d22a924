/*
 * One day of an itinerary: its index, date and items. Days order by ascending dayIndex, and a null
 * argument counts as equal.
 */
package com.obnolia.playmate.model;

import java.util.List;

/**
 * 项目：一个人的旅行
 *
 * 文件名：ItineraryRoute.java
 *
 * 描述：查看行程详情每一项的实体
 */
public class ItineraryRoute implements  Comparable<ItineraryRoute>{

    public long dayIndex;
    public String scheduleDate;
    public List<RouteItem> routeItems;

    @Override
    public int compareTo(ItineraryRoute another) {

        return another != null ? (int)(dayIndex - another.dayIndex): 0;
    }
}
