/*
 * Holds the broadcast action names shared by the download screen, service and worker threads. It
 * also holds the command id and concurrency limit used to queue downloads, and the rule that maps
 * a download URL to its local file.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import com.obnolia.playmate.core.config.FileConstants;

public class Constant {

    public static final String DOWN_ACTION_PRE = "com.obnolia.playmate.outline.downloadservice";
    public static final String DOWN_ACTION_PAUSE = "com.obnolia.playmate.outline.downloadservice.pause";
    public static final String DOWN_ACTION_START = "com.obnolia.playmate.outline.downloadservice.start";
    public static final String DOWN_ACTION_STATUS = "com.obnolia.playmate.outline.downloadservice.status";
    public static final String DOWN_ACTION_DELETE = "com.obnolia.playmate.outline.downloadservice.delete";
    public static final String DOWN_ACTION_UNZIP = "com.obnolia.playmate.outline.downloadservice.unzip";
    public static final int DOWNLOAD = 4094;
    public static final int MAX_UNZIP = 1;
    public static final int MAX_DOWN = 3;
    /**
     * 生成文件路径
     */
    public static final String buildFilePath(String url, String cityId) {
        String filePath = "";
        int len = url.lastIndexOf("/");
        if (len < 0) {
            filePath = FileConstants.PRODUCT_FILE_PATH + FileConstants.DOWN_DIR + "/" + cityId;
        } else {
            filePath = FileConstants.PRODUCT_FILE_PATH + FileConstants.DOWN_DIR + url.substring(len);
        }
        return filePath;
    }
}
