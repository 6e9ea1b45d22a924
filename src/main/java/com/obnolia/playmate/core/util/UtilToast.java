/*
 * Shows a Toast with the application Context, so no Activity is needed; show(String) defaults to
 * the short duration, show(int) resolves the string first, and every overload ends in the
 * three-argument show.
 */
package com.obnolia.playmate.core.util;

import android.os.Looper;
import android.widget.Toast;

import com.obnolia.playmate.core.config.Controller;

/**
 * 应用内提示: 使用应用的 Context, 可在任何线程调用 (其他线程经 Controller.handler 转到主线程)
 */
public class UtilToast {

	public enum ToastDisplayTime {
		TOAST_DISPLAY_SHORT, TOAST_DISPLAY_LONG
	}

	public static void show(String text) {
		show(text, ToastDisplayTime.TOAST_DISPLAY_SHORT);
	}

	public static void show(int resId) {
		show(Controller.getIntance().getString(resId));
	}

	public static void show(final String text, final ToastDisplayTime time) {
		final int duration = time == ToastDisplayTime.TOAST_DISPLAY_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		// On the main thread the toast is shown at once; elsewhere it is posted, so it appears
		// only when the main looper runs that post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(Controller.getIntance(), text, duration).show();
		} else {
			Controller.getIntance().handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Controller.getIntance(), text, duration).show();
				}
			});
		}
	}
}
