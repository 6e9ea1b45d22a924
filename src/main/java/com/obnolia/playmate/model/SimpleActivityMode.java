package com.obnolia.playmate.model;

import java.io.Serializable;

/**
 * 项目：一个人的旅行
 *
 * 文件名：SimpleActivityMode.java
 *
 * 描述：简要活动模型
 */
public class SimpleActivityMode implements Serializable{
    /**
     * Passed as a Serializable Intent extra, so every field must stay serializable.
     */
    private static final long serialVersionUID = 2739605292848104701L;

    public long activityId;//活动id
    public String cityId;//所属城市id
    public String title;//活动标题
    public String webUrl;//活动bar的url
    public String picSrc;//图片地址
}
