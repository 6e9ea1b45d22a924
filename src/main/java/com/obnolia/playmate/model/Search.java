package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Search.java
 *
 * 描述：搜索结果实体类
 *
 */
public class Search {
    public String cityId;//城市Id
    public String cityName;//城市名称
    public String categoryId;//类别ID
    public String categoryName;//类别名称
    public String code;
    public String bigCategoryName;//父类别名
    public String name;//名称
    /**
     * star is a rating score, while level is a star grade.
     */
    public float star;//评分
    public int level;//星级
    public double longitude;//经度
    public double latitude;//纬度
    /**
     * A ready-made display string, not a number.
     */
    public String distance;//距离
    public String picSrc;//图片地址
}
