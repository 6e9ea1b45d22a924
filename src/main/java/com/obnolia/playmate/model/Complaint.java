package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Complaint.java
 *
 * 描述：景点,购物及美食 点评信息
 *
 */
public class Complaint {
    public int userId;//用户ID
    /**
     * An index number, kept apart from the two avatar addresses below.
     */
    public int headIndex;//头像索引编号
    public String userName;//用户名
    public String avatar60;//头像60
    public String avatar100;//头像100
    public float score;//评分
    public String content;//评论内容
    public String commentDate;//评论时间
}
