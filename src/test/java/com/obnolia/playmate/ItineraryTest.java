/*
 * Drives the itinerary screens under Robolectric: the travel tab's buttons, suggestions, the
 * create and edit forms, the item editors, the list menu and sync. Results are checked through the
 * intents the screens start and through what the itinerary database holds afterwards. Helpers
 * write a one-item itinerary straight into the database, find a travel-list row by name and open
 * that row's edit menu. start builds whatever activity an intent names, so a test follows the app
 * from screen to screen. Database checks go through DBFactory.getItineraryDB, and asynchronous
 * loads and syncs are awaited with waitFor.
 */
package com.obnolia.playmate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.IItineraryDB;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.common.CityListActivity;
import com.obnolia.playmate.ui.itinerary.*;
import com.obnolia.playmate.ui.itinerary.items.*;
import com.obnolia.playmate.ui.user.LoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Itineraries: suggestions, create, plan the days, my list and sync. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

	/**
	 * Used to build explicit intents, and in the sync test cast to OneByOneApplication to send the
	 * login broadcast.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Same start as the city guide tests: the app first, then the city table that
		// getCityByName reads.
		TestSupport.startApp();
		new CityDBInitCommand().execute(); // SplashActivity sends it as command 4101
	}

	/**
	 * Opens tab index 1 and waits until button1, the first of the tab's buttons the tests click,
	 * exists.
	 */
	private static PrincipalActivity travelTab() {
		PrincipalActivity main = TestSupport.tab(1).get();
		TestSupport.waitFor(() -> main.findViewById(R.id.button1) != null);
		return main;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** An itinerary of one scenic item on its first day, 09:00 for two hours. */
	private static long trip(String name, String date) {
		// The info row is written first because the route insert needs the id it returns. Cities
		// are stored as ';'-ended lists, the same form the create test types as 苏州;.
		ItineraryInfo info = new ItineraryInfo();
		info.itineraryName = name;
		info.startDate = date;
		info.arrivalCityName = "苏州;";
		info.arrivalCityId = "00863205;";
		long id = DBFactory.getItineraryDB().updateOrInsertItineraryInfo(info);
		RouteItem item = new RouteItem();
		item.itemType = 5;
		item.name = "拙政园";
		item.startTime = "09:00";
		item.tourTime = "2:00";
		// Added as day 1 on the start date, so each seeded itinerary holds exactly one route,
		// which the hotel test counts.
		DBFactory.getItineraryDB().insertOrUpdateRoute(item, id, 1, date, false);
		return id;
	}

	/**
	 * The travel list is the fragment hosted in R.id.root of the main activity.
	 */
	private static TravelListFragment list(PrincipalActivity main) {
		return (TravelListFragment) main.getSupportFragmentManager().findFragmentById(R.id.root);
	}

	private static View row(TravelListFragment list, String name) {
		// Matches rows by itinerary name and builds a new view for that position, so its flags
		// reflect the adapter's current data. Returns null when no row has the name, which the
		// delete checks rely on.
		ListView l = list.getView().findViewById(android.R.id.list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (name.equals(((ItineraryInfo) l.getAdapter().getItem(i)).itineraryName)) {
				return l.getAdapter().getView(i, null, l);
			}
		}
		return null;
	}

	private static void menu(TravelListFragment list, String name, int action) {
		// In these tests textView2 opens the modify form, textView3 deletes after a confirm, and
		// textView1 is followed by waiting for no new itineraries.
		row(list, name).findViewById(R.id.edit).performClick();
		list.getView().findViewById(R.id.edit_itinerary_menu).findViewById(action).performClick();
	}

	private static int picture(ImageView v) {
		// Returns the drawable resource id the image was created from, so pictures are compared by
		// id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void suggestionsOfACity() throws Exception {
		PrincipalActivity main = travelTab();
		main.findViewById(R.id.button1).performClick();
		SuggestActivity suggest = start(shadowOf(main).getNextStartedActivity());
		ListView list = suggest.findViewById(R.id.list);
		// Waits for more than two rows so that row 1 exists to be read.
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 2);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("苏州园林两日游", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.dest_item_img_3, picture(first.findViewById(R.id.imageView1)));
		assertEquals(View.VISIBLE, first.findViewById(R.id.suggest_item).getVisibility());
		// The click passes the suggestion as the Model extra with itinerary id 901, the same id
		// the next test opens.
		list.performItemClick(first, 1, 1);
		Intent open = shadowOf(suggest).getNextStartedActivity();
		assertEquals(SuggestItineraryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(901, ((ItineraryInfo) open.getSerializableExtra("Model")).itineraryId);

		// The view button asks for a city; delivering Hangzhou reloads the list to three rows,
		// with 西湖经典一日游 at row 1.
		suggest.findViewById(R.id.view).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(suggest).getNextStartedActivityForResult();
		assertEquals(CityListActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(suggest).receiveResult(pick.intent, CityListActivity.RESULT_OK,
				new Intent().putExtra("city", new CityDB().getCityByName("杭州")));
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && "西湖经典一日游".equals(((TextView)
				list.getAdapter().getView(1, null, list).findViewById(R.id.textView1)).getText().toString()));
	}

	@Test
	public void suggestedItineraryShowsItsDaysAndCopies() throws Exception {
		// The same suggestion that the previous test finds listed for 苏州, built by hand.
		ItineraryInfo model = new ItineraryInfo();
		model.itineraryId = 901;
		model.itineraryName = "苏州园林两日游";
		model.arrivalCityName = "苏州";
		model.arrivalCityId = "00863205";
		SuggestItineraryActivity detail = start(new Intent(app, SuggestItineraryActivity.class).putExtra("Model", model));
		ListView days = detail.findViewById(R.id.list);
		TestSupport.waitFor(() -> days.getAdapter() != null);
		View title = days.getAdapter().getView(0, null, days);
		assertEquals(R.drawable.head_icon_05, picture(title.findViewById(R.id.imageView1)));
		assertEquals(R.drawable.itinerary_feed_3, shadowOf(title.getBackground()).getCreatedFromResId());
		// Two sections, one per day of the suggestion.
		assertEquals(2, ((ItineraryAdapter) TestSupport.rows(days)).getSections().length);
		View train = days.getAdapter().getView(1, null, days);
		assertEquals("苏州到达：2026-05-01 06:25", ((TextView) train.findViewById(R.id.time2)).getText().toString());
		View hotel = days.getAdapter().getView(5, null, days);
		assertEquals("离店：2026-05-02 08:00", ((TextView) hotel.findViewById(R.id.time2)).getText().toString());

		// Row 2 opens a place by its dataId; button2 then opens the comments with the suggestion
		// id passed as a string.
		days.performItemClick(null, 2, 2);
		assertEquals("0086320501", shadowOf(detail).getNextStartedActivity().getStringExtra("dataId"));
		detail.findViewById(R.id.button2).performClick();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComplaintActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("901", comments.getStringExtra("id"));

		// button1 opens the create form with a copy. Confirming it stores the copy with a negative
		// id, eight route items over two days, and the suggestion screen finishes.
		detail.findViewById(R.id.button1).performClick();
		Intent confirm = shadowOf(detail).getNextStartedActivity();
		ItineraryInfo copy = (ItineraryInfo) confirm.getSerializableExtra(CreateItineraryActivity.ITINERARY_INFO);
		start(confirm).findViewById(R.id.cur).performClick();
		ItineraryDetail stored = DBFactory.getItineraryDB().getItinerary(copy.itineraryId);
		assertTrue(stored.itineraryId < 0);
		assertEquals(8, stored.routes);
		assertEquals(2, stored.itineraryRoutes.size());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void unknownSuggestionShowsTheError() throws Exception {
		ItineraryInfo model = new ItineraryInfo();
		model.itineraryId = 999;
		SuggestItineraryActivity detail = start(new Intent(app, SuggestItineraryActivity.class).putExtra("Model", model));
		// The loading view hidden means the request ended. An error toast is shown, and button1
		// then starts nothing.
		TestSupport.waitFor(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertNotNull(ShadowToast.getLatestToast());
		detail.findViewById(R.id.button1).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void createAnItineraryAndMoveItsDays() throws Exception {
		PrincipalActivity main = travelTab();
		main.findViewById(R.id.button2).performClick();
		CreateItineraryActivity create = start(shadowOf(main).getNextStartedActivity());
		((EditText) create.findViewById(R.id.editText0)).setText("周末");
		AutoCompleteTextView city = create.findViewById(R.id.editText1);
		// Typing 苏 narrows the city suggestions to fewer than ten, with 苏州 first; the field then
		// takes the ';'-ended form the itinerary stores.
		city.append("苏");
		TestSupport.waitFor(() -> city.getAdapter().getCount() < 10);
		assertEquals("苏州", city.getAdapter().getItem(0).toString());
		city.setText("苏州;");
		create.findViewById(R.id.cur).performClick();
		Intent edit = shadowOf(create).getNextStartedActivity();
		assertEquals(EditeItineraryActivity.class.getName(), edit.getComponent().getClassName());
		// The editor intent's itinerary_id extra names the itinerary just created.
		ItineraryInfo made = DBFactory.getItineraryDB().getItineraryInfo(edit.getLongExtra("itinerary_id", 0));
		assertEquals("00863205;", made.arrivalCityId);
		assertEquals(1, ((ListView) start(edit).findViewById(R.id.list)).getCount());

		// Seeds an itinerary dated 2099-01-10, reloads the list with onResume and opens its modify
		// form. onDateSet counts months from 0, so (2099, 0, 13) moves day 1 to 2099-01-13.
		long id = trip("改日期", "2099-01-10");
		TravelListFragment list = list(main);
		list.onResume();
		menu(list, "改日期", R.id.textView2);
		CreateItineraryActivity modify = start(shadowOf(main).getNextStartedActivity());
		modify.onDateSet(null, 2099, 0, 13);
		modify.findViewById(R.id.cur).performClick();
		assertEquals("2099-01-13", DBFactory.getItineraryDB().getItinerary(id).itineraryRoutes.get(0).scheduleDate);
	}

	@Test
	public void planTheDaysWithItemsOfEachKind() throws Exception {
		long id = trip("周末", "2099-05-01");
		EditeItineraryActivity editor = start(new Intent(app, EditeItineraryActivity.class).putExtra("itinerary_id", id));
		// Seven passes, one per popup button btn_0 to btn_6. Each opens an item form for result,
		// fills its name field (number for the first, startcity for the rest), saves with cur and
		// hands the form's result back to the editor.
		for (int i = 0; i < 7; i++) {
			editor.findViewById(R.id.edit_btn).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_0 + i).performClick();
			ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
			Activity item = start(request.intent);
			((TextView) item.findViewById(i == 0 ? R.id.number : R.id.startcity)).setText("项目" + i);
			item.findViewById(R.id.cur).performClick();
			shadowOf(editor).receiveResult(request.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
		}
		// The seeded item and the seven added span two days. The second item of day 1 is of type 6
		// and starts at 11:30, after the seeded 09:00 item with its 2:00 tour time, with a special
		// time of 15:30 that day.
		ItineraryDetail d = DBFactory.getItineraryDB().getItinerary(id);
		assertEquals(2, d.itineraryRoutes.size());
		RouteItem traffic = d.itineraryRoutes.get(0).routeItems.get(1);
		assertEquals(6, traffic.itemType);
		assertEquals("11:30", traffic.startTime);
		assertEquals("2099-05-01 15:30", traffic.specialDate + " " + traffic.specialTime);
		assertEquals(7, d.itineraryRoutes.get(1).routeItems.get(3).itemType);

		ListView list = editor.findViewById(R.id.list);
		// Nine rows across the two days; selecting row 7 and idling shows the floating day header
		// with 2099-05-02 第2天.
		assertEquals(9, list.getCount());
		list.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.dayIndex2).getVisibility());
		assertEquals("2099-05-02 第2天", TestSupport.text(editor, R.id.dayIndex2_1));

		// cur leaves the editor for the nearby screen, and its nearby list fragment is attached.
		editor.findViewById(R.id.cur).performClick();
		ItineraryEnterNearbyActivity nearby = start(shadowOf(editor).getNextStartedActivity());
		assertNotNull(nearby.getSupportFragmentManager().findFragmentById(R.id.nearbyListFragment));
	}

	@Test
	public void placeNamesAndTrainNumbersAreLookedUp() throws Exception {
		long id = trip("查找", "2099-04-01");
		// Type 5 editor: the first suggestion for the partial name 拙政 is taken, and the saved
		// route, read back by the id in the result extra, carries that place's id.
		EditCommonActivity scenic = start(new Intent(app, EditCommonActivity.class)
				.putExtra("type", 5).putExtra("itinerary_id", id).putExtra("start_date", "2099-04-01"));
		AutoCompleteTextView name = scenic.findViewById(R.id.startcity);
		name.setText("拙政");
		TestSupport.waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() > 0);
		name.setText(name.getAdapter().getItem(0).toString());
		scenic.findViewById(R.id.cur).performClick();
		long route = shadowOf(scenic).getResultIntent().getLongExtra("result", -1);
		assertEquals("0086320501", DBFactory.getItineraryDB().getRouteItem(route).id);

		// Spinner position 1 switches the form to train lookup; once a full number is chosen, the
		// start city, arrival city and end time are filled from it.
		TrafficActivity train = start(new Intent(app, TrafficActivity.class)
				.putExtra("itinerary_id", id).putExtra("start_date", "2099-04-01"));
		((Spinner) train.findViewById(R.id.spinner1)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		AutoCompleteTextView number = train.findViewById(R.id.number);
		number.setText("G700");
		TestSupport.waitFor(() -> number.getAdapter() != null && number.getAdapter().getCount() > 1);
		number.setText("G7001");
		assertEquals("上海", TestSupport.text(train, R.id.startcity));
		assertEquals("苏州", TestSupport.text(train, R.id.arrivalcity));
		assertEquals("06:25", TestSupport.text(train, R.id.endtime));
	}

	@Test
	public void itemEndingBeforeItStartsIsNotSaved() throws Exception {
		// The hotel starts 2099-06-02 18:00 and ends the same day at 17:00, an hour earlier. The
		// form shows the error, stays open, and the itinerary keeps only its seeded route.
		long id = trip("住店", "2099-06-01");
		HotelEditActivity hotel = start(new Intent(app, HotelEditActivity.class)
				.putExtra("itinerary_id", id).putExtra("start_date", "2099-06-02").putExtra("start_time", "18:00"));
		((TextView) hotel.findViewById(R.id.startcity)).setText("平江客栈");
		((TextView) hotel.findViewById(R.id.endtime)).setText("17:00");
		((TextView) hotel.findViewById(R.id.enddate)).setText("2099-06-02");
		hotel.findViewById(R.id.cur).performClick();
		assertEquals("结束时间不能早于出发时间", ShadowToast.getTextOfLatestToast());
		assertFalse(hotel.isFinishing());
		assertEquals(1, DBFactory.getItineraryDB().getItinerary(id).routes);
	}

	@Test
	public void myListShowsProgressAndDeletes() throws Exception {
		// A trip dated today gets a visible status view and a 2099 trip does not; deleting the
		// latter through the menu and confirm removes only its row.
		trip("今天的旅行", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		trip("以后的旅行", "2099-01-01");
		TravelListFragment list = list(travelTab());
		assertEquals(View.VISIBLE, row(list, "今天的旅行").findViewById(R.id.status_view).getVisibility());
		assertEquals(View.GONE, row(list, "以后的旅行").findViewById(R.id.status_view).getVisibility());
		menu(list, "以后的旅行", R.id.textView3);
		TestSupport.confirm();
		assertNull(row(list, "以后的旅行"));
		assertNotNull(row(list, "今天的旅行"));
	}

	@Test
	public void syncAfterLoginAndAFreshInstallReceivesIt() throws Exception {
		// Created before login, so it is among the new itineraries the first sync must send.
		trip("离线时建的", "2099-02-01");
		PrincipalActivity main = travelTab();
		TravelListFragment list = list(main);
		main.findViewById(R.id.button3).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// A random user id, so separate runs don't share one user.
		long user = 1000 + new Random().nextInt(1000000);
		TestSupport.loggedIn(user);
		((OneByOneApplication) app).sendLoginSuccessBroadCast();
		shadowOf(Looper.getMainLooper()).idle();
		IItineraryDB mine = DBFactory.getItineraryDB();
		shadowOf(main).receiveResult(login.intent, LoginActivity.RESULT_OK, null);
		TestSupport.waitFor(() -> mine.getNewItinenaries().length == 0);
		assertNotNull(row(list, "离线时建的"));
		assertTrue(mine.getLastTimeStamp() > 0);

		// Next a new trip is sent through textView1, the offline trip renamed and the new one
		// deleted. button3 then syncs until no deletes or updates are pending.
		trip("登录后建的", "2099-03-01");
		list.onResume();
		menu(list, "登录后建的", R.id.textView1);
		TestSupport.waitFor(() -> mine.getNewItinenaries().length == 0);
		menu(list, "离线时建的", R.id.textView2);
		CreateItineraryActivity modify = start(shadowOf(main).getNextStartedActivity());
		((EditText) modify.findViewById(R.id.editText0)).setText("改过名的");
		modify.findViewById(R.id.cur).performClick();
		list.onResume();
		menu(list, "登录后建的", R.id.textView3);
		TestSupport.confirm();
		main.findViewById(R.id.button3).performClick();
		TestSupport.waitFor(() -> mine.getAllDelete() == null && mine.getUpdateItinenaries().length == 0);

		// Deleting this user's local files stands for a fresh install. The next sync must bring
		// back the renamed trip and not the deleted one.
		for (File f : new File(FileConstants.PRODUCT_FILE_PATH, "" + user).listFiles()) {
			f.delete();
		}
		// Reset so that the success toast awaited next can only come from this sync.
		ShadowToast.reset();
		main.findViewById(R.id.button3).performClick();
		TestSupport.waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())); // the sync's work is done
		assertNotNull(row(list, "改过名的"));
		assertNull(row(list, "登录后建的"));
	}
}
