/*
 * Tests AppMarketActivity against the backend. The app list loads after a retry once a host that
 * was down comes back. A download writes the apk into the market folder and ends with an install
 * intent. An installed app opens instead of downloading, and a long press on a downloaded app
 * offers to clear its file. A fourth concurrent download, or a second download of the same app, is
 * refused. storage() mounts external storage and fixes the market folder before each test.
 * hostsUp() resets any host set down. The tests read and seed the activity's adapter and
 * downloadStatusMap directly.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app market as the setting tab opens it (no extras), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppMarketActivityTest {

	/**
	 * The backend lives for the whole class; its catalogue has two apps: a game first and a
	 * weather app second.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * Set fresh before each test to the folder the downloads are expected in.
	 */
	private File market;

	@Before
	public void storage() {
		// the storage root the app picks at start (AppActiveUtil/DownloadService)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppSettings.initDownloadDir(RuntimeEnvironment.getApplication());
		// The download and the downloaded-file checks both use this folder.
		market = new File(Environment.getExternalStorageDirectory(), "kuaishou/ksappmarket");
	}

	@After
	public void hostsUp() {
		// clearVips() also brings back a host marked down with setDown, which the first test
		// relies on after its own call.
		BackendServer.clearVips();
	}

	/**
	 * Waits for exactly two apps, the size of the backend catalogue.
	 */
	private static AppMarketActivity startWithApps() throws Exception {
		final AppMarketActivity a = Robolectric.buildActivity(AppMarketActivity.class, new Intent()).setup().get();
		Await.until("app list", () -> a.adapter.getCount() == 2);
		return a;
	}

	private static GridView grid(AppMarketActivity a) {
		return (GridView) a.findViewById(R.id.main_applist_gv);
	}

	/**
	 * Calls the long-click listener directly with a null view; position is passed as both position
	 * and id.
	 */
	private static void longPress(AppMarketActivity a, int position) {
		grid(a).getOnItemLongClickListener().onItemLongClick(grid(a), null, position, position);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheAppsAndDownloadsOneToTheMarketFolderEndingInTheInstallIntent() throws Exception {
		// With the host down, the first load fails and the retry button is shown.
		BackendServer.setDown("w.tvservice.example");
		final AppMarketActivity a = Robolectric.buildActivity(AppMarketActivity.class, new Intent()).setup().get();
		final View retry = a.findViewById(R.id.refresh_btn);
		Await.until("retry button", () -> retry.getVisibility() == View.VISIBLE);
		// The host is brought back before the retry, so the retried load succeeds and the retry
		// button is hidden again.
		BackendServer.clearVips();
		retry.performClick();
		Await.until("app list", () -> a.adapter.getCount() == 2);
		assertEquals(View.GONE, retry.getVisibility());
		View row = grid(a).getAdapter().getView(0, null, grid(a));
		assertEquals("小游戏", ((TextView) row.findViewById(R.id.appname_tv)).getText().toString());

		// A click with a null view opens the app's info dialog, with name, version, update date
		// and category.
		grid(a).performItemClick(null, 0, 0);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("小游戏", text(info, R.id.appname_tv));
		assertEquals("1.2", text(info, R.id.appversion_tv));
		assertEquals("2012-05-01", text(info, R.id.appupdatetime_tv));
		assertEquals("游戏", text(info, R.id.appcategory_tv));
		Button action = (Button) info.findViewById(R.id.app_download_btn);
		assertEquals("立即下载", action.getText().toString());

		// Starting the download shows a progress dialog; the wait ends when the install intent is
		// started.
		action.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Await.until("install intent", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		File apk = new File(market, "com.example.game.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the apk path inside the market folder.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The saved file must equal the catalogue's apk byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/app_game.apk")), Files.readAllBytes(apk.toPath()));
		// After completion, the task-prefixed temporary file is gone, the progress dialog is
		// closed and no download status remains.
		assertFalse(new File(market, "task_com.example.game.apk").exists());
		assertFalse(progress.isShowing());
		assertTrue(a.downloadStatusMap.isEmpty());
	}

	@Test
	public void anInstalledAppOpensAndALongPressClearsADownloadedFile() throws Exception {
		// Registering a launcher activity for the weather package makes the second app count as
		// installed, so its button reads "open".
		ComponentName weather = new ComponentName("com.example.weather", "com.example.weather.Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weather);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weather, launcher);
		AppMarketActivity a = startWithApps();

		grid(a).performItemClick(null, 1, 1);
		Button action = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.app_download_btn);
		assertEquals("打开", action.getText().toString());
		action.performClick();
		assertEquals(weather, shadowOf(a).getNextStartedActivity().getComponent());

		// a long press on an app not downloaded offers nothing; on a downloaded one re-download or clear
		longPress(a, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		File apk = new File(market, "com.example.game.apk");
		// Writes a 3-byte file where the game's download would go, so the second long press finds
		// the app downloaded.
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		longPress(a, 0);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("清除下载文件", shadowOf(choices).getItems()[1].toString());
		// Item 1 is the clear-download option, and choosing it deletes the file.
		shadowOf(choices).clickOnItem(1);
		assertFalse(apk.exists());
	}

	@Test
	public void noMoreThanThreeDownloadsAndNoSecondDownloadOfTheSameApp() throws Exception {
		AppMarketActivity a = startWithApps();
		// three downloads running, one of them this market's first app
		a.downloadStatusMap.put(31L, 26);
		a.downloadStatusMap.put(90L, 26);
		a.downloadStatusMap.put(91L, 26);

		// The second app is not in the map, but three downloads are already running, so it is
		// refused with a toast and its dialog stays open.
		grid(a).performItemClick(null, 1, 1);
		Dialog info = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.app_download_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载任务过多，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isShowing());

		// The first app is already downloading, so its button shows a progress dialog that stays
		// at the preparing status.
		grid(a).performItemClick(null, 0, 0);
		info = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.app_download_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The pause leaves time for any background download to start, before the test checks that
		// no task file and no install intent exist.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("准备下载...", text(progress, R.id.status_tv));
		assertFalse(new File(market, "task_com.example.game.apk").exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
