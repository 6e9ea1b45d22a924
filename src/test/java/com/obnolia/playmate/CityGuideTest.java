/*
 * Drives the city guide screens under Robolectric. Each test opens the guide tab of a named city,
 * clicks a grid cell and reads the intent that click started. It then builds that activity from
 * the intent and checks the rows, details or results it shows. The helper start asserts the intent
 * targets the expected class before creating the activity, so a cell wired to another screen fails
 * at that point. Lists fill asynchronously, so each count or field check is wrapped in waitFor,
 * and setUp gives every test the started app and a filled city table.
 */
package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.rows;
import static com.obnolia.playmate.TestSupport.tap;
import static com.obnolia.playmate.TestSupport.text;
import static com.obnolia.playmate.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.core.googlemap.GoogleActivity;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.Complaint;
import com.obnolia.playmate.model.DetailActivityMode;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.model.Specialty;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.cityguide.CityGuideFragment;
import com.obnolia.playmate.ui.cityguide.cells.CaterList;
import com.obnolia.playmate.ui.cityguide.cells.EntertainmentList;
import com.obnolia.playmate.ui.cityguide.cells.HotelList;
import com.obnolia.playmate.ui.cityguide.cells.ScenicList;
import com.obnolia.playmate.ui.cityguide.cells.ShopList;
import com.obnolia.playmate.ui.cityguide.cells.SpecialtyActivity;
import com.obnolia.playmate.ui.citytour.ActivityLists;
import com.obnolia.playmate.ui.citytour.CityguideOrSpecialtyDetailActivity;
import com.obnolia.playmate.ui.citytour.cityguide.CityguideActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.CateDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.EntertainmentDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.HotelDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ImageDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicDetailActivity;
import com.obnolia.playmate.ui.citytour.scenicshops.ShopDetailActivity;
import com.obnolia.playmate.ui.common.HomeActivityDetail;
import com.obnolia.playmate.ui.itinerary.ComplaintActivity;
import com.obnolia.playmate.ui.itinerary.ComplaintRefuseActivity;
import com.obnolia.playmate.ui.user.LoginActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The city guide tab: its cells, lists, filters, details and comments. */
@RunWith(RobolectricTestRunner.class)
public class CityGuideTest {

	@Before
	public void setUp() {
		// Runs before each test: the app is started first, then the city table is filled, since
		// guide and every getCityByName lookup in the tests read cities from it.
		TestSupport.startApp();
		new CityDBInitCommand().execute(); // SplashActivity sends it as command 4101
	}

	/**
	 * Opens tab index 2 of the main activity for the city looked up by name, then blocks until the
	 * grid view exists, because the tab's layout appears only after the activity is set up.
	 * Returns the activity so callers can read the intents it starts from its shadow.
	 */
	private static PrincipalActivity guide(String cityName) {
		PrincipalActivity p = TestSupport.tab(2, new CityDB().getCityByName(cityName)).get();
		waitFor(() -> p.findViewById(R.id.guide_cell) != null);
		return p;
	}

	/** The intent a tap on the grid's cell starts. */
	private static Intent cell(String cityName, int position) {
		// Returns the intent the tap recorded, not a running activity; getNextStartedActivity
		// gives null when the click started nothing.
		PrincipalActivity p = guide(cityName);
		((GridView) p.findViewById(R.id.guide_cell)).performItemClick(null, position, 0);
		return shadowOf(p).getNextStartedActivity();
	}

