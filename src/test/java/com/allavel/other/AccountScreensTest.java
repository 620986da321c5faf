/*
 * Robolectric tests that drive the account-related screens end to end against the backend held up
 * by the class rule: the about page's detection and complaint dialogs, the login activity, the
 * wallpaper grid and its VIP dialog, the ad web page, and the service the home screen starts. Each
 * test builds its activity through Robolectric and clicks views by id. It then waits with Await
 * for work that runs off the main thread before it asserts on views, toasts, started intents or
 * stored settings. All tests share the backend and the application's settings, so the After method
 * removes the VIP records a test adds. The wallpaper tests rely on the grid holding exactly three
 * entries.
 */
package com.allavel.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AppSettings;
import com.allavel.common.SystemConfigService;
import com.allavel.common.util.CommonUtil;
import com.allavel.login.LoginActivity;
import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.LoadADActivity;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.net.InetAddress;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The about page, the login screen, the wallpapers and their VIP gate, the ad page and the site configuration. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * One backend serves the whole class; the tests use its hosts, such as w.video-host.example
	 * and service5.media.example, and its accounts tester/secret1 and viewer/secret2.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * The Robolectric application is passed to every AppSettings call and used to read
	 * preferences, so a value set in one step can be read back directly by the asserts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void hostsUp() {
		// Removes the VIP entries registered with BackendServer.setVip, so the VIP user of one
		// test is not still VIP in the next.
		BackendServer.clearVips();
	}

	/**
	 * The cast fails with ClassCastException if the id names a view that is not a TextView, and
	 * findViewById gives null, so a NullPointerException, if the id is absent under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutPageListsEachDetectionResultAndSendsAComplaint() throws Exception {
		// settingType 4 opens the page that carries the about row.
		SettingDetailActivity other = Robolectric.buildActivity(SettingDetailActivity.class,
				new Intent(app, SettingDetailActivity.class).putExtra("settingType", 4)).setup().get();
		other.findViewById(R.id.setting_other_about_rl).performClick();
		// The about row only sends an intent and Robolectric does not start it, so the test builds
		// KSAboutActivity from that intent itself.
		Intent started = shadowOf(other).getNextStartedActivity();
		KSAboutActivity about = Robolectric.buildActivity(KSAboutActivity.class, started).setup().get();
		// Runs work posted to the main looper so the version label is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("版本 1.0（1）", text(about.getWindow().getDecorView(), R.id.ksapp_versionname));

		// Only service5's host is marked down, so the six rows checked in the loop below answer
		// 连接正常 and service5 alone reports 连接失败.
		BackendServer.setDown("service5.media.example");
		about.findViewById(R.id.ksapp_detectione_btn).performClick();
		// dialogView holds the view of the detection dialog the button just opened, and its rows
		// are read from it directly.
		View rows = about.dialogView;
		// service5's state label becomes visible once its check ends; the wait treats that as the
		// sign that every check is done.
		Await.until("every detection", () -> rows.findViewById(R.id.state_service5).getVisibility() == View.VISIBLE);
		// The serviceconfig row names the page server by the address its host resolves to, so the
		// expected text is built with the same lookup instead of a fixed IP.
		assertEquals("页面服务器 " + InetAddress.getByName("w.video-host.example").getHostAddress(), text(rows, R.id.text_serviceconfig));
		for (int id : new int[] { R.id.state_serviceconfig, R.id.state_url, R.id.state_singleassetserviceprefix,
				R.id.state_service, R.id.state_service1, R.id.state_service4 })
			assertEquals("连接正常", text(rows, id));
		assertEquals("连接失败", text(rows, R.id.state_service5));
		// A finished check hides its progress bar, and this also holds for the failed row.
		assertEquals(View.GONE, rows.findViewById(R.id.bar_service5).getVisibility());

		about.findViewById(R.id.ksapp_complain_btn).performClick();
		// The complaint button opens a list dialog. Item 1 picks a reason, and the dialog's view
		// is then used as the EditText for the free text.
		AlertDialog complain = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(complain).clickOnItem(1);
		((EditText) shadowOf(complain).getView()).setText("画面卡住了");
		complain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The complaint is sent off the main thread, so the test waits for the toast before it
		// compares the text.
		Await.until("the complaint answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits until the grid adapter holds three wallpapers; the positions 0, 1 and 2 used by the
	 * tests assume this count.
	 */
	private static AdapterView<?> wallpapers(SetWallpaperActivity activity) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.wallpaper_gv);
		Await.until("the wallpapers", () -> grid.getAdapter().getCount() == 3);
		return grid;
	}

	private static boolean marked(AdapterView<?> grid, int position) {
		// Builds a fresh cell from the adapter instead of reading a laid-out child, so the mark
		// reflects the adapter's state even when the grid was never laid out.
		View cell = grid.getAdapter().getView(position, null, grid);
		return cell.findViewById(R.id.wallpaperResult_rl).getVisibility() == View.VISIBLE;
	}

	@Test
	public void firstWallpaperIsFreeAndTheOthersAskForVip() throws Exception {
		// A non-empty path is stored first, so the assert below proves that the free pick cleared
		// it to "".
		AppSettings.setAppWallpaperUrl(app, "/data/old-wallpaper");
		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		AdapterView<?> grid = wallpapers(activity);

		// Position 0 is free: without any login it clears the wallpaper path, stores result 0 and
		// marks cell 0.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", AppSettings.getAppWallpaperUrl(app));
		assertEquals(0, AppSettings.getResult(app).intValue());
		assertTrue(marked(grid, 0));

		// With nobody logged in, position 1 opens the VIP dialog with the vip_dialog text and
		// leaves the path and result as the free pick set them.
		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog vip = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.vip_dialog), text(vip.getWindow().getDecorView(), R.id.vip_tv));
		assertEquals("", AppSettings.getAppWallpaperUrl(app));
		assertEquals(0, AppSettings.getResult(app).intValue());
		// The dialog's button leads to SettingDetailActivity with settingType 0, the page that
		// holds the login form.
		vip.findViewById(R.id.btn_post).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingDetailActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("settingType", -1));
	}

	@Test
	public void loginScreenBindsAVipUserWhoseWallpaperApplies() throws Exception {
		// The VIP end lies one day (86400000 ms) ahead, so the account is VIP during the test and
		// the stored end time can be compared exactly.
		long vipEnd = System.currentTimeMillis() + 86400000L;
		BackendServer.setVip("viewer", vipEnd);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ksusername)).setText("viewer");
		((EditText) login.findViewById(R.id.kspassword)).setText("nope");
		// The first try uses a wrong password; the expected toast ends with a space and must match
		// exactly.
		login.findViewById(R.id.login_btn).performClick();
		Await.until("the login answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败,请检查用户名密码是否填写正确! ", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.kspassword)).setText("secret2");
		login.findViewById(R.id.login_btn).performClick();
		// A good login finishes the activity after it stores the VIP end; the history preferences
		// keep no password.
		Await.until("the account page", () -> login.isFinishing());
		assertEquals(vipEnd, AppSettings.getVipEndTime(app));
		assertFalse(app.getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE).contains("his_password"));
		Intent account = shadowOf(login).getNextStartedActivity();
		// The account intent carries a userinfo bundle whose usename entry is the login name. The
		// page built from it shows that name and the VIP row.
		assertEquals("viewer", account.getBundleExtra("userinfo").getString("usename"));
		SettingDetailActivity page = Robolectric.buildActivity(SettingDetailActivity.class, account).setup().get();
		assertEquals("viewer", text(page.getWindow().getDecorView(), R.id.setting_cloudshare_username));
		assertEquals(View.VISIBLE, page.findViewById(R.id.vip).getVisibility());

		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		AdapterView<?> grid = wallpapers(activity);
		// For a VIP user, position 2 downloads the image into the cache dir under the MD5 of its
		// URL, and the stored wallpaper path becomes that file's path.
		grid.performItemClick(null, 2, 2);
		File file = new File(app.getCacheDir(), CommonUtil.md5("http://w.video-host.example/media/wallpaper.png"));
		// The download runs off the main thread, so the test waits on the stored path and only
		// then checks the file size, result 2 and the mark.
		Await.until("the wallpaper", () -> file.getPath().equals(AppSettings.getAppWallpaperUrl(app)));
		assertTrue(file.length() > 0);
		assertEquals(2, AppSettings.getResult(app).intValue());
		assertTrue(marked(grid, 2));
	}

	@Test
	public void loginScreenMarksAUserWithoutVipLoggedInForTheWallpaperGate() throws Exception {
		// tester gets no VIP entry in this test, so the login only marks the user as logged in
		// without VIP.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ksusername)).setText("tester");
		((EditText) login.findViewById(R.id.kspassword)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		Await.until("the account page", () -> login.isFinishing());
		// Builds the account page from the intent the login started, so the wallpaper screen opens
		// after the same steps as in the VIP test above.
		Robolectric.buildActivity(SettingDetailActivity.class, shadowOf(login).getNextStartedActivity()).setup();

		SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		wallpapers(activity).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog vip = ShadowDialog.getLatestDialog();
		// A logged-in user without VIP gets the no_vip text and a button asking how to open VIP,
		// unlike the vip_dialog text shown when nobody is logged in.
		assertEquals(app.getString(R.string.no_vip), text(vip.getWindow().getDecorView(), R.id.vip_tv));
		assertEquals("如何开通VIP ?", text(vip.getWindow().getDecorView(), R.id.btn_post));
	}

	@Test
	public void adPageShowsProgressAndReloadsAfterAnError() {
		// The page URL travels as the url extra and is loaded when the activity is created.
		String url = "http://w.video-host.example/media/poster.png";
		LoadADActivity activity = Robolectric.buildActivity(LoadADActivity.class,
				new Intent(app, LoadADActivity.class).putExtra("url", url)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.wv);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.loadad_rl);
		// The progress bar has no id and is taken as the container's last child, so a view added
		// after it in the layout would break this lookup.
		ProgressBar bar = (ProgressBar) container.getChildAt(container.getChildCount() - 1);

		// The WebView callbacks are driven by hand through the shadow, since Robolectric's WebView
		// loads nothing; 40 percent then shows on the bar.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		// An error, here code -2 with a host lookup message, hides the page and shows the refresh
		// button.
		shadow.getWebViewClient().onReceivedError(web, -2, "host lookup", url);
		View refresh = activity.findViewById(R.id.refresh_btn);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		// Refresh hides itself and calls reload once. The page shows again and the bar hides only
		// after a start, 100 percent progress and a finish.
		refresh.performClick();
		assertEquals(View.GONE, refresh.getVisibility());
		assertEquals(1, shadow.getReloadInvocations());
		shadow.getWebViewClient().onPageStarted(web, url, null);
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		shadow.getWebViewClient().onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void homeScreenStartsTheSiteConfigServiceWhichStoresTheSites() {
		// The site configuration preference is absent at the start, so the stored value below can
		// only come from the service.
		assertNull(app.getSharedPreferences(app.getString(R.string.siteConfigPref), Context.MODE_PRIVATE).getString("key", null));
		Robolectric.buildActivity(IndexMainActivity.class).setup();
		// The home screen may start several services, so the loop skips ahead to the
		// SystemConfigService start; if none comes, the next call gives null and the loop fails
		// with NullPointerException.
		Intent start = shadowOf(app).getNextStartedService();
		while (!SystemConfigService.class.getName().equals(start.getComponent().getClassName()))
			start = shadowOf(app).getNextStartedService();
		// The intent must resolve, which shows that the manifest declares the service.
		assertNotNull(app.getPackageManager().resolveService(start, 0));
		// Robolectric does not run started services, so the service is created here. After
		// onCreate the preference holds text with sitea's code and a match pattern with an escaped
		// dot.
		Robolectric.buildService(SystemConfigService.class, start).create();
		String stored = app.getSharedPreferences(app.getString(R.string.siteConfigPref), Context.MODE_PRIVATE).getString("key", "");
		assertTrue(stored, stored.contains("<code>sitea</code>") && stored.contains("<match>videosite-c\\.example/</match>"));
	}
}
