/*
 * Places download.db under FileConstants.PRODUCT_FILE_PATH. It opens the file with a
 * CommonSqliteConn at the default version 12 with isCommonDB false, so onCreate builds the public
 * tables, including the hk_download table that DownloadDBImpl reads and writes.
 */
package com.obnolia.playmate.db;

import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.db.AbstractDatabasePath;
import com.obnolia.playmate.core.db.HikerSQLiteOpenHelper;

/**
 * 下载数据库存储路径及连接对象
 *
 */
public class DownloadDatabasePath extends AbstractDatabasePath{
	@Override
	public String getDataBaseName() {
		
		return "download.db";
	}

	@Override
	public String getDatabasePath() {
		
		return FileConstants.PRODUCT_FILE_PATH;
	}

	@Override
	public HikerSQLiteOpenHelper getSqliteConn() {
        return new CommonSqliteConn(this.getDatabasePath(), getDataBaseName(), false);
	}
}
