/*
 * Deletes a directory tree on the command thread: execute reads the path from the request tag,
 * removes it depth-first, and logs whether the final top-level delete succeeded.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.BaseCommand;
import com.obnolia.playmate.core.log.LogManager;

import java.io.File;

/**
 * 删除城市的离线数据：request.tag 是该城市离线数据的目录，整个目录连同其中的文件都被删除。
 * 在命令线程中执行，不占用界面线程。
 */
public class OutLineDelete extends BaseCommand {

	private static final String TAG = OutLineDelete.class.getSimpleName();

	@Override
	public void execute() {
		File dir = new File(getRequest().tag.toString());
		LogManager.logInfo(TAG, "delete " + dir + ": " + delete(dir));
	}

	// 先删子文件，再删目录本身
	private boolean delete(File file) {
		// listFiles gives null for a plain file or an unreadable directory, so recursion stops
		// there and only file.delete runs.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public void onTerminal() {

	}

}
