/*
 * Places the city catalogue in city.db under FileConstants.PRODUCT_FILE_PATH and opens it through
 * a CommonSqliteConn at schema version 14 with the public table set.
 */
package com.obnolia.playmate.db;

import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.db.AbstractDatabasePath;
import com.obnolia.playmate.core.db.HikerSQLiteOpenHelper;

/**
 * 城市数据库存储路径及连接对象
 *
 */
public class CityDatabasePath extends AbstractDatabasePath{

	@Override
	public String getDataBaseName() {
		
		return "city.db";
	}

	@Override
	public String getDatabasePath() {
		
		return FileConstants.PRODUCT_FILE_PATH;
	}

	@Override
	public HikerSQLiteOpenHelper getSqliteConn() {
		// Passing false makes onCreate run onCreateCommon, which creates hk_city. Version 14 here
		// overrides CommonSqliteConn's default of 12.
		return new CommonSqliteConn(this.getDatabasePath(), getDataBaseName(), false , 
		        14);
	}

}
