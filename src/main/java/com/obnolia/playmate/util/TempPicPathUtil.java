/*
 * Hashing the address gives each picture address one fixed 32-character file name.
 */
package com.obnolia.playmate.util;

import com.obnolia.playmate.core.config.FileConstants;

public class TempPicPathUtil {

	/** 网络图片的本地缓存路径: PRODUCT_FILE_PATH/temp/ + 地址的 MD5 */
	public static String getPathByPic(String picUrl) {
		return FileConstants.PRODUCT_FILE_PATH + "/temp/" + MD5Util.getMD5String(picUrl);
	}
}
