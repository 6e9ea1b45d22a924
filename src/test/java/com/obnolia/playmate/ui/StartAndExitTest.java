/*
 * Drives the app through start-up, the home carousel and exit under Robolectric, and checks what
 * each leaves behind: started activities and services, a scheduled alarm, a stored preference and
 * reports received by server.GuideServer. setUp starts the test server before each test. Tests
 * record reports().length() first, then wait for a new entry at that index. The shadow application
 * in device queues every intent the activities start, and tests drain that queue in order, so an
 * intent read once is gone. Conditions reached later are polled with TestSupport.waitFor.
 */
package com.obnolia.playmate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.TestSupport;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.gps.GPSService;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.log.LogService;
import com.obnolia.playmate.model.SimpleActivityMode;
import com.obnolia.playmate.ui.common.HomeActivityDetail;

import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/** Start-up, the home carousel and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication device = shadowOf(app);

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private static JSONArray reports() {
		try {
			return new JSONArray(server.GuideServer.reports());
		} catch (JSONException e) {
			// Wrapping the checked JSONException lets callers use this inside lambdas, and a
			// malformed reply fails the test.
			throw new AssertionError(e);
		}
	}

	/** Starts the splash screen and returns the screen it opens after its 1 s timer. */
	private Intent splash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// peek does not consume the queued intent, so the following getNextStartedActivity still
		// returns it.
		TestSupport.waitFor(() -> device.peekNextStartedActivity() != null);
		return device.getNextStartedActivity();
	}

	private String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void startUpShowsGuideOnFirstRunThenHomeAtOnce() throws Exception {
		// Counted before start-up so the new report sits at this index: with 2 earlier reports,
		// getJSONObject(2) is the start-up one.
		int before = reports().length();
		Intent next = splash();
		assertEquals(GuideActivity.class.getName(), started(next));
		Set<String> services = new HashSet<>();
		// Drains every queued service start until the shadow returns null.
		for (Intent s; (s = device.getNextStartedService()) != null; ) {
			services.add(started(s));
		}
		// containsAll, not equals, so start-up may also start other services.
		assertTrue(services.containsAll(Set.of(LogService.class.getName(), AudioService.class.getName(), GPSService.class.getName())));
		TestSupport.waitFor(() -> new CityDB().getCount() > 30);
		// The start-up report must not have status 3, the value the exit test expects.
		TestSupport.waitFor(() -> reports().length() > before);
		JSONObject report = reports().getJSONObject(before);
		assertEquals(8411, report.getInt("command"));
		assertTrue(report.getInt("status") != 3);
		// peek leaves the alarm scheduled; it must repeat daily and its PendingIntent must target
		// CallAlarm.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(CallAlarm.class.getName(), started(shadowOf(alarm.operation).getSavedIntent()));

		// Built from the intent the splash screen started, as the system would deliver it.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.close_btn).performClick();
		// Closing the guide stores false under "first" (read with default true), which is why the
		// second splash() goes straight to HomePageActivity.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first", true));
		// Consuming this intent makes the next splash() wait for its own started activity.
		assertEquals(HomePageActivity.class.getName(), started(device.getNextStartedActivity()));
		assertEquals(HomePageActivity.class.getName(), started(splash()));
	}

	@Test
	public void withoutExternalStorageSplashOpensNoStorageScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no/storage"));
		// No waitFor is used, so NoSDCardActivity must be started during setup() itself.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(NoSDCardActivity.class.getName(), started(device.getNextStartedActivity()));
	}

	private HomePageActivity home() {
		TestSupport.startApp();
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	@Test
	public void homeCarouselComesFromServerAndOpensActivityPage() {
		TestSupport.startApp();
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class);
		// controller.get() gives the activity before setup() runs onCreate, so the listener can be
		// swapped before the carousel request is made.
		IResponseListener screen = controller.get().activitiesListener;
		// A one-element array, because the anonymous class can only capture effectively final
		// locals.
		Thread[] repliedOn = new Thread[1];
		controller.get().activitiesListener = new IResponseListener() {
			public void onSuccess(Response response) {
				repliedOn[0] = Thread.currentThread();
				screen.onSuccess(response);
			}

			public void onError(Response response) {
				screen.onError(response);
			}
		};
		HomePageActivity home = controller.setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.flowPages);
		// More than one page means the server's list has replaced the initial adapter contents.
		TestSupport.waitFor(() -> pager.getAdapter().getCount() > 1);
		// The success callback must run on the main looper's thread, since it touches views.
		assertSame(Looper.getMainLooper().getThread(), repliedOn[0]);
		View page = pager.getChildAt(0);
		ImageView picture = (ImageView) page.findViewById(R.id.imageView1);
		// A BitmapDrawable in the first page's ImageView shows its picture has been loaded.
		TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

		page.performClick();
		Intent intent = device.getNextStartedActivity();
		assertEquals(HomeActivityDetail.class.getName(), started(intent));
		// The clicked page passes its SimpleActivityMode as a serializable extra; the detail
		// WebView must load its webUrl.
		SimpleActivityMode mode = (SimpleActivityMode) intent.getSerializableExtra(HomeActivityDetail.MODE_DATA);
		assertNotNull(mode.title);
		HomeActivityDetail detail = Robolectric.buildActivity(HomeActivityDetail.class, intent).setup().get();
		assertEquals(mode.webUrl, shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void backOnHomeAsksThenStopsServicesAndReportsExit() throws Exception {
		// With the GPS provider enabled, exit is expected to open the location settings screen.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		HomePageActivity home = home();
		int before = reports().length();
		// A full back press is a down then an up event; the activity must not finish yet, only
		// after TestSupport.confirm().
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		TestSupport.confirm();

		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, device.getNextStartedActivity().getAction());
		Set<String> stopped = new HashSet<>();
		for (Intent s; (s = device.getNextStoppedService()) != null; ) {
			// Stop intents without a component are recorded by their action instead.
			stopped.add(s.getComponent() == null ? s.getAction() : started(s));
		}
		assertTrue(stopped.containsAll(Set.of(LogService.class.getName(), AudioService.class.getName(), GPSService.class.getName())));
		assertTrue(home.isFinishing());
		TestSupport.waitFor(() -> reports().length() > before);
		JSONObject report = reports().getJSONObject(before);
		assertEquals(8411, report.getInt("command"));
		// The exit report must carry status 3, unlike the start-up one.
		assertEquals(3, report.getInt("status"));
	}
}
