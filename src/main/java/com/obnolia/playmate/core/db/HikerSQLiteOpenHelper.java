package com.obnolia.playmate.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Works like the platform open helper but opens the database at path/name. For example, path "dir"
 * and name "a.db" give "dir/a.db".
 */
public abstract class HikerSQLiteOpenHelper {
    private static final String TAG = HikerSQLiteOpenHelper.class.getSimpleName();
    private final String mName;
    private final String mPath;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;

    private SQLiteDatabase mDatabase = null;
    private boolean mIsInitializing = false;

    public HikerSQLiteOpenHelper(String path, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A fresh file reports version 0, which triggers onCreate, so a target below 1 could never
        // be recorded.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(" name or path must be not null");
        }

        mName = name;
        mPath = path + File.separator + name;
        // 创建存放数据库的目录
        new File(mPath).getParentFile().mkdirs();
        mFactory = factory;
        mNewVersion = version;

    }

    /**
     * 创建或者打开(如已经创建)一个可读写数据库。一旦成功打开一个贴有数据库的指针，在你的生命周期中请把它缓存起来
     * (把它当做全局变量一样),而不要频繁的打开，关闭。直接使用缓冲，如果使用数据库发现要抛出异常，或许空间已经写满了 则调用getReadableDatabase()
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached read-only handle does not satisfy this check. It falls through and is replaced
        // by a writable one.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase; // 数据库已经打开
        }

        // This flag is set while onCreate, onUpgrade or onOpen run. Calling back in from them
        // fails here instead of recursing.
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        // If we have a read-only database open, someone could be using it
        // (though they shouldn't), which would cause a lock to be held on
        // the file, and our attempts to open the database read-write would
        // fail waiting for the file lock. To prevent that, we acquire the
        // lock on the read-only database, which shuts out other users.

        boolean success = false;
        SQLiteDatabase db = null;
        if (mDatabase != null) {
            try {
                // "lock" is looked up by name on the runtime class. If it is absent or fails, the
                // error is printed and opening continues without it.
                Method method = mDatabase.getClass().getDeclaredMethod("lock");
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(mDatabase);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            mIsInitializing = true;
            db = SQLiteDatabase.openOrCreateDatabase(mPath, mFactory);
            int version = db.getVersion();
            if (version != mNewVersion) {
                // The schema work and the version stamp commit together. A failure in onCreate or
                // onUpgrade leaves the stored version unchanged, so the next open retries.
                db.beginTransaction();
                try {
                    // Stored version 0 means onCreate. Any other mismatch goes to onUpgrade, even
                    // when the stored version is higher than the target.
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            // Only after full success is the previous handle closed, unlocked and replaced. On
            // failure it is unlocked and kept, and the newly opened one is closed.
            if (success) {
                if (mDatabase != null) {
                    try {
                        mDatabase.close();
                        Method method = mDatabase.getClass().getDeclaredMethod("unlock");
                        if (method != null) {
                            method.setAccessible(true);
                            method.invoke(mDatabase);
                        }
                    } catch (Exception e) {
                    }
                }
                mDatabase = db;
            } else {
                if (mDatabase != null) {
					try {
						Method method = mDatabase.getClass().getDeclaredMethod("unlock");
						if (method != null) {
							method.setAccessible(true);
							method.invoke(mDatabase);
						}
					} catch (Exception e) {
					}
                }
                if (db != null)
                    db.close();
            }
        }
    }

    /**
     * Create and/or open a database.  This will be the same object returned by
     * {@link #getWritableDatabase} unless some problem, such as a full disk,
     * requires the database to be opened read-only.  In that case, a read-only
     * database object will be returned.  If the problem is fixed, a future call
     * to {@link #getWritableDatabase} may succeed, in which case the read-only
     * database object will be closed and the read/write object will be returned
     * in the future.
     *
     * @return a database object valid until {@link #getWritableDatabase}
     * or {@link #close} is called.
     * @throws SQLiteException if the database cannot be opened
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null && mDatabase.isOpen())
            return mDatabase; // The database is already open for business

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        // A writable handle is preferred. Only an SQLiteException falls back to read-only; other
        // exceptions propagate.
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mName == null)
                throw e; // Can't open a temp database read-only!
            Log.e(TAG, "Couldn't open " + mName + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            db = SQLiteDatabase.openDatabase(mPath, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only file cannot be created or upgraded, so any version mismatch is an error.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + mNewVersion + ": " + mPath);
            }

            onOpen(db);
            Log.w(TAG, "Opened " + mName + " in read-only mode");
            mDatabase = db;
            return mDatabase;
        } finally {
            mIsInitializing = false;
            // Closes the read-only handle when it was not stored, that is, when the version check
            // or onOpen threw.
            if (db != null && db != mDatabase)
                db.close();
        }
    }

    /**
     * Close any open database object.
     */
    public synchronized void close() {
        // Closing from onCreate, onUpgrade or onOpen would remove the handle while its open is
        // still in progress.
        if (mIsInitializing)
            throw new IllegalStateException("Closed during initialization");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened.  The implementation
     * should check {@link SQLiteDatabase#isReadOnly} before updating the
     * database.
     *
     * @param db The database.
     */
    public void onOpen(SQLiteDatabase db) {
    }
}
