/*
 * Tests the main screen's tabs, the back key with its sliding menu, and choosing a city in
 * CityListActivity by typing, by letter and from the located position. Setup starts the app and
 * runs the city database command as the splash screen does, so city lists and CityDB have rows.
 * Screens are opened from the intents other screens sent, read back through Robolectric shadows.
 * Queued work runs by idling the main looper or through TestSupport.waitFor. Some tests write
 * fields of the Controller singleton, such as city and lastAutoTime, before the screens read them.
 */
package com.obnolia.playmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.gps.GPSService;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.HomePageActivity;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.cityguide.CityGuideFragment;
import com.obnolia.playmate.ui.common.CityListActivity;
import com.obnolia.playmate.ui.itinerary.TravelListFragment;
import com.obnolia.playmate.ui.message.MessageFragment;
import com.obnolia.playmate.ui.nearby.NearbyListFragment;
import com.obnolia.playmate.ui.outline.OutLineFragment;
import com.obnolia.playmate.ui.settings.SettingsFragment;
import com.obnolia.playmate.ui.user.LoginFragment;
import com.obnolia.playmate.ui.widget.HGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's tabs (PrincipalActivity, MenuFragment) and choosing the city. */
@RunWith(RobolectricTestRunner.class)
public class TabsAndCityTest {

	@Before
	public void startApp() {
		TestSupport.startApp();
		new CityDBInitCommand().execute(); // SplashActivity sends it as command 4101
	}

