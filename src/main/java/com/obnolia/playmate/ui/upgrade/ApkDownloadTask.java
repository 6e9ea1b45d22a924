/*
 * Downloads an APK in the background with HTTP resume, writing into a temporary file while a
 * horizontal progress dialog is shown. The constructor creates and shows the dialog.
 * doInBackground measures any existing temp file to choose between a plain GET and a Range
 * request, then parseHttpResponse streams the body into that file, adding to currentLength and
 * publishing progress after each buffer. On success, onPostExecute renames the temp file to the
 * final APK path, closes the dialog and broadcasts the install action.
 */
package com.obnolia.playmate.ui.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.upgrade.http.HttpHeadParas;
import com.obnolia.playmate.ui.upgrade.http.HttpManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

/**
 * 下载 apk 文件任务。
 * 
 */
public class ApkDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private String downloadUrl;

	/** 文件大小，单位：字节 */
	private int fileSize;

	/**
	 * Counts bytes written during this run only; it starts at 0 even when resuming.
	 */
	private int currentLength = 0;

	private String contentLength;

	private ProgressDialog progressDialog;

	public ApkDownloadTask(String downloadUrl, Context context) {
		this.downloadUrl = downloadUrl;
		this.context = context;
		showProgressDialog();
		progressDialog.setMax(100);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// For example, a 3000-byte temp file gives "bytes=3000-", asking for everything from
		// offset 3000 to the end.
		String range = "bytes=" + getStartBytes() + "-";

		Boolean isSuccess = Boolean.FALSE;
		HttpManager httpManager = new HttpManager();
		HttpGet httpGet = new HttpGet(downloadUrl);

		// With no partial file only the default headers are sent; otherwise a Range header is
		// added to them.
		if (getStartBytes() == 0) {
			httpGet.setHeaders(HttpHeadParas.getHttpHeadParams());
		} else {
			httpGet.setHeaders(HttpHeadParas
					.additionalHttpHeadParams(new BasicHeader[] { new BasicHeader(
							"Range", range) }));
		}

		try {
			HttpResponse response = httpManager.download(httpGet);
			isSuccess = parseHttpResponse(response);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// Integer percent of bytes written against fileSize, with the multiply done first so small
		// ratios don't truncate to 0. For example, 4096 of 8192 bytes gives 4096*100/8192 = 50.
		progressDialog.setProgress(currentLength * 100 / fileSize);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On failure nothing is renamed and the temp file stays, so a later run asks for bytes
		// from its size onward.
		if (result == Boolean.TRUE) {

			File tmpFile = new File(ApkUpgrade.HIKER_APK_DOWNLOADING_PATH);
			if (tmpFile.exists()) {
				tmpFile.renameTo(new File(ApkUpgrade.HIKER_APK_DOWNLOAD_PATH));
			}

			closeProgressDialog();
			Controller.getIntance().sendBroadcast(new Intent("com.obnolia.playmate.ui.upgrade.APK_INSTALL_ACTION"));
		}
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在下载中，请稍后");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.incrementProgressBy(1);
		progressDialog.setButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		progressDialog.show();
	}

	private void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * 获取从哪儿开始下载的起点字节。
	 * 
	 * @return 起始字节数
	 */
	private int getStartBytes() {
		int startBytes = 0;
		FileInputStream fis = null;
		File file = new File(ApkUpgrade.HIKER_APK_DOWNLOADING_PATH);
		boolean exists = file.exists();
		if (exists) {

			try {
				fis = new FileInputStream(file);
				// available() on a freshly opened stream stands in for the file's size, since
				// nothing has been read yet.
				startBytes = fis.available();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				UtilToast.show(R.string.file_copy_error);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return startBytes;
	}

	/**
	 * 解析 HTTP 响应，并保存到文件中。
	 * 
	 * @param response
	 *            HTTP 响应
	 */
	private boolean parseHttpResponse(HttpResponse response) {
		// 解析报头
		if (response != null) {
			Header contentLengthHeader = response.getFirstHeader("Content-Length");
			contentLength = contentLengthHeader == null ? null : contentLengthHeader.getValue();

			try {
				// A missing header leaves contentLength null, and parseInt(null) throws
				// NumberFormatException, so the method returns false before any byte is written.
				fileSize = Integer.parseInt(contentLength);
			} catch (NumberFormatException nfe) {
				LogManager.logWarn("ApkDownloadTask", "parseHttpResponse()---> " + nfe.getMessage());
				return false;
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// 200 carries the whole file and 206 means the server honoured the Range; any other
			// status returns false.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				byte[] buffer = new byte[8192];
				FileOutputStream fos = null;
				BufferedInputStream bufferedInputStream = null;
				HttpEntity entity = null;
				try {
					int len = 0;
					entity = response.getEntity();
					InputStream inputStream = entity.getContent();// 下载流
					// The output stream below truncates on 200 and appends on 206. A server that
					// ignores Range therefore restarts the file from byte 0 instead of appending a
					// second copy.
					bufferedInputStream = new BufferedInputStream(inputStream);
					// 服务器返回部分内容时使用追加模式
					fos = new FileOutputStream(ApkUpgrade.HIKER_APK_DOWNLOADING_PATH, statusCode == HttpStatus.SC_PARTIAL_CONTENT);

					while ((len = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, len);
						currentLength += len;
						// Progress is published once per read, which is at most 8192 bytes.
						publishProgress();
					}

				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (bufferedInputStream != null) {
							bufferedInputStream.close();
						}
						if (entity != null) {
							entity.consumeContent();
						}
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}
		}

		return false;
	}
}
