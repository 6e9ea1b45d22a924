/*
 * Singleton loader that keys everything by the local path. loadImage shows a cached or on-disk
 * bitmap at once. Otherwise it records the caller in the loading map and, only for the first
 * caller of that path, registers an image command. The listener saves the stream to the path and
 * decodes it on the command thread. finish then removes the waiting list and posts display to the
 * main handler.
 */
package com.obnolia.playmate.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.core.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 异步加载图片：先查内存缓存，再查本地文件，都没有时通过图片命令下载并保存到给定的本地路径，
 * 解码后在主线程显示。同一路径的图片同时只下载一次。
 */
public class AsyncImageLoad {

	private static final String TAG = AsyncImageLoad.class.getSimpleName();

	private static AsyncImageLoad instance;

	// 正在下载的本地路径 -> 等待这张图片的视图和回调
	private final HashMap<String, List<Target>> loading = new HashMap<String, List<Target>>();

	public static synchronized AsyncImageLoad getIntance() {
		if (instance == null) {
			instance = new AsyncImageLoad();
		}
		return instance;
	}

	private AsyncImageLoad() {
	}

	/**
	 * 加载图片。imageView的tag设为url；有回调时由回调以(bitmap, url)显示，否则tag仍是url时直接设置到imageView。
	 * @param url 图片地址
	 * @param path 本地保存路径
	 * @param imageView 可以为null
	 * @param callBack 可以为null
	 */
	public void loadImage(String url, final String path, ImageView imageView, ImageCallBack callBack) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
			return;
		}
		if (imageView != null) {
			// Setting the tag before any loading lets Target.show skip a view that has since been
			// given another url.
			imageView.setTag(url);
		}
		Target target = new Target(url, imageView, callBack);
		// This decode runs on the caller's thread and may read the file from disk when it is not
		// in memory.
		Bitmap bitmap = decode(path);
		if (bitmap != null) {
			target.show(bitmap);
			return;
		}
		synchronized (loading) {
			List<Target> targets = loading.get(path);
			// A later caller for the same path joins the list and sends no request; it is shown
			// when the first download ends.
			if (targets != null) {
				targets.add(target);
				return;
			}
			targets = new ArrayList<Target>();
			targets.add(target);
			loading.put(path, targets);
		}
		ImageRequest request = new ImageRequest();
		request.url = url;
		request.path = path;
		// 监听器在命令线程中调用，在那里读取网络流并保存
		Manager.getIntance().registerCommand(Initializer.IMAGE_CMD_ID, request, new IResponseListener() {

			@Override
			public void onSuccess(Response data) {
				Bitmap bitmap = null;
				try {
					// data.result is cast to an InputStream and copied to the file before
					// decoding, so the bitmap is read back from disk.
					FileUtils.copy((InputStream) data.result, new File(path));
					bitmap = decode(path);
				} catch (IOException e) {
					LogManager.logWarn(TAG, "save " + path + " failed: " + e);
				}
				// finish also runs after a save failure, with a null bitmap, so the path leaves
				// the loading map and a later call can retry.
				finish(path, bitmap);
			}

			@Override
			public void onError(Response data) {
				LogManager.logWarn(TAG, "download " + path + " failed: " + data.errorMsg);
				finish(path, null);
			}
		});
	}

	// 从内存缓存或本地文件取图片，都没有时返回null
	private Bitmap decode(String path) {
		BitmapCache cache = BitmapCache.getInstance();
		Bitmap bitmap = cache.getBitmap(path);
		if (bitmap == null && new File(path).exists()) {
			bitmap = BitmapFactory.decodeFile(path);
			cache.putBitmap(path, bitmap);
		}
		return bitmap;
	}

	private void finish(String path, final Bitmap bitmap) {
		final List<Target> targets;
		synchronized (loading) {
			targets = loading.remove(path);
		}
		// With a null bitmap the waiting targets are dropped without any callback.
		if (bitmap == null || targets == null) {
			return;
		}
		Controller.getIntance().handler.post(new Runnable() {

			@Override
			public void run() {
				for (Target target : targets) {
					target.show(bitmap);
				}
			}
		});
	}

	private static class Target {
		String url;
		ImageView imageView;
		ImageCallBack callBack;

		Target(String url, ImageView imageView, ImageCallBack callBack) {
			this.url = url;
			this.imageView = imageView;
			this.callBack = callBack;
		}

		void show(Bitmap bitmap) {
			if (callBack != null) {
				callBack.callback(bitmap, url);
			} else if (imageView != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
