package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Cityguide.java
 *
 * 描述：城市向导实体类
 *
 */
public class Cityguide {
    public String cityId;//城市id
    public int categoryId;//类别id
    public String categoryName;//类别名称
    public String picSrc;//图片地址
    public String content;//内容

    /**
     * content is not part of this text.
     */
    public String toString() {
        return "cityId="+cityId+", categoryId="+categoryId+", categoryName="+categoryName+", picSrc="+picSrc;
    }
}
