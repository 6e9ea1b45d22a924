/*
 * Path fragments and file-name suffixes for storage, databases and media variants. SDCARD is a
 * mutable static, but HIKER_DCIM_PATH is computed once when the class initializes. Reassigning
 * SDCARD afterwards therefore leaves HIKER_DCIM_PATH at /sdcard/DCIM/Camera.
 */
package com.obnolia.playmate.core.config;

public final class ConstantParas {
    public final static String LEFT_SLASH = "/";
    public static final boolean LOG_SWITCH_ON = true;
    public static String SDCARD = "/sdcard";
    public static final String CONFIG_FILE = "/assets/config.xml";
    public static final String LICENSE_FILE = "/assets/license.xml";
    public static final String HIKER_DCIM_PATH = SDCARD+"/DCIM/Camera";
    // 主数据库文件名
    public final static String MAIN_DB_NAME = "/onebyone.db";
    //子库名称
    public final static String SUB_DB_NAME_PREFIX = "/onebyone_";
    /**
     * Sub-database names join prefix, a token and suffix. For example, the token 12 gives
     * /onebyone_12.db.
     */
    public final static String SUB_DB_NAME_SUFFIX = ".db";
    //计划下载临时库
    public final static String TEMP_DB = "/tmp.db";
   
    //图片大小类型
    public static final String PIC_620_370_TYPE = "_620-370.jpg";
    /**
     * Image suffixes are appended to a base name. PIC_466_266_TYPE2 is the same size tag without
     * .jpg.
     */
    public static final String PIC_466_282_TYPE = "_466-282.jpg";

    public static final String PIC_466_266_TYPE = "_466-266.jpg";

    public static final String PIC_466_266_TYPE2 = "_466-266";

    public static final String PIC_236_192_TYPE = "_236-192.jpg";

    public static final String PIC_152_152_TYPE = "_152-152.jpg";

    public static final String PIC_124_124_TYPE = "_124-124.jpg";
    
    public static final String PIC_102_102_TYPE = "_102-102.jpg";

    public static final String AUDIO_MP3_24KBPS = "_24Kbps.mp3";

    public static final String AUDIO_M4A_24KBPS = "_24Kbps.m4a";
    
}
