package com.obnolia.playmate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.util.JsonRegister;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the replacement server, and waiting for work the app does on its command threads. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() {
		server.GuideServer.start();
	}

	/** The server, then what SplashActivity sets up first: the reply registrations and the command filters. */
	public static void startApp() {
		startServer();
		JsonRegister.getInstance().register();
		Initializer.getInstance().ensureInitialized();
	}

	/** The screen's own adapter of a list, without the header and footer wrapper a list may put around it. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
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
