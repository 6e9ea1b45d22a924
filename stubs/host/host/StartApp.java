package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the device: starts the app from the manifest's launcher activity under Robolectric with
 * the replacement server running. The application comes first (Robolectric creates it), then each
 * screen, as the top of the app's task; the services a screen starts are created and stopped as it asks, and a screen it starts
 * replaces it. Each screen, once settled, is printed and saved as target/screens/<Activity>.png; on a
 * screen with pages that starts nothing the user swipes to the last page (the first-run guide opens home there).
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication device = shadowOf(app);
	private final Map<String, ServiceController<?>> services = new HashMap<>();

	@Test
	public void start() throws Exception {
		// The native graphics take their java.nio classes on first use: here, before the app's threads decode pictures.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		server.GuideServer.start();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<?> screen = null;
		while (next != null) {
			if (screen != null) {
				screen.pause().stop();
				if (screen.get().isFinishing()) {
					screen.destroy();
				}
			}
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = next.getComponent();
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			next = settle();
			show(screen.get());
			ViewPager pager = next == null ? pager(screen.get().getWindow().getDecorView()) : null;
			for (int i = 1; pager != null && pager.getAdapter() != null && i < pager.getAdapter().getCount() && next == null; i++) {
				pager.setCurrentItem(i);
				next = settle();
			}
		}
	}

	/** Runs the app for up to 3 s; returns the next explicit screen started, if any. */
	private Intent settle() throws Exception {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			for (Intent s; (s = device.getNextStartedService()) != null; ) {
				if (s.getComponent() != null && !services.containsKey(s.getComponent().getClassName())) {
					ServiceController<?> c = Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create();
					services.put(s.getComponent().getClassName(), c.startCommand(0, 1));
				}
			}
			for (Intent s; (s = device.getNextStoppedService()) != null; ) {
				ServiceController<?> c = s.getComponent() == null ? null : services.remove(s.getComponent().getClassName());
				if (c != null) {
					c.destroy();
				}
			}
			Intent a = device.getNextStartedActivity();
			if (a != null && a.getComponent() != null && a.getComponent().getPackageName().equals(app.getPackageName())) {
				return a;
			}
		}
		return null;
	}

	private static ViewPager pager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewPager p = pager(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	private static void show(Activity a) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screens/" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("showing " + a.getClass().getName() + " (screenshot " + f + ")");
	}
}
