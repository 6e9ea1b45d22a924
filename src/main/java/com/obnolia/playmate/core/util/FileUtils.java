/*
 * Derives storage paths from scenic and sight id strings, and writes streams and bitmaps to files.
 * A scenic id is cut into slices of four, two and two characters and then the rest, and these
 * become nested directories. A sight id adds a numeric subdirectory taken from the characters past
 * the scenic id. The path builders return relative paths, and getScenicFilePathFromSD and
 * getScenicSDCardRelativePath put the product root in front.
 */
package com.obnolia.playmate.core.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.Sight;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 *@desc 文件拷贝实现 
 */
public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	private static final int BUFFER = 1024;

	/**
	 * Creates any missing parent directories, then copies in 1024-byte chunks until read returns
	 * zero or less, and closes both streams, including the caller's input stream.
	 */
	public static void copy(InputStream sourceFileIs, File targetFile)
			throws IOException {

		if (!targetFile.getParentFile().exists()) {
			File file = targetFile.getParentFile();
			file.mkdirs();
		}

		FileOutputStream fos = new FileOutputStream(targetFile);
		// 针对IO流 的运输使用byte数组做为容器
		byte[] buffer = new byte[BUFFER];
		int count;
		while ((count = sourceFileIs.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		sourceFileIs.close();
	}

	/**
	 * 保存地区数据库上来的数据地址
	 * 
	 * @return
	 */
	public static String getScenicSDCardRelativePath(String scenicId) {
		return FileConstants.PRODUCT_FILE_PATH
				+ getScenicRelativePath(scenicId);
	}

	/*
	 * 根据景区编号获取景区目录(用于获取地图数据、语音数据) eg: PlayMate\Data\3708\02\03
	 */
	public static String getScenicRelativePath(String scenicId) {
		// Blank ids give null; other ids need at least eight characters. Example: 13730301154
		// becomes /1373/03/01/154, while an eight-character id ends in a bare slash.
		if (StringUtils.isBlank(scenicId)) {
			return null;
		}

		return new StringBuffer()
				.append("/" + scenicId.substring(0, 4))
				.append("/" + scenicId.substring(4, 6))
				.append("/" + scenicId.substring(6, 8))
				.append("/" + scenicId.substring(8, scenicId.length()))
				.toString();
	}

	/**
	 * eg: PlayMate\Data\3708\02\03\371\58\套图\
	 * 
	 * @param scenicRegionId
	 * @return
	 */
	public static String getScenicRegionRelativePath(String scenicRegionId) {
		if (StringUtils.isBlank(scenicRegionId)) {
			LogManager.logWarn(TAG, "scenicId=" + scenicRegionId
					+ ", please check your code!");
			return null;
		}
		// Gives the same layout as getScenicRelativePath but logs a warning on a blank id.
		String cityDirPath = FileUtils.getCityDir(scenicRegionId);
		return new StringBuffer(cityDirPath)
				.append("/" + scenicRegionId.substring(8, scenicRegionId
						.length())).toString();
	}

	/**
	 * 
	 * @param filePath
	 * @return sd卡上的文件地址
	 */
	public static String getScenicFilePathFromSD(String filePath) {
		return FileConstants.PRODUCT_FILE_PATH + filePath;
	}

	/**
	 * Static synchronized, so all calls run one at a time on the FileUtils class.
	 */
	public static synchronized void saveBitmap(Bitmap bitmap, String path) {
		// Without a usable network, as reported by Tools, nothing is written and no error is
		// raised.
		if (!Tools.isNetworkWell()) {
			Log.w(TAG, "没有可用的网络连接!");
			return;
		}
		File bitmapFile = new File(path);
		File dir = bitmapFile.getParentFile();
		synchronized (dir) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(bitmapFile));
				// Written as JPEG at quality 80; IO failures are only printed, so callers get no
				// signal.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * eg: /3708/02/03
	 * @param scenicId
	 * @return
	 */
	private static String getCityDir(String scenicId) {
		// Example: 13730301154 gives /1373/03/01, with no trailing slash.
		return new StringBuffer()
				.append("/" + scenicId.substring(0, 4))
				.append("/" + scenicId.substring(4, 6))
				.append("/" + scenicId.substring(6, 8)).toString();
	}

	/**
	 * eg: PlayMate\Data\3708\02\03\..\.db
	 * @param scenicId
	 * @return db路径
	 */
	public static String getScenicDBPath(String scenicId) {
		// Example: 13730301154 gives /1373/03/01/13730301.db, named after the first eight
		// characters.
		return getCityDir(scenicId) + "/"
				+ scenicId.subSequence(0, 8) + ".db";
	}

	/**
	 * 获取景点主图路径
	 * 
	 * @param site
	 * @return
	 */
	public static String getSightPicFilePath(Sight site) {
		return getSightDirPath(site.scenicId, site.sightId)
				+ site.sightId + "_466-282.jpg";
	}

	// U:\PlayMate\Data\1373\03\13\13730301\13730301154\
	public static String getSightDirPath(String scenciId, String sightId) {
		// The sight code is sightId minus its first scenicId.length() characters, turned into a
		// number by StringUtils.toInt. Example: scenic 13730301 and sight 13730301154 give code
		// 154 and the scenic data directory plus /154/. The trailing slash lets callers append
		// file names directly.
		String scenicPath = MapUtils.getDataDirPath(scenciId);

		int scenicCharLen = scenciId.length();
		String sightCode = sightId.substring(scenicCharLen);

		int sightCodeInt = StringUtils.toInt(sightCode);

		return scenicPath + "/" + sightCodeInt + "/";
	}

	/**
	 * 获取景点图墙图路径
	 * 
	 * @param site
	 * @return
	 */
	public static String getSightPicWallPath(Sight site) {
		return getSightDirPath(site.scenicId, site.sightId)
				+ site.sightId + "_152-152.jpg";
	}
}
