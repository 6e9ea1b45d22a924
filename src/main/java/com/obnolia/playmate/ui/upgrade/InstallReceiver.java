/*
 * Handles the install broadcast by checking that the downloaded APK exists at ApkUpgrade's path
 * and starting the system viewer for it; a missing file is only logged.
 */
package com.obnolia.playmate.ui.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obnolia.playmate.core.log.LogManager;

import java.io.File;

/**
 * 收到 APK_INSTALL_ACTION 后打开系统安装界面，安装已下载的新版本
 */
public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		File apk = new File(ApkUpgrade.HIKER_APK_DOWNLOAD_PATH);
		if (!apk.exists()) {
			LogManager.logWarn(InstallReceiver.class.getSimpleName(),
					"onReceive()---> 安装文件不存在: " + apk.getPath());
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because a receiver's Context is not an Activity, so the activity must start in a
		// new task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
