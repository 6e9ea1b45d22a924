package com.obnolia.playmate.model;

import java.io.Serializable;

/**
 * 项目：一个人的旅行
 *
 * 文件名：DetailActivityMode.java
 *
 * 描述：活动模型
 */
public class DetailActivityMode implements Serializable{
    /**
     * Fixed so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 3873703525472188274L;

    public long activityId;// 活动id
    public String cityId;// 所属城市id
    public String title;// 活动标题
    /**
     * Start and end are kept as strings, not parsed here.
     */
    public String startDate;// 活动开始时间
    public String endDate;// 活动结束时间
    public int status;// 状态
    public String webUrl;// 活动bar的url
    public String picSrc;// 图片地址
}
