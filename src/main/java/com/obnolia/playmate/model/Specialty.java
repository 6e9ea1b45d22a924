package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Specialty.java
 *
 * 描述：特产信息
 *
 */
public class Specialty {
    public String specialityId;//特产id
    public String specialityName;//特产名称
    public String picSrc;//图片地址
    /**
     * subject holds the short summary, introduction the full text.
     */
    public String subject;//简要介绍
    public String introduction;//介绍内容
    public String introPicSrc;//介绍图片
}
