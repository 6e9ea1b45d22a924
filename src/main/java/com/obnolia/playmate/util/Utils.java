package com.obnolia.playmate.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;

public class Utils {

	/**
	 * The launcher activity with this class name, or null when it is not installed. The scan
	 * stops at a null entry, like ScenicOrShopsDetailActivity.googleMapEvent.
	 */
	public static ActivityInfo getAppActivityInfo(Context context, String activityClassName) {
		for (ResolveInfo info : ScenicOrShopsDetailActivity.getAppListFromPackageManager(context)) {
			if (info == null) {
				break;
			}
			if (activityClassName.equals(info.activityInfo.name)) {
				return info.activityInfo;
			}
		}
		return null;
	}
}
