/*
 * Tests the scenic area screens against the test guide server. The map downloads and stores its
 * database and tiles, draws sights and the best route, answers taps with a sight panel and draws a
 * GPS marker. The auto guide starts narration when a position enters a broadcast point. The
 * picture wall opens sight details whose narration plays, pauses, yields to a call and is kept on
 * storage. Setup clears the city's storage and the MapGPSManager instance, so each test downloads
 * afresh. Media players are fake, recorded in players, and drawing is checked through
 * Robolectric's recording canvas.
 */
package com.obnolia.playmate.ui;

import static com.obnolia.playmate.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.TestSupport;
import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.db.DatabaseManager;
import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.image.BitmapCache;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.MapUtils;
import com.obnolia.playmate.db.dao.impl.ScenicMapDAOImpl;
import com.obnolia.playmate.db.model.ScenicRegionMap;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.citytour.scenicspots.SightWallActivity;
import com.obnolia.playmate.ui.map.MapParams;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The scenic area: its map, the auto guide, the picture wall and a sight's narration. */
@RunWith(RobolectricTestRunner.class)
public class ScenicAreaTest {

	private static final String SCENIC = "0086320501";
	private static final String DATA = "/0086/32/05/01/Data";
	/**
	 * Every player the test creates, in order, added by the create listener set in setUp; index 0
	 * is the first one.
	 */
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
	/**
	 * The last map opened, kept so a test can drive its lifecycle, as the auto-guide test does
	 * when closing it.
	 */
	private ActivityController<ScenicMapActivity> mapScreen;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.startApp();
		// a device that holds nothing of this city yet, and a GPS manager of this run's application
		DatabaseManager.getInstance().closeDataBase();
		TestSupport.delete(new File(FileConstants.PRODUCT_FILE_PATH + "/0086"));
		Field gps = MapGPSManager.class.getDeclaredField("instance");
		gps.setAccessible(true);
		gps.set(null, null);
		// Every data source reports a 2000 ms duration with no preparation delay, so players can
		// start at once and progress can advance.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void mapShowsItsTilesSightsAndBestRouteAndIsStored() {
		ScenicMapActivity activity = openMap();
		View map = activity.findViewById(R.id.map_view);
		File tile = new File(FileConstants.PRODUCT_FILE_PATH + DATA + "/Pic/" + SCENIC + "_layer1_1-1.jpg");
		// The first tile on storage and in the bitmap cache shows the map was downloaded, stored
		// and loaded.
		waitFor(() -> tile.exists() && BitmapCache.getInstance().getBitmap(tile.getName()) != null);
		ScenicRegionMap stored = storedMap();
		// The stored database holds six normal sights and six broadcast points.
		assertEquals(6, stored.normalSights.size());
		assertEquals(6, stored.broadcasts.size());

		// The best route is drawn at first and produces line paints; clicking its button hides it,
		// leaving none on the next draw.
		assertTrue(draw(map).getLinePaintHistoryCount() > 0);
		activity.findViewById(R.id.btn_best_route).performClick();
		assertEquals(0, draw(map).getLinePaintHistoryCount());

