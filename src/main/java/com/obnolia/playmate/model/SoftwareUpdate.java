package com.obnolia.playmate.model;

/**
 * 项目：一个人的旅行
 *
 * 文件名：SoftwareUpdate.java
 *
 * 描述：软件更新实体类
 *
 */
public class SoftwareUpdate {
    /**
     * An update carries only an address and text; no version number is kept here.
     */
    public String downloadUrl;//下载地址
    public String content;//说明内容
}
