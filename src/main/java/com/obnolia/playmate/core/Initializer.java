/*
 * Maps numeric command ids to command class names on filters held by the thread Manager. The ids
 * are consecutive hex constants starting just above BASE_CMD_ID, with NO_CMD_ID one below it.
 * ensureInitialized clears the Manager's existing filters and adds a general filter and an image
 * filter. It then fills the general filter through LoadNormalCmd. Each registration pairs an id
 * with a command's fully qualified class name given as a string, not an instance.
 */
package com.obnolia.playmate.core;

import com.obnolia.playmate.cmds.AudioFileCommand;
import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.cmds.DownloadApkFileCommand;
import com.obnolia.playmate.cmds.ItineraryDetailCommand;
import com.obnolia.playmate.cmds.MapCommand;
import com.obnolia.playmate.cmds.NormalSightCommand;
import com.obnolia.playmate.cmds.OutLineDelete;
import com.obnolia.playmate.cmds.SuggestCommand;
import com.obnolia.playmate.core.cmds.impl.AutoGPSCityBD;
import com.obnolia.playmate.core.cmds.impl.HttpGetCommand;
import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.core.cmds.impl.ImageDownCommand;
import com.obnolia.playmate.core.threads.DefaultFilter;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.ui.nearby.NearbyCommand;

public class Initializer {
	/**
	 * One below BASE_CMD_ID and never registered, so it lies outside the range of real command
	 * ids.
	 */
	public static final int NO_CMD_ID = 0x0FFF;				//无命令命令
	/**
	 * Each registered command id is this base plus an offset from 1 to 13, i.e. 0x1001 to 0x100D.
	 */
	public static final int BASE_CMD_ID = 0x1000;			//基础命令ID
	public static final int IMAGE_CMD_ID = 0x1001;			//图片命令
	public static final int GET_CMD_ID = 0x1002;			//GET请求命令ID
	public static final int POST_CMD_ID = 0x1003;			//POST请求命令ID
	public static final int AUTO_CITY_CMD_ID = 0x1004;     //自动定位命令ID
	public static final int CITY_INIT_ID = 0x1005;			//城市初始化
	public static final int SUGEST_ITNARARY_CMD_ID = 0x1006;	//行程推荐
	public static final int ITNERARY_DETAIL_CMD_ID = 0x1007;	//行程详情
    public static  final int MAP_CMD_ID = 0x1008;	//地图信息
	public static final int NEARBY_LIST_CMD_ID = 0x1009;	//附近景点
	public static final int AUDIO_CMD_ID = 0x100A;	//音频文件
	public static final int NORMALSIGHT_CMD_ID = 0x100B;	//常规景点
	/**
	 * These last two ids have no label but are registered in LoadNormalCmd like the others.
	 */
	public static final int DOWNLOAD_APK_FILE_CMD_ID = 0x100C;
	public static final int DELETE_OUTLINE = 0x100D;
	
	
	/**
	 * Created on the first getInstance call and reused afterwards. The constructor is private, so
	 * getInstance is the only way to obtain one.
	 */
	private static Initializer instance;
	public static final Initializer getInstance(){
		if(instance == null){
			instance = new Initializer();
		}
		return instance;
	}
	
	private Initializer(){
	}

	/**
	 * Clearing first means a repeated call replaces the Manager's filters instead of adding a
	 * second set. The arguments 2 and 1 are passed to DefaultFilter unchanged.
	 */
	public void ensureInitialized(){
		Manager.getIntance().clearFilter();
		DefaultFilter filter = new DefaultFilter(2);
		Manager.getIntance().addFilter(filter);
		LoadNormalCmd(filter);
		
		DefaultFilter imageFilter = new DefaultFilter(1);
		Manager.getIntance().addFilter(imageFilter);
		filter.registerCommandId(Initializer.IMAGE_CMD_ID,ImageDownCommand.class.getName());
	}
	
	/**
	 * Each id is paired with the string from Class.getName, so commands are identified by fully
	 * qualified class name. Registering an id again repeats the same pairing.
	 */
	public void LoadNormalCmd(DefaultFilter filter){
		filter.registerCommandId(Initializer.GET_CMD_ID, HttpGetCommand.class.getName());
		filter.registerCommandId(Initializer.POST_CMD_ID, HttpPostCommand.class.getName());		// Post
		filter.registerCommandId(Initializer.AUTO_CITY_CMD_ID, AutoGPSCityBD.class.getName());
		filter.registerCommandId(Initializer.CITY_INIT_ID, CityDBInitCommand.class.getName());
		filter.registerCommandId(Initializer.SUGEST_ITNARARY_CMD_ID, SuggestCommand.class.getName());
		filter.registerCommandId(Initializer.ITNERARY_DETAIL_CMD_ID, ItineraryDetailCommand.class.getName());
		filter.registerCommandId(Initializer.MAP_CMD_ID, MapCommand.class.getName());
		filter.registerCommandId(Initializer.NEARBY_LIST_CMD_ID, NearbyCommand.class.getName());
		filter.registerCommandId(Initializer.AUDIO_CMD_ID, AudioFileCommand.class.getName());
		filter.registerCommandId(Initializer.NORMALSIGHT_CMD_ID, NormalSightCommand.class.getName());
		filter.registerCommandId(Initializer.NORMALSIGHT_CMD_ID, NormalSightCommand.class.getName());
		filter.registerCommandId(Initializer.DELETE_OUTLINE, OutLineDelete.class.getName());
		filter.registerCommandId(Initializer.DOWNLOAD_APK_FILE_CMD_ID, DownloadApkFileCommand.class.getName());
	}
}
