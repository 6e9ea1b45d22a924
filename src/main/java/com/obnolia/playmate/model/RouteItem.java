/*
 * Describes a single entry in an itinerary day, such as transport, lodging, local travel or a
 * meal. It carries the server and local ids, city names, timing text and coordinates. Entries
 * order by their HH:mm start time.
 */
package com.obnolia.playmate.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RouteItem implements Comparable<RouteItem>{

    //行程项目id   餐厅、酒店、汽车租赁、包车、当地交
    public String id;
    //如果是自录入的，传本地存储的ID
    public long itineraryRouteId = -1;
    /**
     * Like itineraryRouteId, this starts at -1 and stays there until it is assigned.
     */
    public long localRouteId = -1;
    //服务器上的行程项目id
    public long itineraryItemId = -1;
    //现有的才有,行程项目名称，如：XX酒店、XX租车
    public String name;
    //写xx出差；订酒店；
    public String remark;
    // 5:大交通，6:住宿，7:当地交通，8餐厅，9:其他
    public long sequence;
    // 1, 上车,下车写地方2,上车,下车写地方3,上车,下车写地方，车上过夜  4,几个地点的交通信息5,单车日游（不含城市内交通）6,单车多日游7,其它
    public long subItemType;
    //大交通-航班、火车,
    // 从出发城市，到达城市，日期，时间，车/航班次
    public String startCityId;
    public String arrivalCityId;
    public String startCityName;
    public String arrivalCityName;

    //或者是自录入的 大交通-航班、火车（绿皮车还是G字头，选择性枚举值），
    // 自动显示，或者不显示。有的显示
    public String tripsNum;
    // 5:航班、火车，9:其他
    public int itemType;
    public String startDate;
    //特有时间,0-上午，1-下午，2-晚上
    public String specialTime;
    //特有时间,0-上午，1-下午，2-晚上，3-具体时间
    public String specialDate;
    //时间
    public String startTime;
    //定位，坐标
    public double latitude;
    public double longitude;

    //当地交通用
    public String tourTime;
    public String attractionsList;
    @Override
    public int compareTo(RouteItem another) {
        // Without another item the result is -1; an item without a start time sorts first.
        if(another != null && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(another.startTime)){
            // Only hours and minutes are read, so "08:30" sorts before "14:05". If either text
            // fails to parse, the pair compares as equal.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                // Equal times return 0.
                if(sdf.parse(startTime).before(sdf.parse(another.startTime))){
                    return -1;
                }else if(sdf.parse(startTime).after(sdf.parse(another.startTime))){
                    return 1;
                }else{
                    return 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
        // Here exactly one side has a start time. For example, "" against "09:00" gives -1, and
        // "09:00" against "" gives 1.
        if(another != null && TextUtils.isEmpty(startTime) != TextUtils.isEmpty(another.startTime)){
            return TextUtils.isEmpty(startTime) ? -1 : 1;
        }
        return another != null ? 0 : -1;
    }
}
