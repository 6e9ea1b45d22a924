/*
 * Carries one scenic spot's details in public fields, including coordinates in two systems.
 * toString prints an identifying subset of them.
 */
package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Scenic.java
 *
 * 描述：景点实体类
 *
 */
public class Scenic {
    public double longitudeGoogle;//GOOGLE经度
    public double latitudeGoogle;//GOOGLE纬度
    public String categoryName;//类别名称
    public int hasMap;//地图标志，1有、0无
    public int hasPicWall;//图片标志，1有、0无
    public int sightCounts;//景点数
    public String picSrc;//图片地址
    public String scenicId;//景点id
    public int level;//景点级别
    public String scenicName;//景点名字
    public String price;//费用
    public String leaveTraffic;//离开交通
    public int commentCounts;//点评数目
    public float star;//评分
    /**
     * The Baidu pair is stored beside the Google pair above; nothing in this class converts
     * between the two.
     */
    public double longitude;//百度经度
    public double latitude;//百度纬度
    public String scenicType;//景点类型，1代表景点，2代表寺庙景观
    public String address;//景点位置地址
    public String distance;//距离显示字符串
    public String travelTips;//旅游提示字符串
    public String openingHours;//开放时间字符串
    public String phone;//联系电话
    public String recommendVisitTime;//建议游玩时间，可为空
    public String introduction;//简介
    public String traffic;//交通
    public String picInfoSrc;//图片信息

    /**
     * Builds one bracketed line with the id, name, map and picture-wall flags, price, both
     * coordinate pairs, sight and comment counts, category and picture, in that order. Address,
     * phone, opening hours, tips and introduction are left out, giving for example "[scenicId=...,
     * scenicName=..., ..., picSrc=...]".
     */
    public String toString() {
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("[").append("scenicId=").append(scenicId).append(", scenicName=")
        .append(scenicName).append(", hasMap=").append(hasMap).append(", hasPicWall=")
        .append(hasPicWall).append(", price=").append(price).append(", longitudeGoogle=")
        .append(longitudeGoogle).append(", latitudeGoogle=").append(latitudeGoogle)
        .append(", longitude=").append(longitude).append(", latitude=").append(latitude)
        .append(", sightCounts=").append(sightCounts).append(", commentCounts=").append(commentCounts)
        .append(", categoryName=").append(categoryName).append(", picSrc=").append(picSrc).append("]");
        return sbBuilder.toString();
    }
}
