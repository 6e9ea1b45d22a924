/*
 * Lazily gets one SQLiteDatabase for this path object from the shared DatabaseManager cache, using
 * the subclass's directory, file name and open helper.
 */
package com.obnolia.playmate.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * IDatabasePath 的抽象实现，通过外部注入HikerSQLiteOpenHelper数据库操作辅助帮助类，
 * getDataBase方法统一实现
 */
public abstract class AbstractDatabasePath implements IDatabasePath {
    public SQLiteDatabase db;

    public abstract String getDataBaseName();

    @Override
    public abstract String getDatabasePath();

    public abstract HikerSQLiteOpenHelper getSqliteConn();


    @Override
    public SQLiteDatabase getDatabase() {
        // Reopens when the held handle was closed, such as after DatabaseManager.closeDataBase.
        if (db == null || !db.isOpen()) {
            db = DatabaseManager.getInstance().openDatabaseCommon(getDatabasePath(),
                    getDataBaseName(), getSqliteConn());
        }
        return db;
    }

}
