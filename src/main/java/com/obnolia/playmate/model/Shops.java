package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Shops.java
 *
 * 描述：购物及美食 商店信息
 *
 */
public class Shops {
    /**
     * The Google pair and the plain pair below are separate coordinates; use the one matching the
     * map.
     */
    public double longitudeGoogle;//GOOGLE经度
    public double latitudeGoogle;//GOOGLE纬度
    /**
     * A string, so compare against "", "0" or "1", not ints.
     */
    public String categoryId;//类别id，空表示无，0购物类，1美食类
    public String categoryName;//类别名称
    /**
     * Kept as text, not a number.
     */
    public String avgPrice;//平均消费
    public float score;//评分
    public String recommendFood;//推荐美食
    public double longitude;//经度
    public double latitude;//纬度
    public String briefIntro;//简要介绍
    public String cityId;//城市id
    public int commentCounts;//点评数目
    public String traffic;//如何到达
    public String mercId;//商家id
    public String address;//位置地址
    public String phone;//联系电话
    public String mercName;//商家名称
    public String picSrc;//图片地址
    public String distance;//距离
}