		// tap turns the sight's rectangle centre into screen coordinates. The panel must then name
		// that sight, and its details button passes the same sight on.
		Sight sight = stored.normalSights.get(2);
		tap(map, sight);
		View panel = activity.findViewById(R.id.scenic_panle);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(sight.name, ((TextView) panel.findViewById(R.id.scenic_name)).getText().toString());
		panel.findViewById(R.id.details_btn).performClick();
		assertEquals(sight, shadowOf(activity).getNextStartedActivity().getParcelableExtra("sight"));
	}

	/** A tablet shows the opening layer inside margins: a tap, the sight's panel and the fix's marker fall where the sight is drawn. */
	@Test
	@Config(qualifiers = "w1280dp-h1000dp")
	public void onALayerNarrowerThanTheScreenTapPanelAndMarkerFallOnTheSight() {
		ScenicMapActivity activity = openMap();
		View map = activity.findViewById(R.id.map_view);
		waitFor(() -> storedMap() != null);
		// On this large screen the display is bigger than the layer, so half the difference is the
		// margin on each side.
		int marginX = (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
		int marginY = (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
		assertTrue(marginX > 0 && marginY > 0);
		Sight sight = storedMap().normalSights.get(2);
		tap(map, sight);
		View panel = activity.findViewById(R.id.scenic_panle);
		assertEquals(sight.name, ((TextView) panel.findViewById(R.id.scenic_name)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MapParams.MAP_DISPLAY_WIDTH, map.getWidth());
		View box = ((ViewGroup) panel).getChildAt(0);
		// The panel box's centre must fall on the sight's centre divided by 2, plus marginX,
		// within one pixel. For example, rectangX 400 and rectangW 100 give (400 + 50) / 2 = 225
		// plus marginX.
		assertEquals((sight.rectangX + sight.rectangW / 2) / 2 + marginX, box.getLeft() + box.getWidth() / 2, 1);

		TestSupport.fix(sight.latitude, sight.longitude);
		activity.findViewById(R.id.btn_gps).performClick();
		activity.findViewById(R.id.btn_best_route).performClick(); // the route's arrows move the recorded canvas
		Point at = MapUtils.convertToCurrentPointOnCurrentLevelMap(MapGPSManager.getInstance(activity).getGPSLocation());
		Bitmap point = BitmapFactory.decodeResource(activity.getResources(), R.drawable.point);
		// The marker is drawn with its top-left at the converted point, shifted by the margins,
		// minus half the bitmap's size, so it is centred on the position.
		String marker = "drawable/point at (" + (at.x + marginX - point.getWidth() / 2) + "," + (at.y + marginY - point.getHeight() / 2) + ")";
		assertTrue(draw(map).getDescription().contains(marker));
	}

	@Test
	public void locateMeShowsAFixInsideTheAreaAndSaysWhenOutside() {
		ScenicMapActivity activity = openMap();
		View map = activity.findViewById(R.id.map_view);
		waitFor(() -> storedMap() != null);
		Sight sight = storedMap().normalSights.get(0);
		// A position at a sight lies inside the area, so the locate button draws the point marker.
		TestSupport.fix(sight.latitude, sight.longitude);
		activity.findViewById(R.id.btn_gps).performClick();
		assertTrue(draw(map).getDescription().contains("drawable/point"));

		// These coordinates lie outside the area: a toast says so, and the marker is no longer
		// drawn.
		TestSupport.fix(30.28, 120.15);
		activity.findViewById(R.id.btn_gps).performClick();
		assertEquals(activity.getString(R.string.current_location_is_not_in_scenic), ShadowToast.getTextOfLatestToast());
		assertFalse(draw(map).getDescription().contains("drawable/point"));
	}

	@Test
	public void autoGuideSwitchedOnStartsTheNarrationOfTheBroadcastPointAFixEnters() {
		AudioService service = startAudioService();
		ScenicMapActivity activity = openMap();
		waitFor(() -> storedMap() != null);
		CheckBox autoGuide = activity.findViewById(R.id.btn_auto_guide);
		autoGuide.performClick();
		// MapParams.AUTO_GUIDE_OPENED is a static flag, so the check covers both the box and the
		// shared state.
		assertTrue(autoGuide.isChecked() && MapParams.AUTO_GUIDE_OPENED);
		Sight sight = storedMap().normalSights.get(3);
		TestSupport.fix(sight.latitude, sight.longitude);
		// Entering the sight's broadcast point must make AudioService take it as the current sight
		// and the first player really play.
		waitFor(() -> sight.equals(service.getCurrentSight()) && !players.isEmpty() && players.get(0).isReallyPlaying());

		mapScreen.pause().stop().destroy(); // closed, the map takes no more fixes
		Sight next = storedMap().normalSights.get(1);
		TestSupport.fix(next.latitude, next.longitude);
		assertEquals(sight, service.getCurrentSight());
	}

	@Test
	public void autoGuideIsOnWhenAFixIsThereAtOpeningAndSwitchedOffPlaysNothing() throws Exception {
		startAudioService();
		// A position already exists before the map opens, so auto guide starts checked even though
		// this position lies outside the area.
		TestSupport.fix(30.28, 120.15);
		ScenicMapActivity activity = openMap();
		CheckBox autoGuide = activity.findViewById(R.id.btn_auto_guide);
		assertTrue(autoGuide.isChecked());
		waitFor(() -> storedMap() != null);
		autoGuide.performClick();
		assertEquals(activity.getString(R.string.closed_auto_play_audio), ShadowToast.getTextOfLatestToast());
		Sight sight = storedMap().normalSights.get(3);
		TestSupport.fix(sight.latitude, sight.longitude);
		// There is no event to wait for, so a fixed pause gives any narration time to start before
		// checking that none was created.
		Thread.sleep(500);
		assertTrue(players.isEmpty());
	}

	@Test
	public void pictureWallListsTheSightsAndAPictureOpensOne() {
		SightWallActivity wall = openWall();
		GridView grid = wall.findViewById(R.id.grid);
		assertEquals(6, grid.getAdapter().getCount());
		// Position 2 opens the sight whose id is the scenic id followed by 003.
		Intent detail = tapOnWall(wall, 2);
		assertEquals(SightDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(SCENIC + "003", ((Sight) detail.getParcelableExtra("sight")).sightId);
	}

	@Test
	public void narrationPlaysPausesResumesAroundACallAndIsKept() throws Exception {
		startAudioService();
		SightWallActivity wall = openWall();
		Intent intent = tapOnWall(wall, 2);
		SightDetailActivity detail = Robolectric.buildActivity(SightDetailActivity.class, intent).setup().get();
		ImageButton play = detail.findViewById(R.id.play_pause);
		String path = DATA + "/3/" + SCENIC + "003_24Kbps.mp3";
		File kept = new File(FileConstants.PRODUCT_FILE_PATH + path);
		// A selected play button means playback started; the file existing shows the streamed
		// narration was also stored.
		waitFor(() -> play.isSelected() && kept.exists());
		assertEquals(DataSource.toDataSource("http://audio.example:88/" + path), players.get(0).getDataSource());
		// The server must also receive a report naming this sight's id.
		waitFor(() -> server.GuideServer.reports().contains("\"scenicSpotId\":\"" + SCENIC + "003\""));
		// Moves the looper clock on by a second, so timed progress updates can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ProgressBar progress = detail.findViewById(R.id.play_progress_bar);
		waitFor(() -> progress.getProgress() > 0);

		play.performClick();
		waitFor(() -> !play.isSelected() && players.get(0).getState() == ShadowMediaPlayer.State.PAUSED);
		play.performClick();
		waitFor(play::isSelected);

		TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing is set on the telephony shadow and broadcast, which pauses playback. Returning
		// the shadow to idle resumes playback with no further broadcast.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		detail.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		waitFor(() -> !play.isSelected());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitFor(play::isSelected);

		// Minimising finishes the detail screen but keeps playing. The wall's back view then shows
		// as a speaker that reopens the detail.
		detail.findViewById(R.id.minimize_btn).performClick();
		assertTrue(detail.isFinishing() && players.get(0).isReallyPlaying());
		ImageView speaker = wall.findViewById(R.id.back);
		assertEquals(View.VISIBLE, speaker.getVisibility());
		speaker.performClick();
		Intent reopened = shadowOf(wall).getNextStartedActivity();
		detail = Robolectric.buildActivity(SightDetailActivity.class, reopened).setup().get();
		// Closing ends the player and hides the speaker. Only one player was ever created, so the
		// reopened screen made no second one.
		detail.findViewById(R.id.close_btn).performClick();
		waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END && speaker.getVisibility() == View.GONE);
		assertEquals(1, players.size());
	}

	@Test
	public void aNarrationOnStoragePlaysFromItsFile() throws Exception {
		startAudioService();
		File file = new File(FileConstants.PRODUCT_FILE_PATH + DATA + "/3/" + SCENIC + "003_24Kbps.mp3");
		file.getParentFile().mkdirs();
		// Any bytes at the narration's path count as stored, so the player gets the file path
		// instead of a server address.
		Files.write(file.toPath(), new byte[]{1});
		Robolectric.buildActivity(SightDetailActivity.class, tapOnWall(openWall(), 2)).setup();
		waitFor(() -> !players.isEmpty() && players.get(0).isReallyPlaying());
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), players.get(0).getDataSource());
	}

	@Test
	public void withoutNetworkAMapNotStoredIsRefusedAndAStoredAreaOpensFromStorage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later in the same test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ScenicMapActivity activity = openMap();
		// With no network and nothing stored, opening the map only shows the failure toast.
		assertEquals(activity.getString(R.string.get_scenic_map_data_failed), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		File tile = new File(FileConstants.PRODUCT_FILE_PATH + DATA + "/Pic/" + SCENIC + "_layer1_1-1.jpg");
		openMap();
		waitFor(() -> tile.exists() && storedMap() != null);
		// With the area stored, the network is cut again. The map draws the tile from its file,
		// and the wall still lists six sights.
		shadowOf(cm).setActiveNetworkInfo(null);
		View map = openMap().findViewById(R.id.map_view);
		assertTrue(draw(map).getDescription().contains("Bitmap for file:" + tile.getPath()));
		assertEquals(6, ((GridView) openWall().findViewById(R.id.grid)).getAdapter().getCount());
	}

	private ScenicMapActivity openMap() {
		Intent intent = new Intent().putExtra(ScenicMapActivity.KEY_SCENIC_ID, SCENIC).putExtra(ScenicMapActivity.KEY_SCENIC_NAME, "拙政园");
		mapScreen = Robolectric.buildActivity(ScenicMapActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return mapScreen.get();
	}

	private SightWallActivity openWall() {
		// The wall takes plain string keys and the map takes the activity's constants; both name
		// the same area.
		Intent intent = new Intent().putExtra("scenicRegionId", SCENIC).putExtra("cityItemName", "拙政园");
		SightWallActivity wall = Robolectric.buildActivity(SightWallActivity.class, intent).setup().get();
		GridView grid = wall.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		return wall;
	}

	private Intent tapOnWall(SightWallActivity wall, int position) {
		GridView grid = wall.findViewById(R.id.grid);
		grid.performItemClick(null, position, position);
		return shadowOf(wall).getNextStartedActivity();
	}

	private AudioService startAudioService() {
		// Creates the service and delivers one start command (flags 0, start id 1) before any
		// screen plays narration.
		return Robolectric.buildService(AudioService.class).create().startCommand(0, 1).get();
	}

	private ScenicRegionMap storedMap() {
		// Reads the map straight from the area's database on storage, so null means it is not
		// stored yet.
		return new ScenicMapDAOImpl(FileUtils.getScenicFilePathFromSD(FileUtils.getScenicDBPath(SCENIC))).getScenicRegionMapByScenicId(SCENIC);
	}

	/** A finger on the middle of the sight, at the layer shown, from the map's centre the view starts on. */
	private static void tap(View map, Sight sight) {
		// The layer shown is scaled by 2 to the power of minus its index, so index 1 gives 0.5.
		// The view starts centred, so half the layer's overflow beyond the display is subtracted;
		// when the layer is narrower, that amount is negative and adds the margin.
		float scale = (float) Math.pow(2, -MapParams.CURRENT_LAYER_INDEX);
		float x = (sight.rectangX + sight.rectangW / 2) * scale - (MapParams.MAP_WIDTH - MapParams.MAP_DISPLAY_WIDTH) / 2;
		float y = (sight.rectangY + sight.rectangH / 2) * scale - (MapParams.MAP_HEIGHT - MapParams.MAP_DISPLAY_HEIGHT) / 2;
		// DOWN and UP at the same point, 10 ms apart, make a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static ShadowLegacyCanvas draw(View view) {
		// A canvas without a bitmap records its draw calls; the shadow exposes them as line-paint
		// counts and a text description.
		Canvas canvas = new Canvas();
		view.draw(canvas);
		return Shadow.extract(canvas);
	}
}
