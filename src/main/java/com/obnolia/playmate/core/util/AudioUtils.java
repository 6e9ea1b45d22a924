/*
 * Builds the relative path, local file and remote address of a sight's mp3 from one relative path:
 * the sight directory from FileUtils, then the sight id and a _24Kbps.mp3 suffix. The local file
 * is that path under the product root, and the remote address is that path after a fixed server
 * address.
 */
package com.obnolia.playmate.core.util;

import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.Sight;

import java.io.File;

/**
 * 
 *@desc 音频工具类  
 */
public class AudioUtils {

	private static final String TAG = AudioUtils.class.getSimpleName();

	/**
	 *@ToDoList  获取音频保存的路径 
	 *@param site
	 *@return 音频文件路径
	 */
	public static String getSightAudioFilePath(Sight site) {
		String scenicId = site.scenicId ;
		String siteId = site.sightId;
		
		// Site must not be null. Example: scenicId 13730301 and sightId 13730301154 give the
		// directory for sight code 154, then 13730301154_24Kbps.mp3.
		return FileUtils.getSightDirPath(scenicId,siteId)+site.sightId
				+ "_24Kbps.mp3";
	}
	
	public static String getSightAudioFilePath(String scenicId , String sightId){
		
		return FileUtils.getSightDirPath(scenicId,sightId)+sightId
				+ "_24Kbps.mp3";
	}

	/**
	 *@ToDoList  获取本地保存的音频文件 
	 *@param site
	 *@return file
	 */
	public static File getLocalAudioFile(Sight site) {
        File file = null;
		if (site == null) {
            LogManager.logWarn(TAG,
                    "getLocalAudioFile（）---> 音频播报服务中的景点对象为空.....");
        } else {
        	String audioPath = getSightAudioFilePath(site.scenicId,site.sightId);//默认取的是MP3格式
        		// The product root is put in front so the existence check runs on the full path; a
        		// file that is not there gives null, the same as a null site.
        		audioPath = FileUtils.getScenicFilePathFromSD(audioPath);
        		file = new File(audioPath);
        		if (!file.exists()) {
        				file = null;
        		}
            }
        
        return file;
    }

	/**
	 * 音频文件存在
	 * @param site
	 * @return
	 */
	public static boolean isExist(Sight site){
		File file = getLocalAudioFile(site);
		// True only when the site is non-null and its mp3 is on local storage.
		if(null != file && file.exists()){
			return true;
		}
		return false;
	}
	
	/**
	 *@param site
	 *@return url
	 */
	public static String getAudioFileUrl(Sight site) {
        String url = null;
        String audioPath;
        if (site == null) {
            LogManager.logWarn(TAG,
                    "getAudioFileUrl() ---> 音频播报服务中的景点对象为空.....");
        } else {
        	audioPath = getSightAudioFilePath(site.scenicId,site.sightId) ;
        	
    			// The same relative path is appended to a fixed server address, so the local and
    			// remote copies share one layout; a null site gives null.
    			audioPath = "http://audio.example:88/"+audioPath;
                url = audioPath;
        }
        return url;
    }
}
