package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：Message.java
 *
 * 描述：系统消息模型
 */
public class Message {
    public int id;//id
    public long createDate;//消息创建时间
    public long expiryDate;//消息过期时间
    public String title;//标题
    public String content;//内容
    public int notifyType;//消息类型，1:纯文本/连接，2:下载推荐包
    /**
     * Goes with notifyType 2, the recommended download package message.
     */
    public String downloadUrl;//下载地址
    public String lshId;//唯一id
    public boolean isRead;//是否已读
}
