/*
 * Storage paths and suffixes rooted at the external storage directory. SDCARD is read from
 * Environment when the class initializes, and PRODUCT_FILE_PATH and TMP_DB are fixed from it at
 * that point. For example, with storage at /sdcard, TMP_DB is
 * /sdcard/.hiker_android/quanguo/tmp.db.
 */
package com.obnolia.playmate.core.config;

import android.os.Environment;

import java.io.File;

/**
 * 相关文件路径的常量
 *
 */
public class FileConstants {

	public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();

    public static final String LEFT_SLASH = "/";

    public static final String COUNTRY_CODE = "0086";

    public static final String PIC_620_370_TYPE = "_620-370.jpg";
    public static final String PIC_466_282_TYPE = "_466-282.jpg";

    public static final String PIC_466_266_TYPE = "_466-266.jpg";

    public static final String PIC_466_266_TYPE2 = "_466-266";

    public static final String PIC_236_192_TYPE = "_236-192.jpg";

    public static final String PIC_152_152_TYPE = "_152-152.jpg";

    public static final String PIC_124_124_TYPE = "_124-124.jpg";
    
    public static final String PIC_102_102_TYPE = "_102-102.jpg";
    
    public static final String AUDIO_MP3_24KBPS = "_24Kbps.mp3";

    public static final String AUDIO_M4A_24KBPS = "_24Kbps.m4a";

    public static final String DB_SUBFFIX = ".db";
    
	public static final String MAIN_DB = "onebyone.db";
	
	/**
	 * 文件位置:
	 * 	/sdcard/.hiker_android/quanguo/
	 * 			onebyone.db		主数据库
	 */
	public static final String PRODUCT_FILE_PATH = SDCARD + "/.hiker_android/quanguo";
	
	/** 临时数据库 */
	public static final String TMP_DB = PRODUCT_FILE_PATH + "/tmp.db";
	
	/** 下载目录 **/
	public static String DOWN_DIR = "/down";
	
	/**
	 * Returns the same path for any argument: PRODUCT_FILE_PATH and onebyone.db joined by
	 * File.separator.
	 */
	public static final String getMainDBPath(String vtp){
		return PRODUCT_FILE_PATH+File.separator+MAIN_DB;
	}
	
}
