/*
 * Build switches, server addresses and tuning values for the guide. DOWNLOAD_SERVER_URL prefixes
 * relative URLs in HttpGetCommand, and HIKER_SERVER_PATH is the only target of HttpPostCommand.
 * Fields such as sysConfMap, apkSysConfMap, curScenicKey and curCityCode are non-final statics, so
 * they are process-wide state that any code can change, with no synchronization.
 */
package com.obnolia.playmate.core.config;

import java.util.HashMap;
import java.util.Map;

public class GuideConfig {

	/** debug 模式 */
	public static final boolean debuggable = false;

	/** 是否自动更新 */
	public static final boolean autoUpdate = true;

	/** 是否显示厂家网站 */
	public static final boolean showCompanyWeb = true;

	/** 移动服务器地址 */
	public static final String DOWNLOAD_SERVER_URL = "http://mobile.guide.example:88/";
	
	/** 移动服务器地址 */
	public static final String HIKER_SERVER_PATH = "http://mobile.guide.example:8088/dms3/services";
	
	/** 服务器信息存储名 */
	public static Map<String, String> sysConfMap = new HashMap<String, String>();

	/** 检验版本信息 */
	public static Map<String, String> apkSysConfMap = new HashMap<String, String>();

	/** 连接超时设置 */
	public static final int TIME_OUT = 10000;

	/** getInitDataDir得到APP的数据的存储目录 */
	private static String initDataDir;
	/**
	 * Fills initDataDir lazily with a fixed app data path when it is null or empty, then returns
	 * it. Concurrent first calls all write the same value.
	 */
	public static String getInitDataDir() {
		if (initDataDir == null || "".equals(initDataDir))
			initDataDir = "/data/data/com.hiker.onebyone/files";
		return initDataDir;
	}
	/** 地图信息 文件存储路径 */
	public static final String MAPPIC_SDCARD_PATH = "/obnolia/data/";
	/** 地图信息 Http存储路径 */
	public static final String MAPPIC_DATA_URL = "http://mobile.guide.example:88//";
	/** Http存储路径 */
	public static final String HTTP_URL_ROOT_PATH = "http://mobile.guide.example:88//";
	
	// 景区数据版本文件标识
	public static String scenic_db_version_tag = "scenic_db_version";
	// 定位数据发送时间间隔标识
	public static String send_interval_tag = "send_interval";

	/** gps卫星数接收最小限制 */
	public static final int availableSatellitesCount_minlimit = 4;

	/** gps卫星信号信噪比接收最小限制 */
	public static final int satelliteSnr_minlimit = 15;

	/** gps是否保留最后一个地图中心点(切换标记时) */
	public static boolean isKeepCenterForMovePoint = true;
	
	/** 默认key */
	public static String keyForkey = "KEY_PLACEHOLDER";

	/**
	 * Current scenic key and city code both start null and can be reassigned by any caller.
	 */
	public static String curScenicKey;
	public static String curCityCode;
	public static final float minDistanceUpdate4Wall = 10;
	/**
	 * Written as 15*1000, which gives 15000.
	 */
	public static final long minTimeUpdate4Wall = 15*1000;
	
	/**
	 * Width and height are both 240, so segments are square.
	 */
	public static final int segmentWidth = 240;
	public static final int segmentHeight = 240;
	
	/** 是否保存日志信息 */
	public static final boolean openLogService = true;
	
	/** 是否显示切换按钮 */
	public static final boolean isShowBroadCastButton = true;
	/** 是否显示播报区域 */
	public static final boolean isShowBroadCastArea = false;
	/** 显示播报景区名称 */
	public static final boolean isShowBroadCastName = true;
	/** 按钮宽度 */
	public static final int broadCastButtonWidth = 20;
	/** 按钮高度 */
	public static final int broadCastButtonHeight = 20;
	
	/** 是否记录GPS信息 */
	public static final boolean isRecordGPS = false;
}
