package com.obnolia.playmate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.threads.BaseThread;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.util.JsonRegister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared by the tests: the server and the app's start, the ways a user and the device reach the app, and waiting for its command threads. */
public final class TestSupport {

	private static long fixClock;
	private static Controller previous;

	private TestSupport() {
	}

	public static void startServer() {
		server.GuideServer.start();
	}

	/**
	 * The server, then what SplashActivity sets up first: the reply registrations and the command filters.
	 * The previous test's command threads end their work first, and what they posted to that test's
	 * application is dropped, so no late reply reaches this test's main looper.
	 */
	public static void startApp() {
		startServer();
		JsonRegister.getInstance().register();
		List<Thread> workers = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof BaseThread) {
				workers.add(t);
			}
		}
		Initializer.getInstance().ensureInitialized();
		long end = System.currentTimeMillis() + 20000;
		try {
			for (Thread t : workers) {
				// a worker is done once it has ended or waits on its (possibly abandoned) queue
				while (t.isAlive() && t.getState() != Thread.State.WAITING && System.currentTimeMillis() < end) {
					Thread.sleep(10);
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (previous != null && previous != Controller.getIntance()) {
			previous.handler.removeCallbacksAndMessages(null);
		}
		previous = Controller.getIntance();
	}

	/** PrincipalActivity on menu entry n (1 itineraries … 7 settings), opened with the intent the home menu sends. */
	public static ActivityController<PrincipalActivity> tab(int n) {
		return tab(n, null);
	}

	/** The same with the city that HomeActivityDetail hands to the guide tab (n = 2). */
	public static ActivityController<PrincipalActivity> tab(int n, City city) {
		Intent intent = new Intent(PrincipalActivity.ACTION, Uri.parse("hiker_travel:" + n));
		if (city != null) {
			intent.putExtra(PrincipalActivity.INTENT_DATA, city);
		}
		ActivityController<PrincipalActivity> tab = Robolectric.buildActivity(PrincipalActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** A user logged in, as LoginFragment stores one. */
	public static void loggedIn(long userId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isLogin", true).putLong("userId", userId).commit();
	}

	/** Clicks the positive button of the latest dialog and runs what that posts; returns the dialog. */
	public static AlertDialog confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** A GPS fix from the location service, 20 s after the one before (MapGPSManager takes one every 15 s at most). */
	public static void fix(double latitude, double longitude) {
		fixClock += 20000;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(fixClock * 1000000);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen's own adapter of a list, without the header and footer wrapper a list may put around it. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Taps the screen's own row n of a list, below the headers the list puts before it. */
	public static void tap(ListView list, int row) {
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** Deletes a file, or a folder with all it holds (what the app keeps on storage outlives a test). */
	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
