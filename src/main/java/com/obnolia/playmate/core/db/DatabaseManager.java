/*
 * Process-wide cache of open SQLite handles keyed by file path, holding at most MAX_SQLITE_NUMBER
 * of them. Both open methods check the map under the instance lock. On a miss they first evict the
 * oldest entries, then open and store the new handle. openDatabaseCommon opens through a
 * HikerSQLiteOpenHelper, while openDatabase opens a raw file that checkAndCreateDB seeds from an
 * asset when it is absent. closeDataBase closes and forgets every handle, which callers such as
 * BaseDatabase use to force a reopen.
 */
package com.obnolia.playmate.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 描述：数据库管理器，管理项目中所有数据库标识，防止重复创建数据库的错误发生
 * 提供数据库打开，关闭等操作。
 */
public class DatabaseManager {

    /**
     * Keeps insertion order, so the first key is the entry stored earliest; validSize relies on
     * that order for eviction.
     */
    private LinkedHashMap<String, SQLiteDatabase> db_map;

    public static final int MAX_SQLITE_NUMBER = 5;
    /**
     * ANDROID原生版本
     */
    public static final int NATIVE_SQLITEDATABASE_VERSION = 3;

    private DatabaseManager() {
        super();
        db_map = new LinkedHashMap<String, SQLiteDatabase>(MAX_SQLITE_NUMBER);
    }

    private static DatabaseManager instance=null;

    /**
     * Lazy singleton; synchronized so two threads cannot each create an instance.
     */
    public synchronized final static DatabaseManager getInstance() {
        if (instance==null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public SQLiteDatabase openDatabaseCommon(String path, String dataBaseName,
                                             HikerSQLiteOpenHelper sqLiteOpenHelper) {
        synchronized (this) {
            // 以完整路径作为缓存的键
            String db_path = path + File.separator + dataBaseName;
            SQLiteDatabase db = null;
            if (db_map.containsKey(db_path)) {
                db = db_map.get(db_path);
            } else {
                validSize();
                db = sqLiteOpenHelper.getWritableDatabase();
                db_map.put(db_path, db);
            }
            return db;
        }
    }

    /**
     *
     * 描述：添加打开的数据库至管理器内 参数：db 返回：
     */
    public void managerDatabase(SQLiteDatabase db) {
        // Stored under the handle's own path; no eviction runs here and no lock is taken.
        String path = db.getPath();
        db_map.put(path, db);
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase(String db_path) {
        synchronized (this) {
            SQLiteDatabase db;
            if (db_map.containsKey(db_path)) {
                db = db_map.get(db_path);
            } else {
                if (TextUtils.isEmpty(db_path)) {
                    throw new IllegalArgumentException("数据库文件路径不能为空：" + db_path);
                }

                // OPEN_READWRITE does not create a missing file, so the file must exist first;
                // checkAndCreateDB makes sure of that.
                if (!checkAndCreateDB(db_path)) {
                    throw new IllegalArgumentException("无法创建数据库文件：" + db_path);
                }
                validSize();
                db = SQLiteDatabase.openDatabase(db_path, null,
                        SQLiteDatabase.OPEN_READWRITE);
                db_map.put(db_path, db);
                db = db_map.get(db_path);
            }
            return db;
        }
    }

    /**
     * 缓存大小校验，当超过缓存最大值时，删除缓存第一个数据库
     */
    private void validSize() {
        // Closes and removes entries oldest first until fewer than MAX_SQLITE_NUMBER remain,
        // leaving room for the one about to be added: with 5 cached, the first is closed and
        // removed, leaving 4, so the map holds 5 after the put.
        if (db_map.size() >= MAX_SQLITE_NUMBER) {
            while (db_map.size() >= MAX_SQLITE_NUMBER) {
                Iterator<String> iter = db_map.keySet().iterator();
                if (iter.hasNext()) {
                    db_map.get(iter.next()).close();
                    iter.remove();
                }
            }
        }
    }

    /**
     * 检查SD卡数据库文件是否存在，不存在就把Asset中数据库文件拷贝到sdcard.最后确定SD卡上数据库文件存在
     *
     * @return 返回false表示无法创建数据库文件
     */

    public boolean checkAndCreateDB(String db_path) {
        boolean isCreate = true;

        File dbfile = new File(db_path);
        // An existing file is kept as is and counts as success; otherwise the bundled asset tmp.db
        // is copied in 1024-byte chunks.
        if (!dbfile.exists()) {
            InputStream is;
            try {
                dbfile.getParentFile().mkdirs();
                is = Controller.getIntance().getAssets().open("tmp.db");
                OutputStream os = new FileOutputStream(dbfile);
                byte[] buff = new byte[1024];
                int count = -1;
                while ((count = is.read(buff)) != -1) {
                    os.write(buff, 0, count);
                }
                os.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogManager.logWarn(DatabaseManager.class.getSimpleName(), "" + e);
                isCreate = false;
            } catch (IOException e) {
                e.printStackTrace();
                LogManager.logWarn(DatabaseManager.class.getSimpleName(), "" + e);
                isCreate = false;
            }
        }
        return isCreate;
    }

    /**
     * 关闭数据库连接，并释放资源
     */
    public void closeDataBase() {
        synchronized (this) {
            Log.i(getClass().getSimpleName(), "closeDataBase");
            if (db_map == null) {
                return;
            }
            // Only open handles are closed, so ones already closed elsewhere are skipped before
            // the map is emptied.
            Iterator<SQLiteDatabase> iter = db_map.values().iterator();
            while (iter.hasNext()) {
                SQLiteDatabase db = iter.next();
                if (db.isOpen()) {
                    db.close();
                }
            }
            db_map.clear();
        }
    }

}
