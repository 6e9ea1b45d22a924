package com.obnolia.playmate.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 项目：一个人的旅行
 *
 * 文件名：ItineraryInfo.java
 *
 * 描述：行程规划基本信息
 */
public class ItineraryInfo implements Serializable, Comparable<ItineraryInfo>{

    private static final long serialVersionUID = -4572621528506610822L;
    //行程id
    public long itineraryId;
    //行程名称,年月+XX城市X日游
    public String itineraryName;
    //发车和到达城市名字
    public String startCityName;
    public String startCityId;
    public String arrivalCityName;
    public String arrivalCityId;
    //行程开始日期
    public String startDate;
    //描述,年月+XX城市X日游
    public String remark;
    //封面图片
    public String coverImg = "";
    //行程天数
    public long itineraryDays;
    //行程包含的所有项目的总数，包括飞机火车、铁路、汽车，或自录，安排等所有项目的总数
    public long routeCount;
    // 1-普通行程，4行程助手推荐行程
    public int recommendStatus;
    //0-自录入，1-系统推荐行程
    public long sequence;
    // 行程评论数
    public long commentCount;
    // 最后更新时间戳
    public long lastTimestamp;

    // 按出发日期距今天的远近排序，越近越靠前
    @Override
    public int compareTo(ItineraryInfo another) {
        // Without another item the result is -1; items without a start date sort after dated ones.
        if(another != null && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(another.startDate)){
            // Built per call with the default time zone, so both sides and today are read in the
            // same zone.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Formatting and reparsing today drops the time of day, so only whole dates are
                // compared.
                long date1 = sdf.parse(sdf.format(new Date())).getTime();
                long date2 = sdf.parse(startDate).getTime();
                long date3 = sdf.parse(another.startDate).getTime();
                // The nearer date to today sorts first, whether past or future. For example, 3
                // days ago against 5 days ahead gives 3 < 5, so the first comes earlier. Equal
                // distances give 0.
                long diff = Math.abs(date2 - date1) - Math.abs(date3 - date1);
                if(diff > 0){
                    return 1;
                }else if(diff < 0){
                    return -1;
                }else{
                    return 0;
                }
            } catch (ParseException e) {
                // A date not in yyyy-MM-dd form makes the pair compare as equal.
                e.printStackTrace();
                return 0;
            }
        }
        if(another == null){
            return -1;
        }
        boolean empty = TextUtils.isEmpty(startDate);
        boolean anotherEmpty = TextUtils.isEmpty(another.startDate);
        if(empty == anotherEmpty){
            return 0;
        }
        return empty ? 1 : -1;
    }

    public String toString() {
        return "itineraryName="+itineraryName+", itineraryId="+itineraryId+
                ", startCityName="+startCityName+", " +
                "startCityId="+startCityId+", arrivalCityName="+arrivalCityName+", arrivalCityId="+arrivalCityId+", " +
                "startDate="+startDate+", remark="+remark+", coverImg="+coverImg+
                ", itineraryDays="+itineraryDays+", routeCount="+routeCount+", sequence="+sequence+", " +
                "commentCount="+commentCount+", lastTimestamp="+lastTimestamp;
    }
}
