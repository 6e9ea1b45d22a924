/*
 * Streams a sight's audio from its remote address while downloading the same file to storage for
 * later local playback. getAudioPath fires the download request on its own thread and returns the
 * address at once. The controller's success callback then checks network and storage, copies the
 * response stream to a temporary file and renames it into place.
 */
package com.obnolia.playmate.core.audio;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.AudioUtils;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.OneByOneApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络音频播放器
 *
 */
public class NetAudioPlayer extends AudioPlayer implements IResponseListener{
	
	/**
	 * Serialises downloads made through this player instance.
	 */
	private Object lock = new Object();

	public NetAudioPlayer(OneByOneApplication app, Observer observer) {
		super(app, observer);
	}
	
	@Override
	protected String getAudioPath() {
		
		//如果本地不存在，开始下载音频文件
		new Thread(){
			public void run() {
				sendAudioRequest();
			};
		}.start();
		
		String path = AudioUtils.getAudioFileUrl(mSight);
		LogManager.logInfo(TAG, "NetAudioPlayer() ---> file.path="+path);
		return path;
	}
	
	private void sendAudioRequest() {
		LogManager.logWarn(TAG, "sendAudioRequest()---> 发送音频文件下载指令.......");
		String url = AudioUtils.getSightAudioFilePath(mSight);
		Request request = new Request();
		request.url = url;
		// The controller replies through onSuccess or onError on this player.
		Controller.getIntance().executeCommand(this, request, 4106);
	}
	
	private boolean check(){
		if(!Tools.isNetworkWell() || !Tools.sdcardExist()){
			UtilToast.show(R.string.network_or_sd_error);
			LogManager.logWarn(TAG, "init()---> 网络连接不可用或者sd卡不能正常访问......");
			return false;
		}
		return true;
	}
	
	private void downloadAudio(String path, InputStream is){
		LogManager.logInfo(TAG, "downloadAudio()---> 开始下载"+(mSight==null?null:mSight.name)+"景点的音频数据.....");
		synchronized (lock) {		
			// Data goes to a suffixed temporary file first, so the final path only ever names a
			// fully copied file.
			File file = new File(path+"_DM");
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
			try {
				FileUtils.copy(is, file);
			} catch (IOException e) {
				LogManager.logInfo(TAG, "downloadAudio()---> 文件下载时发生异常......");
				// The partial file is only marked for deletion when the process exits.
				file.deleteOnExit();
				e.printStackTrace();
				// 下载不完整的文件不能作为本地音频文件
				return;
			}
		
			File newFile = new File(path);
			file.renameTo(newFile);
			LogManager.logInfo(TAG, "downloadAudio()---> "+ (mSight != null ? mSight.name : null) +"景点的音频文件下载完毕");
		}
		
	}

	@Override
	public void onSuccess(final Response resp) {
		new Thread(){
			@Override
			public void run() {
				// release clears mSight after completion or stop, so a download that answers after
				// that is dropped.
				if(mSight == null){
					LogManager.logWarn(TAG, "onSuccess()---> 当前的音频播报对象为空......");
				} else if(check()){
					if( !(resp.result instanceof InputStream) ){
						LogManager.logWarn(TAG, "onSuccess()---> 音频下载返回的信息解析时,发生类型转换异常....response.result="+resp.result);
					} else {
						InputStream is = (InputStream) resp.result;
						String path = AudioUtils.getSightAudioFilePath(mSight);
						// The relative sight audio path is mapped onto storage, which check has
						// just confirmed is present.
						path = FileUtils.getScenicFilePathFromSD(path);
						downloadAudio(path, is);
					}
				} 
			};
		}.start();
	}

	@Override
	public void onError(Response resp) {
		LogManager.logWarn(TAG, "onError()---> errorMsg="+resp.errorMsg);
		UtilToast.show(resp.errorMsg);
	}
}
