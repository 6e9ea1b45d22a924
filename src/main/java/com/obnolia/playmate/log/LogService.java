/*
 * Writes log lines to a file on one background thread while the service runs: onCreate publishes a
 * single-thread executor in a static field, the static write queues timestamped lines to it from
 * any thread, and onDestroy shuts it down and clears the field so later writes are dropped.
 */
package com.obnolia.playmate.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obnolia.playmate.core.config.FileConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 后台日志服务: 运行期间把 LogManager 交来的日志行追加到 PRODUCT_FILE_PATH/log/log.txt
 */
public class LogService extends Service {

	private static final String LOG_FILE = FileConstants.PRODUCT_FILE_PATH + "/log/log.txt";

	/**
	 * Volatile so callers on other threads see the executor set or cleared by the lifecycle
	 * methods.
	 */
	private static volatile ExecutorService writer;

	@Override
	public void onCreate() {
		super.onCreate();
		writer = Executors.newSingleThreadExecutor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		writer.shutdown();
		writer = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Queues one line for the file; dropped while the service is not running. */
	public static void write(String text) {
		// Read once into a local so a concurrent onDestroy clearing the field cannot cause a null
		// dereference between the check and the use.
		ExecutorService executor = writer;
		if (executor == null) {
			return;
		}
		// The timestamp is taken at call time, not when the line reaches the file; the single
		// worker thread keeps lines in call order.
		final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + text + "\n";
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					append(line);
				}
			});
		} catch (RejectedExecutionException e) {
			// the service stopped meanwhile
		}
	}

	private static void append(String line) {
		File file = new File(LOG_FILE);
		file.getParentFile().mkdirs();
		Writer out = null;
		try {
			// Opened in append mode for each line and closed in finally, which flushes the line
			// before the next task runs.
			out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			out.write(line);
		} catch (IOException e) {
			Log.w(TAGinfo.TAG_3, "append()---> " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
