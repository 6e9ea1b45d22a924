/*
 * Holds the SQLiteDatabase in mDB, either passed in or opened by name through DatabaseManager,
 * plus the table name that subclasses set in mTable.
 */
package com.obnolia.playmate.db.dao.impl;

import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.db.DatabaseManager;

/**
 * <br>父类，所有数据库存取操作的基类。</br>
 */

public  class HikerDB {

    protected SQLiteDatabase mDB;

    protected String mTable;

    public HikerDB(SQLiteDatabase db){
        this.mDB = db;
    }

    public HikerDB(String dbName){
        DatabaseManager dm = DatabaseManager.getInstance();
        mDB = dm.openDatabase(dbName);
    }
}
