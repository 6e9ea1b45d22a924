/*
 * Tests the upgrade offered from the home screen. The test server offers a newer package,
 * confirming the dialog downloads it into a temporary file, and a finished package at the final
 * path is then sent to the system installer. Setup deletes both files, so each test lays out its
 * own leftovers: half a download to resume, a partial file longer than the package, or a package
 * already downloaded.
 */
package com.obnolia.playmate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.obnolia.playmate.ui.HomePageActivity;
import com.obnolia.playmate.ui.upgrade.ApkUpgrade;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * apk is where a finished package ends up and where the install intent points; tmp holds a
	 * download still in progress.
	 */
	private final File apk = new File(ApkUpgrade.HIKER_APK_DOWNLOAD_PATH);
	private final File tmp = new File(ApkUpgrade.HIKER_APK_DOWNLOADING_PATH);

	@Before
	public void setUp() {
		TestSupport.startApp();
		apk.delete();
		tmp.delete();
		// Creates the folder so a test can write leftovers before the app runs.
		apk.getParentFile().mkdirs();
	}

	/** 首页检查更新, 等到提示对话框出来后点确定 */
	private static AlertDialog homeOffersUpdateAndIsAccepted() {
		Robolectric.buildActivity(HomePageActivity.class).setup();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// confirm returns the dialog, so a caller can check the message it showed.
		return TestSupport.confirm();
	}

	private void assertInstallIntentForTheApk() {
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void newerVersionIsOfferedAndACutDownloadResumes() throws Exception {
		byte[] served = Files.readAllBytes(Paths.get("target/guide-server/apk/playmate-2.apk"));
		Files.write(tmp.toPath(), Arrays.copyOf(served, served.length / 2)); // 上次下载到一半
		homeOffersUpdateAndIsAccepted();
		TestSupport.waitFor(apk::exists);
		// The whole served file must match, so the resumed download appended exactly the missing
		// second half.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertFalse(tmp.exists());
		assertInstallIntentForTheApk();
	}

	@Test
	public void leftoverLongerThanTheApkIsNotInstalled() throws Exception {
		long served = Files.size(Paths.get("target/guide-server/apk/playmate-2.apk"));
		Files.write(tmp.toPath(), new byte[(int) served + 1]); // left by an older, bigger package: the server answers 416
		homeOffersUpdateAndIsAccepted();
		// There is no event to wait for, so the looper is idled for two seconds to give any wrong
		// install time to be queued.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertFalse(apk.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void alreadyDownloadedVersionIsOfferedForInstallAtOnce() throws Exception {
		// A one-byte file at the final path counts as already downloaded. The dialog shows the
		// downloaded message and install follows with no temporary file.
		Files.write(apk.toPath(), new byte[] {1});
		AlertDialog offer = homeOffersUpdateAndIsAccepted();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.soft_downloaded),
				shadowOf(offer).getMessage().toString());
		assertInstallIntentForTheApk();
		assertFalse(tmp.exists());
	}
}
