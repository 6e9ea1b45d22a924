/*
 * Keeps the result of an update check and starts or cancels the APK download task. hasNewVersion
 * has to be called first, because the check result it stores is what updateSoft hands to the task
 * as the download URL.
 */
package com.obnolia.playmate.ui.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.util.StringUtils;

/**
 * 软件自动升级。
 * 
 */
public class ApkUpgrade {

	/** 下载后的安装文件的路径 */
	public static final String HIKER_APK_DOWNLOAD_PATH = FileConstants.PRODUCT_FILE_PATH + "/onebyone.apk";
	/** 正在下载中的安装文件的路径 */
	public static final String HIKER_APK_DOWNLOADING_PATH = FileConstants.PRODUCT_FILE_PATH + "/onebyone.tmp";

	/** 软件升级 ID */
	private int upgradeId = 0;

	/** 检测更新的结果 */
	private String checkResult;

	private ApkDownloadTask downloadTask;

	/**
	 * 是否有新版本。
	 * 
	 * @param checkResult
	 *            检测的结果
	 * @return 如果有新版本，返回 true，否则返回 false
	 */
	public boolean hasNewVersion(String checkResult) {
		this.checkResult = checkResult;
		return !StringUtils.isBlank(checkResult);
	}

	/**
	 * 获取软件升级 ID。
	 * 
	 * @return 软件升级 ID
	 */
	public int getUpgradeId() {
		return upgradeId;
	}

	/**
	 * 更新切换软件
	 */
	public void updateSoft(Context context) {
		downloadTask = new ApkDownloadTask(checkResult, context);
		downloadTask.execute();
	}

	/**
	 * 取消 app 更新任务
	 */
	public void cancelDownloadTask() {
		// Only a pending or running task is cancelled; cancel(true) also interrupts the worker
		// thread if the task has started.
		if (downloadTask != null && (downloadTask.getStatus() == AsyncTask.Status.PENDING || downloadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			downloadTask.cancel(true);
		}
	}
}
