package com.obnolia.playmate.core.image;

import android.graphics.Bitmap;

/**
 * 图片下载回调接口
 */
public interface ImageCallBack {
	/**
	 * 通过Bitmap进行回调
	 * @param bitmap
	 * @param path
	 */
	public void callback(Bitmap bitmap,String path);
}
