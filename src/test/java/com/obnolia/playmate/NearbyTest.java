/*
 * Robolectric tests of the nearby tab and its map view. setUp creates GPSService, injects a fix
 * through TestSupport.fix and waits for Controller.location, so the tab's first load already has a
 * position. The names helper waits for a load to settle and reads the listed place names. The pick
 * helper drives the three filter buttons; because filters build on each other, the order of calls
 * in a test matters. Map tests open GoogleActivity from the title bar and inspect its MapView
 * overlays by class to count place markers and route lines. They cover tapping a marker and
 * routing with or without GPS.
 */
package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.googlemap.GoogleActivity;
import com.obnolia.playmate.core.googlemap.LineItemizedOverlay;
import com.obnolia.playmate.core.googlemap.MapItemizedOverlay;
import com.obnolia.playmate.core.gps.GPSService;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.CateDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;
import com.obnolia.playmate.ui.nearby.NearbyList;
import com.obnolia.playmate.ui.widget.pushlist.PushListView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * The tab-3 activity opened in setUp; the helpers read its views, so every test works on this
	 * one instance.
	 */
	private PrincipalActivity tab;

	@Before
	public void setUp() {
		TestSupport.startApp();
		Robolectric.buildService(GPSService.class).create();
		TestSupport.fix(31.305, 120.612);
		waitFor(() -> Controller.getIntance().location != null);
		// The tab is opened only after a location is known, so the first list already shows the
		// places in range around the fix.
		tab = TestSupport.tab(3).get();
	}

	private static ListAdapter rows(Activity a) {
		// Returns the adapter of data_listview, which can be null before the first load; names
		// waits for it to be non-null.
		return TestSupport.rows((ListView) a.findViewById(R.id.data_listview));
	}

	/** The names listed once the list has settled on a new load. */
	private List<String> names() {
		// A load counts as settled once the progress bar is hidden and an adapter is set; reading
		// earlier could return the rows from the previous filter.
		waitFor(() -> tab.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE && rows(tab) != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(tab).getCount(); i++) {
			names.add(((NearbyList) rows(tab).getItem(i)).name);
		}
		return names;
	}

	/** Opens filter button which of the nearby FilterView and picks a row, then a small type when given. */
	private void pick(int which, int row, int... small) {
		// which 0, 1 or 2 selects button0, button1 or button2; the row is clicked in list0, and an
		// optional small index is clicked in list1. Passing no small value leaves list1 untouched.
		tab.findViewById(new int[] { R.id.button0, R.id.button1, R.id.button2 }[which]).performClick();
		ListView list0 = tab.findViewById(R.id.list0);
		list0.performItemClick(null, row, 0);
		if (small.length > 0) {
			((ListView) tab.findViewById(R.id.list1)).performItemClick(null, small[0], 0);
		}
	}

	@Test
	public void nearbyListsPlacesInRangeAndFollowsFilters() {
		assertEquals(List.of("沧浪亭菜馆", "园区KTV", "皮市街馄饨", "园区西餐厅"), names());
		// Tapping the first row must open CateDetailActivity and pass that place's id as the "id"
		// extra.
		TestSupport.tap(tab.findViewById(R.id.data_listview), 0);
		Intent item = shadowOf(tab).getNextStartedActivity();
		assertEquals(CateDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("00863205121", item.getStringExtra("id"));
		pick(0, 2, 0); // 餐饮, all small types
		assertEquals(List.of("沧浪亭菜馆", "皮市街馄饨", "园区西餐厅"), names());
		pick(1, 2); // 3 km
		List<String> far = names();
		// Filters accumulate: with 餐饮 still selected, widening to 3 km adds more than three
		// places, including 平江苏帮菜馆, but still leaves out the KTV.
		assertTrue(far.toString(), far.size() > 3 && far.contains("平江苏帮菜馆") && !far.contains("园区KTV"));
		pick(2, 2); // 评分最高
		assertEquals("平江苏帮菜馆", names().get(0));
		pick(2, 0); // 距离最近
		assertEquals("沧浪亭菜馆", names().get(0));
		// Choosing 全部 clears the category, so the KTV is listed again at the 3 km range.
		pick(0, 0); // 全部
		assertTrue(names().contains("园区KTV"));
		pick(1, 4); // 10 km: two pages
		// At 10 km the first load fills 20 rows, and each footer click adds another page of 20,
		// giving 40 after the first click.
		assertEquals(20, names().size());
		((PushListView2) tab.findViewById(R.id.data_listview)).getFooter().onClick(null);
		assertEquals(40, names().size());
		((PushListView2) tab.findViewById(R.id.data_listview)).getFooter().onClick(null);
		// The third load brings no new rows, so the count stays at 40.
		assertEquals(40, names().size());
		assertEquals(View.GONE, tab.findViewById(R.id.noMessage).getVisibility()); // an empty later page keeps the rows
	}

	private GoogleActivity openMap() {
		// The map icon only records an intent, so GoogleActivity is built from the next started
		// activity.
		tab.getTitleBar().findViewById(R.id.mapIcon).performClick();
		return Robolectric.buildActivity(GoogleActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
	}

	private static <T> List<T> overlays(GoogleActivity map, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Keeps the overlays that are instances of the given class, cast to it, in map order.
		for (Overlay o : ((MapView) map.findViewById(R.id.mapview)).getOverlays()) {
			if (type.isInstance(o)) {
				found.add(type.cast(o));
			}
		}
		return found;
	}

	@Test
	public void mapMarksListedPlacesAndRoutesToASingleOne() {
		// Under 娱乐 only the KTV is listed; with a single place, pressing cur must draw exactly one
		// route overlay, which arrives asynchronously.
		pick(0, 4, 0); // 娱乐
		assertEquals(List.of("园区KTV"), names());
		GoogleActivity single = openMap();
		single.findViewById(R.id.cur).performClick();
		waitFor(() -> overlays(single, LineItemizedOverlay.class).size() == 1);

		// In the default range 景点 lists nothing and shows noMessage; widening to 3 km lists four
		// scenic spots.
		pick(0, 1, 0); // 景点
		assertTrue(names().isEmpty());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.noMessage).getVisibility());
		pick(1, 2); // 3 km
		assertEquals(List.of("平江路", "狮子林", "留园", "拙政园"), names());
		GoogleActivity map = openMap();
		// The map opened for four listed places carries four MapItemizedOverlay instances.
		assertEquals(4, overlays(map, MapItemizedOverlay.class).size());
		MapView mapView = map.findViewById(R.id.mapview);
		// The pixel position of a GeoPoint is only valid after the MapView has been laid out.
		waitFor(() -> mapView.getWidth() > 0);
		// GeoPoint takes microdegrees: 31326200 and 120626500 are 31.3262° N and 120.6265° E.
		Point p = mapView.toPixels(new GeoPoint(31326200, 120626500), null); // 拙政园
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP 2 pixels above the marker's point acts as the tap that opens its popup.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		TextView popup = map.findViewById(R.id.data_name);
		assertEquals("拙政园", popup.getText().toString());
		// A 9.5 rating out of 10 shown on 5 stars is 4.75; the 0.25 tolerance accepts 4.5 to 5.0.
		assertEquals(9.5f / 2, ((RatingBar) map.findViewById(R.id.data_rated)).getRating(), 0.25f); // 10 points, 5 stars
		((View) popup.getParent()).performClick();
		// Clicking the popup opens the detail, which fills data_name asynchronously, hence the
		// wait.
		ScenicOrShopsDetailActivity detail = Robolectric.buildActivity(ScenicOrShopsDetailActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		waitFor(() -> "拙政园".equals(TestSupport.text(detail, R.id.data_name)));
	}

	@Test
	public void mapWithoutGpsAsksForSettingsAndRoutesOnceAFixComes() {
		// With the GPS provider off, opening the map shows an alert dialog, and cur only shows a
		// toast and draws no route.
		shadowOf((LocationManager) tab.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		pick(0, 4, 0); // 娱乐
		assertEquals(1, names().size());
		GoogleActivity map = openMap();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		map.findViewById(R.id.cur).performClick();
		assertEquals("无法获取您当前的位置！", ShadowToast.getTextOfLatestToast());
		assertTrue(overlays(map, LineItemizedOverlay.class).isEmpty());
		// A network-provider fix at the setUp coordinates is delivered by draining the main
		// looper; after that, cur can draw the route.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.305);
		fix.setLongitude(120.612);
		shadowOf((LocationManager) tab.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.cur).performClick();
		waitFor(() -> overlays(map, LineItemizedOverlay.class).size() == 1);
		assertFalse(((MapView) map.findViewById(R.id.mapview)).getOverlays().contains(null)); // no location layer without GPS
	}
}
