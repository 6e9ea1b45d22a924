/*
 * Tests the search path from the home screen to a place's details, and the empty-result case. A
 * touch on the home search box starts the key list. Typed text fills that list, a tapped row opens
 * the result list, and its first row opens the detail screen. Each screen is built from the intent
 * the previous one started, read from its shadow. Lists fill asynchronously, so every check waits
 * with waitFor.
 */
package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.ui.HomePageActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;
import com.obnolia.playmate.ui.citytour.search.SearchKeyListActivity;
import com.obnolia.playmate.ui.citytour.search.SearchResultListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		TestSupport.startApp();
	}

	/**
	 * Unwraps the header and footer adapter, so getCount and getItem see only the screen's own
	 * rows.
	 */
	private static ListAdapter rows(Activity a) {
		return TestSupport.rows((ListView) a.findViewById(R.id.data_listview));
	}

	@Test
	public void searchFromHomeListsNamesAndOpensDetail() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN at (1,1) is dispatched; the test then expects the key list to have been
		// started by that touch alone.
		home.findViewById(R.id.search).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		SearchKeyListActivity keys = Robolectric.buildActivity(SearchKeyListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		((EditText) keys.findViewById(R.id.search)).setText("园");
		waitFor(() -> rows(keys).getCount() > 0);
		// Stays -1 if no row has the expected name. The loop also asserts that every row's name
		// contains the typed key.
		int garden = -1;
		for (int i = 0; i < rows(keys).getCount(); i++) {
			Search s = (Search) rows(keys).getItem(i);
			assertTrue(s.name, s.name.contains("园"));
			if (s.name.equals("拙政园")) {
				garden = i;
			}
		}
		// tap adds the list's header count, so garden is a position in the unwrapped adapter.
		TestSupport.tap(keys.findViewById(R.id.data_listview), garden);
		Intent found = shadowOf(keys).getNextStartedActivity();
		SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class, found).setup().get();
		waitFor(() -> rows(results).getCount() > 0);
		assertEquals("拙政园", ((Search) rows(results).getItem(0)).name);
		TestSupport.tap(results.findViewById(R.id.data_listview), 0);
		ScenicOrShopsDetailActivity detail = Robolectric.buildActivity(ScenicOrShopsDetailActivity.class,
				shadowOf(results).getNextStartedActivity()).setup().get();
		TextView name = detail.findViewById(R.id.data_name);
		waitFor(() -> "拙政园".equals(name.getText().toString()));
		assertEquals("园林", TestSupport.text(detail, R.id.data_type));
	}

	@Test
	public void keyWithoutMatchShowsNoDataText() {
		Intent intent = new Intent().putExtra("searchKey", "无此地").putExtra("cityId", "00863205");
		SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().get();
		View noData = results.findViewById(R.id.default_text);
		// The progress bar turning GONE marks the end of the request. With nothing found, the
		// default text must then be visible.
		waitFor(() -> results.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, noData.getVisibility());
	}
}
