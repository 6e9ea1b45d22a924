package com.obnolia.playmate.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 描述：一个数据库实体的接口，可以用来描述一个数据库文件位置，一个具体的数据库产生入口
 */
public interface IDatabasePath {

    /**
     * 描述：数据库文件所处的sdcard上的目录
     */
    public String getDatabasePath();

    /**
     * 描述：获取数据库实体
     */
    public SQLiteDatabase getDatabase();
}
