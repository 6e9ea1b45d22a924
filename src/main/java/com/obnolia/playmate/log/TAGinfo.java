/*
 * Supplies log tag strings: fixed public tags, plus getTag, which builds one space-separated
 * string of the simple class names of many command, core, data-access and UI classes.
 */
package com.obnolia.playmate.log;

import com.obnolia.playmate.cmds.AudioFileCommand;
import com.obnolia.playmate.cmds.MapCommand;
import com.obnolia.playmate.cmds.NormalSightCommand;
import com.obnolia.playmate.core.audio.AudioPlayer;
import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.db.DatabaseManager;
import com.obnolia.playmate.core.db.HikerSQLiteOpenHelper;
import com.obnolia.playmate.core.gps.impl.GPSManager;
import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.image.BitmapCache;
import com.obnolia.playmate.core.util.AudioUtils;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.db.dao.impl.BestRouteDAOImpl;
import com.obnolia.playmate.db.dao.impl.BroadcastPointDAOImpl;
import com.obnolia.playmate.db.dao.impl.NormailSightDAOImpl;
import com.obnolia.playmate.db.dao.impl.ScenicMapLayerDAOImpl;
import com.obnolia.playmate.db.dao.impl.SightDAOImpl;
import com.obnolia.playmate.db.dao.impl.SpecialSightDAOImpl;
import com.obnolia.playmate.db.dao.impl.VectorParamDAOImpl;
import com.obnolia.playmate.ui.SightDetailActivity;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.SplashActivity;
import com.obnolia.playmate.ui.citytour.scenicspots.SightAdapter;
import com.obnolia.playmate.ui.citytour.scenicspots.SightWallActivity;
import com.obnolia.playmate.ui.map.ParseMapResponseData;
import com.obnolia.playmate.ui.map.ScenicMapView;
import com.obnolia.playmate.ui.map.SightPanelView;
import com.obnolia.playmate.ui.upgrade.InstallReceiver;
import com.obnolia.playmate.ui.user.UserDataCollect;
import com.obnolia.playmate.ui.widget.SosUniversalAdapter;
import com.obnolia.playmate.ui.widget.SosUniversalListView;

public class TAGinfo {
	/**
	 * These fields are public, static and not final, so any code can reassign a tag for every
	 * later user.
	 */
	public static String TAG_1 = "MSG";
	public static String TAG_2 = "BUG";
	/**
	 * getSimpleName gives the class name without its package, here "LogService".
	 */
	public static String TAG_3 = LogService.class.getSimpleName();
	/**
	 * Fixed strings rather than class lookups, unlike TAG_3.
	 */
	public static String TAG_9 = "HttpPostCommand";
	public static String TAG_10 = "AudioObserver";
	public static String TAG_12 = "HttpGetCommand";
	public static String TAG_13 = "BaseHttpCommand";
	public static String TAG_14 = "ScreenOnReceiver";
	
	
	/**
	 * Builds a fresh StringBuffer on each call and returns the same text every time: a leading
	 * space, then each name followed by a space, e.g. " AudioFileCommand MapCommand
	 * NormalSightCommand ... SplashActivity ".
	 */
	public static String getTag(){
		StringBuffer sb=new StringBuffer();
		// Only the first name gets a space in front; each later name relies on the trailing space
		// of the previous append.
		sb.append(" "+AudioFileCommand.class.getSimpleName()+" ");
		sb.append(MapCommand.class.getSimpleName()+" ");
		sb.append(NormalSightCommand.class.getSimpleName()+" ");
		sb.append(AudioPlayer.class.getSimpleName()+" ");
		// AudioFileCommand's name is appended a second time here, so it appears twice in the
		// result.
		sb.append(AudioFileCommand.class.getSimpleName()+" ");
		sb.append(AudioService.class.getSimpleName()+" ");
		// Naming these class literals loads the classes but does not run their static
		// initializers.
		sb.append(DatabaseManager.class.getSimpleName()+" ");
		sb.append(HikerSQLiteOpenHelper.class.getSimpleName()+" ");
		sb.append(GPSManager.class.getSimpleName()+" ");
		sb.append(MapGPSManager.class.getSimpleName()+" ");
		sb.append(AsyncImageLoad.class.getSimpleName()+" ");
		sb.append(BitmapCache.class.getSimpleName()+" ");
		sb.append(AudioUtils.class.getSimpleName()+" ");
		sb.append(FileUtils.class.getSimpleName()+" ");
		sb.append(BestRouteDAOImpl.class.getSimpleName()+" ");
		sb.append(BroadcastPointDAOImpl.class.getSimpleName()+" ");
		sb.append(NormailSightDAOImpl.class.getSimpleName()+" ");
		sb.append(ScenicMapLayerDAOImpl.class.getSimpleName()+" ");
		sb.append(SightDAOImpl.class.getSimpleName()+" ");
		sb.append(SpecialSightDAOImpl.class.getSimpleName()+" ");
		sb.append(VectorParamDAOImpl.class.getSimpleName()+" ");
		sb.append(SightAdapter.class.getSimpleName()+" ");
		sb.append(SightWallActivity.class.getSimpleName()+" ");
		sb.append(ParseMapResponseData.class.getSimpleName()+" ");
		sb.append(ScenicMapView.class.getSimpleName()+" ");
		sb.append(SightPanelView.class.getSimpleName()+" ");
		sb.append(InstallReceiver.class.getSimpleName()+" ");
		sb.append(UserDataCollect.class.getSimpleName()+" ");
		sb.append(SosUniversalAdapter.class.getSimpleName()+" ");
		sb.append(SosUniversalListView.class.getSimpleName()+" ");
		sb.append(SightDetailActivity.class.getSimpleName()+" ");
		sb.append(SpeakerActivity.class.getSimpleName()+" ");
		// The last append leaves a trailing space after SplashActivity, matching the leading space
		// added by the first append.
		sb.append(SplashActivity.class.getSimpleName()+" ");
		return sb.toString();
		
	}
}
