/*
 * Base for database users that fetch the handle from an IDatabasePath on each call and recover
 * when the file has vanished.
 */
package com.obnolia.playmate.core.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 用于操作数据库的基础类，通过 IDatabasePath 来获取数据库对象
 */
public abstract class BaseDatabase {

    IDatabasePath path;

    /**
     * @param path 不能为null
     */
    public BaseDatabase(IDatabasePath path) {
        this.path = path;
        if (path == null) {
            throw new IllegalArgumentException(" IDatabasePath 不能为 null");
        }
    }

    public SQLiteDatabase getDatabase(){
        SQLiteDatabase stdb = path.getDatabase();
        
        String dbName = stdb.getPath();
        
        File dbFile = new File(dbName);
        // If the file was deleted, closing every managed database makes the path reopen, which
        // recreates the file.
        if(!dbFile.exists()){
            DatabaseManager.getInstance().closeDataBase();
            stdb = path.getDatabase();
        }
        
        return stdb;
    }

}
