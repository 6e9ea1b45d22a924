package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.core.Initializer;
import com.obnolia.playmate.core.googlemap.GoogleActivity;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.DetailActivityMode;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.cityguide.CityGuideFragment;
import com.obnolia.playmate.ui.cityguide.cells.CaterList;
import com.obnolia.playmate.ui.cityguide.cells.ScenicList;
import com.obnolia.playmate.ui.citytour.ActivityLists;
import com.obnolia.playmate.ui.citytour.CityguideOrSpecialtyDetailActivity;
import com.obnolia.playmate.ui.citytour.cityguide.CityguideActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.CateDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ImageDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicDetailActivity;
import com.obnolia.playmate.ui.common.HomeActivityDetail;
import com.obnolia.playmate.util.JsonRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The city guide tab: its cells, lists, filters, details and comments (J5–J10, J13). */
@RunWith(RobolectricTestRunner.class)
public class CityGuideTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		JsonRegister.getInstance().register();
		Initializer.getInstance().ensureInitialized();
		Manager.getIntance().registerCommand(4101);
		waitFor(() -> new CityDB().getCount() > 30);
	}

	private static PrincipalActivity guide(String cityName) {
		Intent intent = new Intent(PrincipalActivity.ACTION, Uri.parse("hiker_travel:2"));
		intent.putExtra(PrincipalActivity.INTENT_DATA, new CityDB().getCityByName(cityName));
		PrincipalActivity p = Robolectric.buildActivity(PrincipalActivity.class, intent).setup().get();
		waitFor(() -> p.findViewById(R.id.guide_cell) != null);
		return p;
	}

	/** The intent a tap on the grid's cell starts. */
	private static Intent cell(String cityName, int position) {
		PrincipalActivity p = guide(cityName);
		((GridView) p.findViewById(R.id.guide_cell)).performItemClick(null, position, 0);
		return shadowOf(p).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	@Test
	public void suzhouGridHasTheEventsCellAndAnEventOpensItsPage() {
		PrincipalActivity p = guide("苏州");
		GridView grid = p.findViewById(R.id.guide_cell);
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 8, 0);
		ActivityLists events = start(ActivityLists.class, shadowOf(p).getNextStartedActivity());
		waitFor(() -> rows(events.listView) != null && rows(events.listView).getCount() == 3);
		DetailActivityMode first = (DetailActivityMode) rows(events.listView).getItem(0);
		tap(events.listView, 0);
		HomeActivityDetail page = start(HomeActivityDetail.class, shadowOf(events).getNextStartedActivity());
		assertEquals(first.title, page.getTitleView().getText().toString());

		CityGuideFragment tab = (CityGuideFragment) p.getSupportFragmentManager().findFragmentById(R.id.root);
		City hangzhou = new CityDB().getCityByName("杭州");
		tab.onActivityResult(0, 200, new Intent().putExtra("city", hangzhou));
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void guideArticlesOfTheCityOpenAsPages() {
		CityguideActivity list = start(CityguideActivity.class, cell("苏州", 0));
		ListView lv = list.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(8, lv.getAdapter().getCount());
		lv.performItemClick(null, 2, 0);
		CityguideOrSpecialtyDetailActivity traffic = start(CityguideOrSpecialtyDetailActivity.class,
				shadowOf(list).getNextStartedActivity());
		android.support.v4.view.ViewPager pager = traffic.findViewById(R.id.vPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		traffic.findViewById(R.id.suzhou_city_bus_btn).performClick();
		assertEquals(traffic.getString(R.string.suzhou_bus),
				shadowOf(traffic).getNextStartedActivity().getDataString());
	}

	@Test
	public void specialtiesOfTheCityListAndOneReads() {
		Activity host = start(com.obnolia.playmate.ui.cityguide.cells.SpecialtyActivity.class, cell("杭州", 7));
		ListView lv = host.findViewById(R.id.listview);
		waitFor(() -> rows(lv).getCount() == 4);
		com.obnolia.playmate.model.Specialty first = (com.obnolia.playmate.model.Specialty) rows(lv).getItem(0);
		tap(lv, 0);
		CityguideOrSpecialtyDetailActivity detail = start(CityguideOrSpecialtyDetailActivity.class,
				shadowOf(host).getNextStartedActivity());
		assertEquals(first.specialityName, detail.getTitleView().getText().toString());
		assertEquals(first.introduction,
				((TextView) detail.findViewById(R.id.cityguide_detail_info)).getText().toString());
	}

	/** Picks a row of the title bar's filter bar: button 1 the type, button 2 the order. */
	private static void choose(Activity list, int button, int row) {
		if (list.findViewById(R.id.filterView1).getVisibility() != View.VISIBLE) {
			list.findViewById(R.id.cur).performClick();
			assertEquals(View.VISIBLE, list.findViewById(R.id.filterView1).getVisibility());
		}
		list.findViewById(button == 1 ? R.id.button1 : R.id.button2).performClick();
		ListView choices = list.findViewById(R.id.list0);
		choices.performItemClick(null, row, 0);
	}

	@Test
	public void scenicSpotsFilterSortShowOnTheMapAndOpen() {
		ScenicList list = start(ScenicList.class, cell("苏州", 1));
		ListView lv = list.findViewById(R.id.pushListView1);
		waitFor(() -> rows(lv).getCount() == 9);
		choose(list, 1, 1);
		waitFor(() -> rows(lv).getCount() == 3);
		choose(list, 2, 2);
		waitFor(() -> "狮子林".equals(((Scenic) rows(lv).getItem(0)).scenicName));
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			names[i] = ((Scenic) rows(lv).getItem(i)).scenicName;
		}
		assertEquals("[狮子林, 留园, 拙政园]", java.util.Arrays.toString(names));
		list.findViewById(R.id.mapIcon).performClick();
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(GoogleActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(3, map.getParcelableArrayListExtra("GOOGLE_POINT_ARRAY").size());
		tap(lv, 2);
		assertEquals("0086320501", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	/** Scrolls the list to its foot, as a user does, and lets it settle there. */
	private static void scrollToFoot(ListView lv) {
		lv.setSelection(lv.getCount() - 2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void cateringPagesAtTheFootFiltersSortsAndOpens() {
		CaterList list = start(CaterList.class, cell("苏州", 4));
		ListView lv = list.findViewById(R.id.pushListView1);
		waitFor(() -> rows(lv).getCount() == 20);
		scrollToFoot(lv);
		waitFor(() -> rows(lv).getCount() == 22);
		choose(list, 1, 3);
		waitFor(() -> rows(lv).getCount() == 4);
		choose(list, 2, 2);
		waitFor(() -> "葑门面馆".equals(((Shops) rows(lv).getItem(0)).mercName));
		assertEquals("石路面馆", ((Shops) rows(lv).getItem(1)).mercName);
		tap(lv, 0);
		assertEquals("00863205116", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}
}
