/*
 * Defines two public integer command codes as constants, each described by its own comment.
 */
package com.obnolia.playmate.cmds;

public class Commands {
    /**
     * 获取景点详情指令
     */
    public static final int SCENIC_DETAIL_CMD = 8107;

    /**
     * 购买景区产品指令
     */
    public static final int SHOPPING_DETAIL_CMD = 8409;
}
