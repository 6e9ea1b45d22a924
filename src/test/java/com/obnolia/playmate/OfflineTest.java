package com.obnolia.playmate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.db.DatabaseManager;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.DownloadDBImpl;
import com.obnolia.playmate.db.IDownLoadDB;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.cityguide.cells.ScenicList;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicDetailActivity;
import com.obnolia.playmate.ui.outline.downloadservice.Constant;
import com.obnolia.playmate.ui.outline.downloadservice.DownInfo;
import com.obnolia.playmate.ui.outline.downloadservice.DownLoadServices;
import com.obnolia.playmate.ui.outline.module.DownCenterAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The offline guide: the catalogue, download, pause and continue, unpack, offline browsing, delete. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	private static final File HANGZHOU = new File(FileConstants.PRODUCT_FILE_PATH + "/0086/33/01");

	@Before
	public void setUp() throws Exception {
		TestSupport.startApp();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		clean();
	}

	/** Packages, their records and open city databases outlive a test: each test starts and ends without them. */
	@After
	public void clean() throws Exception {
		DatabaseManager.getInstance().closeDataBase();
		IDownLoadDB<CityDown> records = DBFactory.getIDownLoadDB();
		Stream.concat(records.getDowningList().stream(), records.getDownFinishList().stream())
				.forEach(d -> records.deleteDowningTask(d.getId()));
		TestSupport.delete(new File(FileConstants.PRODUCT_FILE_PATH + "/0086"));
		TestSupport.delete(new File(FileConstants.PRODUCT_FILE_PATH + "/down"));
	}

	/** The catalogue lists the server's cities; 杭州 downloads after the Wi-Fi warning, is unpacked and listed as finished. */
	@Test
	public void downloadCity() {
		PrincipalActivity main = outlineTab();
		startService(main);
		ListView catalogue = main.findViewById(R.id.pushListView1);
		assertNotNull(row(catalogue, R.id.textView2, "苏州"));
		download(catalogue, "杭州");
		TestSupport.waitFor(() -> "杭州解压完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream() // progress, reported in steps
				.filter(i -> Constant.DOWN_ACTION_STATUS.equals(i.getAction()))
				.filter(i -> "下载中".equals(((DownInfo) i.getSerializableExtra("downinfo")).errorMsg)).count() > 10);
		assertTrue(new File(HANGZHOU, "00863301.db").isFile());
		page(main, R.id.radio2);
		assertNotNull(row(main.findViewById(R.id.downFinishView1), R.id.textView2, "杭州"));
		assertEquals("已完成", ((Button) row(catalogue, R.id.textView2, "杭州").findViewById(R.id.button1)).getText().toString());
	}

	/** 8414 rules: with a fix near 杭州 that city comes first; Enter in the search box lists only the matching city. */
	@Test
	public void catalogueNearestFirstAndSearch() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.obnolia.playmate.gps.receiver.baidu")
				.putExtra("latitude", 30.25).putExtra("longitude", 120.16)); // as GPSService sends a fix
		shadowOf(Looper.getMainLooper()).idle();
		PrincipalActivity main = outlineTab();
		ListView catalogue = main.findViewById(R.id.pushListView1);
		DownCenterAdapter cities = (DownCenterAdapter) TestSupport.rows(catalogue);
		assertEquals(2, cities.getCount());
		assertEquals("杭州", cities.getItem(0).dataName);
		EditText search = main.findViewById(R.id.search);
		search.setText("苏");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key
		TestSupport.waitFor(() -> cities.getCount() == 1);
		assertEquals("苏州", cities.getItem(0).dataName);
	}

	/** B8: a download asked for while the service was not running is taken up when the service starts. */
	@Test
	public void serviceResumesUnfinishedDownload() {
		PrincipalActivity main = outlineTab();
		download(main.findViewById(R.id.pushListView1), "杭州");
		assertEquals(1, DBFactory.getIDownLoadDB().getDownTaskStatus("863301"));
		startService(main);
		TestSupport.waitFor(() -> DBFactory.getIDownLoadDB().getDownFinishList().size() == 1);
	}

	/** A package unpacked ahead of one still waiting leaves just the waiting row, with no blank row after it. */
	@Test
	public void unpackedCityLeavesTheWaitingRowAlone() {
		PrincipalActivity main = outlineTab();
		download(main.findViewById(R.id.pushListView1), "杭州");
		download(main.findViewById(R.id.pushListView1), "苏州");
		page(main, R.id.radio1);
		LinearLayout rows = main.findViewById(R.id.downIngView1).findViewById(R.id.root);
		assertEquals(2, rows.getChildCount());
		DownInfo unpacked = new DownInfo(); // as UNZipComand reports the end of 苏州, the first row
		unpacked.mode = DBFactory.getIDownLoadDB().getDowningList().stream().filter(d -> "苏州".equals(d.dataName)).findFirst().get();
		unpacked.mode.setStatus(DownInfo.FINISH_UNZIP);
		main.sendBroadcast(new Intent(Constant.DOWN_ACTION_STATUS).putExtra("downinfo", unpacked));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getChildCount());
		assertEquals("杭州", ((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
	}

	/** A pause stops the transfer with part of the file kept; continue asks for the rest by Range and the package unpacks. */
	@Test
	public void pauseThenContinue() throws Exception {
		PrincipalActivity main = outlineTab();
		startService(main);
		File zip = new File(FileConstants.PRODUCT_FILE_PATH + "/down/00863301.zip");
		View ing = main.findViewById(R.id.downIngView1);
		Button button;
		int logged = serverLog().length();
		// the download thread writes its progress under this lock: holding it keeps the thread before its first bytes
		synchronized (DownloadDBImpl.class) {
			download(main.findViewById(R.id.pushListView1), "杭州");
			TestSupport.waitFor(() -> serverLog().indexOf("GET /packages/00863301.zip -> 200", logged) > 0);
			page(main, R.id.radio1);
			button = ing.findViewById(R.id.button1);
			button.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		TestSupport.waitFor(() -> DBFactory.getIDownLoadDB().getDownTaskStatus("863301") == 3);
		long part = zip.length();
		assertTrue(part > 0 && part < 100000);
		assertEquals("继续", button.getText().toString());
		button.performClick();
		TestSupport.waitFor(() -> DBFactory.getIDownLoadDB().getDownFinishList().size() == 1);
		assertTrue(serverLog().indexOf("GET /packages/00863301.zip bytes=" + part + "- -> 206", logged) > 0);
		assertFalse(zip.exists());
	}

	/** Offline, a finished city opens its guide; without network its scenic list and a detail come from the package; delete removes it. */
	@Test
	public void browseOfflineThenDelete() {
		new CityDBInitCommand().execute(); // SplashActivity sends it as command 4101
		PrincipalActivity main = outlineTab();
		startService(main);
		download(main.findViewById(R.id.pushListView1), "杭州");
		TestSupport.waitFor(() -> DBFactory.getIDownLoadDB().getDownFinishList().size() == 1);
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		page(main, R.id.radio2);
		ListView finished = main.findViewById(R.id.downFinishView1);
		finished.performItemClick(row(finished, R.id.textView2, "杭州"), 0, 0);
		TestSupport.waitFor(() -> main.findViewById(R.id.guide_cell) != null);
		GridView cells = main.findViewById(R.id.guide_cell);
		cells.performItemClick(null, 1, 1); // the scenic cell
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals("00863301", list.getStringExtra("city_id"));
		Activity scenics = Robolectric.buildActivity(ScenicList.class, list).setup().get();
		ListView scenicList = scenics.findViewById(R.id.pushListView1);
		TestSupport.waitFor(() -> scenicList.getChildCount() > 1);
		View first = row(scenicList, R.id.textView1, "西湖");
		scenicList.performItemClick(first, scenicList.indexOfChild(first), 0);
		Intent detail = shadowOf(scenics).getNextStartedActivity();
		Activity scenic = Robolectric.buildActivity(ScenicDetailActivity.class, detail).setup().get();
		assertEquals("西湖", TestSupport.text(scenic, R.id.data_name));

		PrincipalActivity tab = outlineTab();
		page(tab, R.id.radio2);
		ListView done = tab.findViewById(R.id.downFinishView1);
		done.getOnItemLongClickListener().onItemLongClick(done, row(done, R.id.textView2, "杭州"), 0, 0);
		TestSupport.confirm();
		TestSupport.waitFor(() -> !HANGZHOU.exists());
		assertTrue(DBFactory.getIDownLoadDB().getDownFinishList().isEmpty());
		assertEquals(0, TestSupport.rows(done).getCount());
	}

	/** Offline and no package: the scenic list opens the city database copied from assets/tmp.db and lists nothing. */
	@Test
	public void offlineListWithoutPackage() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity scenics = Robolectric.buildActivity(ScenicList.class, new Intent().putExtra("city_id", "00863301")).setup().get();
		assertTrue(new File(HANGZHOU, "00863301.db").isFile());
		assertEquals(0, TestSupport.rows(scenics.findViewById(R.id.pushListView1)).getCount());
	}

	private static PrincipalActivity outlineTab() {
		PrincipalActivity main = TestSupport.tab(4).get();
		TestSupport.waitFor(() -> ((ListView) main.findViewById(R.id.pushListView1)).getChildCount() > 2);
		return main;
	}

	/** The offline tab's own radio0…radio2 (the menu beside it has buttons of the same ids). */
	private static void page(PrincipalActivity main, int radio) {
		((View) main.findViewById(R.id.SlidingGroup).getParent()).findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** OutLineFragment starts the service by its action; Robolectric only records that, so the test creates it. */
	private static void startService(PrincipalActivity main) {
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(Constant.DOWN_ACTION_PRE, service.getAction());
		Robolectric.buildService(DownLoadServices.class, service).create();
	}

	/** The download button, its confirmation and the warning shown off Wi-Fi (the default network is mobile). */
	private static void download(ListView catalogue, String city) {
		row(catalogue, R.id.textView2, city).findViewById(R.id.button1).performClick();
		TestSupport.confirm();
		TestSupport.confirm();
	}

	private static View row(ListView list, int nameId, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(nameId);
			if (t != null && name.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String serverLog() {
		try {
			return new String(Files.readAllBytes(Paths.get("target/guide-server.log")), "UTF-8");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
