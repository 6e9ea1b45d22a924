/*
 * Holds one city's offline download package as public fields and exposes what a download queue
 * needs through the IMode accessors: the id as text, URL, sizes, md5, status and progress. Status
 * and progress are the only fields changed through setters. Equality and ordering both use the
 * numeric id alone.
 */
package com.obnolia.playmate.model;

import android.text.TextUtils;

import com.obnolia.playmate.ui.outline.downloadservice.IMode;

import java.io.Serializable;

/**
 * 项目：一个人的旅行
 *
 * 文件名：CityDown.java
 *
 * 描述：城市离线下载包数据模型
 */
public class CityDown implements IMode, Serializable, Comparable<CityDown> {
    public long platformType;//渠道号
    public long id;//下载包id
    public long dataType;//下载包数据类型
    public String dataId;//下载包包含的数据id(城市离线下载该字段存放城市id)
    public String dataName;//下载包包含的数据名称(城市离线下载该字段存放城市名称)
    public String subject;//下载包主题(如华南地区典型离线下载包)
    public long originalSize;//下载包原始大小
    public long compressSize;//下载包压缩文件大小
    public String md5;//下载包md5文件
    public long createDate;//包生成时间
    public long modified;//删除标记(0未删除，1删除)
    public double longitude;//城市中心位置经度
    public double latitude;//城市中心位置纬度
    public String scenicNum;//城市中心点景点数
    public String downloadUrl;//下载地址(相对地址)
    public String picSrc;//图片地址
    public long downloadCount;
    protected int progress;//下载进度
    protected int status;//下载状态
    private static final long serialVersionUID = -7937235852690775461L;

    @Override
    public String getId() {
        // Turns the numeric id into text, so 42 becomes "42"; setId accepts the same form back.
        return id + "";
    }

    @Override
    public void setId(String id) {
        // The id changes only when the trimmed string is all ASCII digits; null, empty or other
        // input such as "-5" or "12a" leaves the current id as it was.
        if(!TextUtils.isEmpty(id) && id.trim().matches("[0-9]+")){
            this.id = Long.parseLong(id.trim());
        }
    }

    @Override
    public String getUrl() {
        return downloadUrl;
    }

    @Override
    public long getOriginalSize() {
        return originalSize;
    }

    @Override
    public long getCompressSize() {
        return compressSize;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        // Two packages are equal when their ids match, whatever their other fields hold.
        if(o != null && o instanceof CityDown){
            CityDown cd = (CityDown)o;
            if(cd.id == id){
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(CityDown another) {
        // Orders by ascending id: id 7 against 3 gives 4, a positive result. A null argument gives
        // -1.
        return another == null ? -1: (int)(id - another.id);
    }

}
