/*
 * Locates onebyone.db either in the shared product folder or in a per-user subfolder named by
 * OneByOneApplication.getUserId_2(). The per-user folder is chosen only when mAutoDB is true and
 * the default SharedPreferences flag "isLogin" is set. getSqliteConn reuses the same test to
 * choose between private and public tables.
 */
package com.obnolia.playmate.db;

import android.preference.PreferenceManager;

import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.db.AbstractDatabasePath;
import com.obnolia.playmate.core.db.HikerSQLiteOpenHelper;
import com.obnolia.playmate.ui.OneByOneApplication;

import java.io.File;

public class CommonDatabasePath extends AbstractDatabasePath{
	boolean mAutoDB = true;
	private static CommonDatabasePath path;
	/**
	 * The singleton switches auto mode off, so it always uses the shared folder. Instances made
	 * with new, as in DBFactory, keep the default true.
	 */
	public static CommonDatabasePath getIntance(){
		if(path == null){
			path = new CommonDatabasePath();
			path.setAutoDB(false);
		}
		return path;
	}
    @Override
    public String getDatabasePath() {
        // The login flag is read on every call, so the path follows the user logging in or out.
        return mAutoDB&&isLogin() == true ? FileConstants.PRODUCT_FILE_PATH + File.separator + OneByOneApplication.getUserId_2() : FileConstants.PRODUCT_FILE_PATH;
    }
    
    public boolean isLogin(){
    	 return PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getBoolean("isLogin", false); 
    }
    public void setAutoDB(boolean isAuto){
    	mAutoDB = isAuto;
    }

	@Override
	public String getDataBaseName() {
		return "onebyone.db";				
	}

	@Override
	public HikerSQLiteOpenHelper getSqliteConn() {
		return new CommonSqliteConn(this.getDatabasePath(), getDataBaseName(),mAutoDB && isLogin());
	}
	
}