	/**
	 * Checks that the intent names the expected class, then builds the activity with that intent
	 * and runs it through setup, so the screen reads the same extras a real launch would hand it.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void suzhouGridHasTheEventsCellAndAnEventOpensItsPage() {
		// In Suzhou's grid, position 8, the last of nine cells, opens ActivityLists; a switch to
		// Hangzhou at the end leaves the same grid with eight cells.
		PrincipalActivity p = guide("苏州");
		GridView grid = p.findViewById(R.id.guide_cell);
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 8, 0);
		ActivityLists events = start(ActivityLists.class, shadowOf(p).getNextStartedActivity());
		// Waits for the adapter as well as the count, since the adapter is null until the first
		// page arrives.
		waitFor(() -> events.listView.getAdapter() != null && rows(events.listView).getCount() == 3);
		events.addMore(); // page 1 is empty: the rows of page 0 stay
		// The loading view turning GONE marks that the second request has ended; only then does
		// the unchanged count of 3 show that no rows were added.
		waitFor(() -> events.loading.getVisibility() == View.GONE);
		assertEquals(3, rows(events.listView).getCount());
		// Read before the tap so the detail page's title can be compared with this row's own
		// title.
		DetailActivityMode first = (DetailActivityMode) rows(events.listView).getItem(0);
		tap(events.listView, 0);
		HomeActivityDetail page = start(HomeActivityDetail.class, shadowOf(events).getNextStartedActivity());
		assertEquals(first.title, page.getTitleView().getText().toString());

		// Hands the fragment in R.id.root a result carrying the Hangzhou city extra; the same grid
		// adapter then reports eight cells, so the grid is rebuilt in place for the new city.
		CityGuideFragment tab = (CityGuideFragment) p.getSupportFragmentManager().findFragmentById(R.id.root);
		City hangzhou = new CityDB().getCityByName("杭州");
		tab.onActivityResult(0, 200, new Intent().putExtra("city", hangzhou));
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void guideArticlesOfTheCityOpenAsPages() {
		// Cell 0 opens the guide article list, which holds eight entries for Suzhou.
		CityguideActivity list = start(CityguideActivity.class, cell("苏州", 0));
		ListView lv = list.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(8, lv.getAdapter().getCount());
		// Row 2 opens a detail with a three-page pager; its bus button starts an intent whose data
		// string is the suzhou_bus resource text.
		lv.performItemClick(null, 2, 0);
		CityguideOrSpecialtyDetailActivity traffic = start(CityguideOrSpecialtyDetailActivity.class,
				shadowOf(list).getNextStartedActivity());
		ViewPager pager = traffic.findViewById(R.id.vPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		traffic.findViewById(R.id.suzhou_city_bus_btn).performClick();
		assertEquals(traffic.getString(R.string.suzhou_bus),
				shadowOf(traffic).getNextStartedActivity().getDataString());
	}

	@Test
	public void specialtiesOfTheCityListAndOneReads() {
		// Cell 7 of Hangzhou's grid opens the specialty list, which is expected to hold four rows.
		Activity host = start(SpecialtyActivity.class, cell("杭州", 7));
		ListView lv = host.findViewById(R.id.listview);
		waitFor(() -> rows(lv).getCount() == 4);
		Specialty first = (Specialty) rows(lv).getItem(0);
		tap(lv, 0);
		CityguideOrSpecialtyDetailActivity detail = start(CityguideOrSpecialtyDetailActivity.class,
				shadowOf(host).getNextStartedActivity());
		// Both the title and the introduction on the detail come from the Specialty row that was
		// tapped.
		assertEquals(first.specialityName, detail.getTitleView().getText().toString());
		assertEquals(first.introduction, text(detail, R.id.cityguide_detail_info));
	}

	/** Picks a row of the title bar's filter bar: button 1 the type, button 2 the order. */
	private static void choose(Activity list, int button, int row) {
		// The filter bar is opened through cur only while it is not visible, so a second call
		// within one test goes straight to the buttons.
		if (list.findViewById(R.id.filterView1).getVisibility() != View.VISIBLE) {
			list.findViewById(R.id.cur).performClick();
			assertEquals(View.VISIBLE, list.findViewById(R.id.filterView1).getVisibility());
		}
		// Both buttons fill the same list0 with their choices, and row picks one of them.
		list.findViewById(button == 1 ? R.id.button1 : R.id.button2).performClick();
		ListView choices = list.findViewById(R.id.list0);
		choices.performItemClick(null, row, 0);
	}