	/**
	 * The fragment may be committed after setup, so this waits until the root container holds one.
	 * It returns the class so tests compare by type.
	 */
	private static Class<?> shownTab(PrincipalActivity activity) {
		TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.root) != null);
		return activity.getSupportFragmentManager().findFragmentById(R.id.root).getClass();
	}

	private static void type(CityListActivity list, String text) {
		((TextView) list.findViewById(R.id.search)).setText(text);
		// Idling runs whatever the text change queued on the main thread, so the list count
		// reflects the new text when the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the first city the list shows for the text, as the user does, and returns the activity's result. */
	private static Intent pick(Intent request, String text) {
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
		type(list, text);
		ListView listView = list.findViewById(R.id.list);
		// Clicks position 0, the first row left for the text. The choice is read from the
		// activity's result code and result intent, not from a started activity.
		listView.performItemClick(null, 0, 0);
		ShadowActivity shadow = shadowOf(list);
		assertEquals(CityListActivity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent();
	}

	@Test
	public void homeMenuRowsOpenPrincipalOnTheirTab() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		ListView menus = home.findViewById(R.id.menus);
		Class<?>[] tabs = { TravelListFragment.class, CityGuideFragment.class, NearbyListFragment.class };
		// The first three home-menu rows open, in order, the itinerary, guide and nearby tabs.
		for (int i = 0; i < 3; i++) {
			menus.getAdapter().getView(i, null, menus).performClick();
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Resolving through the package manager checks which activity the intent reaches,
			// whether it names a component or not.
			assertEquals(PrincipalActivity.class.getName(),
					home.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
			assertEquals(tabs[i], shownTab(Robolectric.buildActivity(PrincipalActivity.class, sent).setup().get()));
		}
	}

	@Test
	public void menuSwitchesAmongAllEntriesAndHomeLeaves() {
		PrincipalActivity activity = TestSupport.tab(3).get();
		HGroup sliding = activity.findViewById(R.id.sliding);
		// Radios are clicked in a different order from their ids; tabs holds, index by index, the
		// fragment each radio must show.
		int[] radios = { R.id.radio1, R.id.radio2, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7, R.id.radio3 };
		Class<?>[] tabs = { TravelListFragment.class, CityGuideFragment.class, OutLineFragment.class,
				LoginFragment.class, MessageFragment.class, SettingsFragment.class, NearbyListFragment.class };
		for (int i = 0; i < radios.length; i++) {
			// back slides the menu open, moving sliding off its default position. A radio click
			// picks the tab and slides it back.
			activity.findViewById(R.id.back).performClick();
			assertFalse(sliding.isDefault());
			activity.findViewById(radios[i]).performClick();
			assertTrue(sliding.isDefault());
			assertEquals(tabs[i], shownTab(activity));
		}
		activity.findViewById(R.id.back).performClick();
		// radio0 shows no fragment; with the menu open it finishes PrincipalActivity.
		activity.findViewById(R.id.radio0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backSlidesToTheMenuFirstThenLeaves() {
		// On tab 7 the first back only opens the menu. A second back, with the menu open, finishes
		// the activity.
		PrincipalActivity activity = TestSupport.tab(7).get();
		activity.onBackPressed();
		assertFalse(((HGroup) activity.findViewById(R.id.sliding)).isDefault());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cityListNarrowsAsTypedAndJumpsByLetter() {
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.list);
		// all is the unfiltered count. Typing h must leave a non-empty strict subset whose pinyin
		// all starts with h.
		int all = listView.getCount();
		type(list, "h");
		assertTrue(listView.getCount() > 0 && listView.getCount() < all);
		for (int i = 0; i < listView.getCount(); i++) {
			assertTrue(((City) listView.getItemAtPosition(i)).pinyin.startsWith("h"));
		}
		type(list, "杭");
		// Typing a character of a name narrows the list to exactly one row.
		assertEquals(1, listView.getCount());
		type(list, "");
		LinearLayout letters = list.findViewById(R.id.letter);
		// Letter buttons are indexed from A, so 'S' - 'A' = 18 is the S button. Clicking it
		// scrolls so that the first visible row is the first s city and the row above is not. This
		// needs at least one city before s, or the index would be -1.
		letters.getChildAt('S' - 'A').performClick();
		shadowOf(Looper.getMainLooper()).idle();
		City first = (City) listView.getItemAtPosition(listView.getFirstVisiblePosition());
		assertTrue(first.pinyin.startsWith("s"));
		assertFalse(((City) listView.getItemAtPosition(listView.getFirstVisiblePosition() - 1)).pinyin.startsWith("s"));
	}

	@Test
	public void pickedCityShowsOnTheGuideTab() {
		// Tab 2 is the guide tab, whose title starts on the default city. Clicking the title asks
		// CityListActivity for a result.
		ActivityController<PrincipalActivity> controller = TestSupport.tab(2);
		PrincipalActivity activity = controller.get();
		TextView title = activity.getTitleView();
		assertEquals("苏州", title.getText().toString());
		title.performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The screen is stopped while the list is open and restarted after the result arrives, so
		// the new title must survive that lifecycle.
		controller.pause().stop();
		// The pinyin prefix narrows the list so its first row is the city the title should then
		// show.
		Intent result = pick(request, "nanj");
		shadowOf(activity).receiveResult(request, CityListActivity.RESULT_OK, result);
		controller.restart().resume();
		assertEquals("南京", title.getText().toString());
	}

	@Test
	public void fixNearAnotherCityIsShownAndOffered() {
		PrincipalActivity activity = TestSupport.tab(2, new CityDB().getCityByName("南京")).get();
		assertEquals("南京", activity.getTitleView().getText().toString());
		Controller.getIntance().lastAutoTime = 0;
		Robolectric.buildService(GPSService.class).create();
		// These coordinates lie in another city than the title's. The GPS service asks with a
		// dialog naming that city, and confirming switches the title.
		TestSupport.fix(30.25, 120.16);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString().contains("杭州"));
		TestSupport.confirm();
		assertEquals("杭州", activity.getTitleView().getText().toString());
		((GridView) activity.findViewById(R.id.guide_cell)).performItemClick(null, 0, 0);
		assertEquals("00863301", shadowOf(activity).getNextStartedActivity().getStringExtra("cityId")); // the cells follow
		// A fresh city list shows the located city in its textView2 row. Clicking that row returns
		// the city with RESULT_OK, just as picking a list row does.
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();
		assertEquals("杭州", TestSupport.text(list, R.id.textView2));
		list.findViewById(R.id.textView2).performClick();
		assertEquals(CityListActivity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("00863301", ((City) shadowOf(list).getResultIntent().getSerializableExtra("city")).area_id);
	}

	@Test
	public void locatedRowTellsWhenNeitherGpsNorNetworkIsThere() {
		Controller.getIntance().city = "杭州";
		// Although Controller holds a city, with the GPS provider off and no active network the
		// located row shows the no-GPS-info string.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();
		assertEquals(list.getString(R.string.no_haved_gps_info), TestSupport.text(list, R.id.textView2));
	}
}
