/*
 * Carries a status code, a message and the task's mode inside DOWN_ACTION_STATUS broadcasts. Error
 * codes are negative, and download phases 1 to 4 sit below unzip phases 5 to 9. DownLoadThread
 * relies on that order when it tests status >= FINISH_DOWN.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import java.io.Serializable;

public class DownInfo implements Serializable {

    private static final long serialVersionUID = -5320980700078910961L;
    public static final int ERROR = -1;

    /**解压失败*/
    public static final int ERROR_UNZIP = -2;

    /**开始下载*/
    public static final int START_DOWN = 1;

    /**下载中*/
    public static final int DOWNING = 2;

    /**暂停下载*/
    public static final int PAUSE_DOWN = 3;

    /**下载完成*/
    public static final int FINISH_DOWN = 4;
    /**开始解压*/
    public static final int START_UNZIP = 5;
    /**暂停解压*/
    public static final int PAUSE_UNZIP = 6;
    /**解压准备*/
    public static final int UNZIP_PREPARE = 7;
    /**解压中*/
    public static final int UNZIPING = 8;
    /**解压完成*/
    public static final int FINISH_UNZIP = 9;

    public String errorMsg;
    public IMode mode;
}
