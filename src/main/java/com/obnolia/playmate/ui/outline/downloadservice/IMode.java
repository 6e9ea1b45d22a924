/*
 * Describes one downloadable package: id, URL path, checksum and sizes, plus the mutable progress
 * and status that DownLoadThread updates and persists.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

public interface IMode {

    public String getId();
    
    public String getUrl();
    
    public String getMd5();
    
    public int getProgress();
    
    public void setProgress(int progress);
    
    public int getStatus();
    
    public void setStatus(int status);
    
    public long getOriginalSize();
    
    public long getCompressSize();
    
    public void setId(String id);
}