	@Test
	public void scenicSpotsFilterSortShowOnTheMapAndOpen() {
		// Cell 1 opens the scenic list: nine spots at first, three after type row 1, and then
		// order row 3 puts 狮子林 first.
		ScenicList list = start(ScenicList.class, cell("苏州", 1));
		ListView lv = list.findViewById(R.id.pushListView1);
		waitFor(() -> rows(lv).getCount() == 9);
		choose(list, 1, 1);
		waitFor(() -> rows(lv).getCount() == 3);
		choose(list, 2, 3);
		// Waits on the first name because re-sorting keeps the count at three, so the count alone
		// can't show the new order has arrived.
		waitFor(() -> "狮子林".equals(((Scenic) rows(lv).getItem(0)).scenicName));
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			names[i] = ((Scenic) rows(lv).getItem(i)).scenicName;
		}
		assertEquals("[狮子林, 留园, 拙政园]", Arrays.toString(names));
		// The map icon hands every listed spot to GoogleActivity as points, three after filtering.
		list.findViewById(R.id.mapIcon).performClick();
		Intent map = shadowOf(list).getNextStartedActivity();
		assertEquals(GoogleActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(3, map.getParcelableArrayListExtra("GOOGLE_POINT_ARRAY").size());
		// In this order row 2 is 拙政园, and its id is the one the scenic detail test below opens
		// directly.
		tap(lv, 2);
		assertEquals("0086320501", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	/** Scrolls the list to its foot, as a user does, and lets it settle there. */
	private static void scrollToFoot(ListView lv) {
		// Selects the row two before the end of the adapter count and idles the main looper so
		// layout settles. It then delivers SCROLL_STATE_IDLE by hand to the scroll listener the
		// list registered.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void cateringPagesAtTheFootFiltersSortsAndOpens() {
		// Cell 4 opens catering: a first page of 20 rows, and the scroll to the foot adds 2 for
		// 22.
		CaterList list = start(CaterList.class, cell("苏州", 4));
		ListView lv = list.findViewById(R.id.pushListView1);
		waitFor(() -> rows(lv).getCount() == 20);
		scrollToFoot(lv);
		waitFor(() -> rows(lv).getCount() == 22);
		// Type row 3 narrows the list to four, and order row 3 then puts 葑门面馆 ahead of 石路面馆.
		choose(list, 1, 3);
		waitFor(() -> rows(lv).getCount() == 4);
		choose(list, 2, 3);
		waitFor(() -> "葑门面馆".equals(((Shops) rows(lv).getItem(0)).mercName));
		assertEquals("石路面馆", ((Shops) rows(lv).getItem(1)).mercName);
		tap(lv, 0);
		assertEquals("00863205116", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void scenicDetailShowsItsFieldsPictureDialAndMap() {
		// Registers a launchable maps activity with the shadow package manager so a tap on the
		// address has a target; the map intent later must name exactly this component.
		ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, launcher);
		// Opens the detail directly with the id the scenic list passes for 拙政园.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailActivity.class).putExtra("id", "0086320501");
		ScenicDetailActivity detail = start(ScenicDetailActivity.class, open);
		// Waits on the name, since the fields are filled only once the detail has loaded.
		waitFor(() -> "拙政园".equals(text(detail, R.id.data_name)));
		assertEquals("园林", text(detail, R.id.data_type));
		assertEquals("AAAAA", text(detail, R.id.data_other));
		assertEquals("姑苏区东北街178号", text(detail, R.id.data_address));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenic_map).getVisibility());

		detail.findViewById(R.id.data_icon).performClick();
		Intent picture = shadowOf(detail).getNextStartedActivity();
		// The large-picture link is checked by its ending, with the link itself as the failure
		// message.
		assertTrue(picture.getStringExtra("picSrc"), picture.getStringExtra("picSrc").endsWith("_i_b.jpg"));
		ImageDetailActivity big = start(ImageDetailActivity.class, picture);
		waitFor(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null);

		detail.findViewById(R.id.data_telephone).performClick();
		// The telephone tap first shows a dialog, and the dial intent is started only after
		// TestSupport.confirm accepts it.
		TestSupport.confirm();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0512-67510286", dial.getDataString());

		detail.findViewById(R.id.data_address).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(maps, map.getComponent());
		// The query holds latitude, then longitude, then the place name in parentheses.
		assertTrue(map.getDataString(), map.getDataString().contains("q=31.3262,120.6265(拙政园)"));
	}

	@Test
	public void commentsOfAPlaceListAndAPostedOneIsListedAndCounted() {
		// Opens a catering detail by merchant id; its comment label shows the loaded count, 评论(1).
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CateDetailActivity.class).putExtra("id", "00863205101");
		CateDetailActivity detail = start(CateDetailActivity.class, open);
		waitFor(() -> "平江苏帮菜馆".equals(text(detail, R.id.data_name)));
		assertTrue(text(detail, R.id.data_traffictips).contains("松鼠桂鱼"));
		assertEquals("评论(1)", text(detail, R.id.comment));
		detail.findViewById(R.id.comment).performClick();
		Intent toComments = shadowOf(detail).getNextStartedActivity();
		ComplaintActivity comments = start(ComplaintActivity.class, toComments);
		ListView lv = comments.findViewById(R.id.list);
		waitFor(() -> rows(lv).getCount() == 1);

		// Submitting while logged out starts LoginActivity first. A result for that login request,
		// delivered after loggedIn, makes the comments screen go on to the post form.
		comments.findViewById(R.id.complaint_submit).performClick();
		Intent toLogin = shadowOf(comments).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		TestSupport.loggedIn(10001);
		shadowOf(comments).receiveResult(toLogin, 101, null);
		Intent toPost = shadowOf(comments).getNextStartedActivity();
		ComplaintRefuseActivity post = start(ComplaintRefuseActivity.class, toPost);
		((RatingBar) post.findViewById(R.id.ratingbar)).setRating(4);
		((EditText) post.findViewById(R.id.content)).setText("环境雅致，虾仁鲜嫩，值得再来。");
		// cur sends four stars and a text of more than ten characters. The form finishes with
		// RESULT_OK and a complaint_count of 2, one more than before.
		post.findViewById(R.id.cur).performClick();
		waitFor(post::isFinishing);
		assertEquals(ComplaintRefuseActivity.RESULT_OK, shadowOf(post).getResultCode());
		assertEquals(2, shadowOf(post).getResultIntent().getIntExtra("complaint_count", 0));

		// Passing the form's own result back makes the list reload with the new comment as row 0.
		// The back press then returns a result that raises the detail's label to 评论(2).
		shadowOf(comments).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("环境雅致，虾仁鲜嫩，值得再来。", ((Complaint) rows(lv).getItem(0)).content);
		comments.onBackPressed();
		shadowOf(detail).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
		assertEquals("评论(2)", text(detail, R.id.comment));

		// With an id the server does not know, once the dialog closes neither the picture nor the
		// comment button starts anything.
		CateDetailActivity gone = start(CateDetailActivity.class, new Intent(open).putExtra("id", "00863205999"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the server has no such merchant
		gone.findViewById(R.id.data_icon).performClick();
		gone.findViewById(R.id.comment).performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void commentsPageAtTheFoot() {
		// Type 2 with the id of 虎丘: ten comments on the first page, and one more after the scroll
		// to the foot.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
				.putExtra("id", "0086320502").putExtra("title", "虎丘").putExtra("type", 2);
		ComplaintActivity comments = start(ComplaintActivity.class, open);
		ListView lv = comments.findViewById(R.id.list);
		waitFor(() -> rows(lv).getCount() == 10);
		scrollToFoot(lv);
		waitFor(() -> rows(lv).getCount() == 11);
		comments.onBackPressed();
		assertFalse(shadowOf(comments).getResultIntent().hasExtra("complaint_count")); // nothing posted: the detail keeps its count
	}

	@Test
	public void shopHotelAndEntertainmentCellsListTheirKindAndOpenItsDetail() {
		// Parallel arrays indexed by c: the list and detail screens, the cell in Hangzhou's grid,
		// the category prefix every row must carry, and the expected row count.
		Class<?>[][] screens = { { ShopList.class, ShopDetailActivity.class }, { HotelList.class, HotelDetailActivity.class },
				{ EntertainmentList.class, EntertainmentDetailActivity.class } };
		int[] cells = { 3, 5, 6 };
		String[] kinds = { "2", "4", "3" };
		int[] counts = { 2, 3, 2 };
		for (int c = 0; c < 3; c++) {
			Activity list = start(screens[c][0].asSubclass(Activity.class), cell("杭州", cells[c]));
			ListView lv = list.findViewById(R.id.pushListView1);
			// Copied into a local because c changes in the loop and so can't be captured by the
			// lambda below.
			int count = counts[c];
			waitFor(() -> rows(lv).getCount() == count);
			for (int i = 0; i < count; i++) {
				assertTrue(((Shops) rows(lv).getItem(i)).categoryId.startsWith(kinds[c]));
			}
			Shops first = (Shops) rows(lv).getItem(0);
			tap(lv, 0);
			Activity detail = start(screens[c][1].asSubclass(Activity.class), shadowOf(list).getNextStartedActivity());
			// The detail is checked against the first row's name and its traffic text.
			waitFor(() -> first.mercName.equals(text(detail, R.id.data_name)));
			assertTrue(text(detail, R.id.data_traffictips).contains(first.traffic));
		}
	}

	@Test
	public void offlineOnlyTheScenicCellOpens() {
		// With no active network, the catering cell (4) starts nothing and shows the
		// no_local_data_point text in a dialog, while the scenic cell (1) still opens ScenicList.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PrincipalActivity p = guide("苏州");
		GridView grid = p.findViewById(R.id.guide_cell);
		grid.performItemClick(null, 4, 0);
		assertNull(shadowOf(p).getNextStartedActivity());
		assertEquals(p.getString(R.string.no_local_data_point),
				((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		grid.performItemClick(null, 1, 0);
		assertEquals(ScenicList.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentFormAsksForStarsAndTenCharactersAndRefusesASecondComment() {
		TestSupport.loggedIn(10002);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ComplaintRefuseActivity.class)
				.putExtra("id", "0086320503").putExtra("title", "留园").putExtra("type", 2);
		// The same form for 留园 is opened twice with one login. Round 0 first passes through the
		// refusals: no stars, then a nine-character text, then a long enough text still with no
		// stars, each shown as a toast.
		for (int round = 0; round < 2; round++) {
			ComplaintRefuseActivity post = start(ComplaintRefuseActivity.class, open);
			if (round == 0) {
				post.findViewById(R.id.cur).performClick();
				assertEquals("评分不能为空!", ShadowToast.getTextOfLatestToast());
				((EditText) post.findViewById(R.id.content)).setText("九个字的评论太短了");
				post.findViewById(R.id.cur).performClick();
				assertEquals(post.getString(R.string.mismatch_comment_condition), ShadowToast.getTextOfLatestToast());
				((EditText) post.findViewById(R.id.content)).setText("冠云峰很壮观，回廊也很有味道。");
				post.findViewById(R.id.cur).performClick();
				assertEquals("评分不能为空!", ShadowToast.getTextOfLatestToast()); // text alone is not sent with score 0
			}
			((RatingBar) post.findViewById(R.id.ratingbar)).setRating(3);
			((EditText) post.findViewById(R.id.content)).setText("冠云峰很壮观，回廊也很有味道。");
			post.findViewById(R.id.cur).performClick();
			waitFor(post::isFinishing);
			// The first post finishes with RESULT_OK. The second for the same place finishes
			// RESULT_CANCELED, and its toast is the could_not_repeat_comment text.
			assertEquals(round == 0 ? ComplaintRefuseActivity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.could_not_repeat_comment),
				ShadowToast.getTextOfLatestToast());
	}
}
