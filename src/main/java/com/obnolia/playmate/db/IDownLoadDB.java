package com.obnolia.playmate.db;

import com.obnolia.playmate.ui.outline.downloadservice.IMode;

import java.util.List;

/**
 * 
 * 下载记录数据库
 *
 */
public interface IDownLoadDB<T extends IMode> {
	/**
	 * 更新下载状态
	 * @param t
	 */
	public void insertOrUpdateDownTask(T t);
	
	/**
	 * 获取下载列表
	 * @return
	 */
	public List<T> getDowningList();
	
	/**
	 * In DownloadDBImpl a task with status 9 is listed here, and one below 9 is listed in
	 * getDowningList, never both.
	 */
	public List<T> getDownFinishList();
	
	/**
	 * 根据Id获取任务下载状态
	 * @param id
	 * @return
	 */
	public int getDownTaskStatus(String id);
	
	/**
	 * 删除下载任务
	 * @param id
	 */
	public void deleteDowningTask(String id);
	
	/**
	 * 判断是否下载完成
	 * @param cityId 城市Id
	 * @return
	 */
	public boolean isDownloaded(String cityId);
	
}
