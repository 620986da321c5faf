/*
 * Robolectric tests of the splash and home screens, served by the BackendRule server that all
 * tests in the class share. Work posted to the main looper runs only when a test calls idle or
 * idleFor, while backend loads are polled with Await.until, mostly through the item_name_tv texts
 * that name() reads. opens clicks an entry, checks the intent it starts and that the manifest
 * resolves it; page returns a tab's fragment view from TabPagerAdapter's cache. BackendServer,
 * ShadowDialog and ShadowToast hold static state, so tests that change it reset it before they
 * end.
 */
package com.allavel.newindex.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AppSettings;
import com.allavel.common.util.CommonUtil;
import com.allavel.kanba4tv.KanbaNew4SWActivity;
import com.allavel.kanba4tv.KanbaNewActivity;
import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.newindex.adapter.TabPagerAdapter;
import com.allavel.other.SetWallpaperActivity;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.AppMarketActivity;
import com.allavel.vodapp4tv.AssetHanjuActivity;
import com.allavel.vodapp4tv.AssetList4ChaoQingHDActivity;
import com.allavel.vodapp4tv.AssetListActivity;
import com.allavel.vodapp4tv.AssetUSActivity;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.BangDanActivity;
import com.allavel.vodapp4tv.BangDanDetailActivity;
import com.allavel.vodapp4tv.CloudPushActivity;
import com.allavel.vodapp4tv.DownloadServiceActivity;
import com.allavel.vodapp4tv.FavoriteActivity;
import com.allavel.vodapp4tv.HistoryActivity;
import com.allavel.vodapp4tv.HotActivity;
import com.allavel.vodapp4tv.KSMVActivity;
import com.allavel.vodapp4tv.KSNews4SWActivity;
import com.allavel.vodapp4tv.KSNewsActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.RankingActivity;
import com.allavel.vodapp4tv.SearchActivity;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.ShaoerActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;
import com.allavel.vodapp4tv.WelcomeActivity;
import com.selrolor.kserver.KserverLauncherActivity;

import java.io.File;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.IJettyService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start chain against the backend replacement: the splash (with its boot-ad images) opens the
 * home screen, whose four tabs fill from the backend's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * One server for the whole class: a test that changes its state has to undo the change, as
	 * homeStillShowsWhenBackendIsDown does in finally.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Test
	public void splashOpensHomeAndNextStartShowsDownloadedImage() throws Exception {
		// setup runs create, start, post-create, resume and visible, so the splash timer is
		// already counting.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(64, splashWidth(welcome)); // the bundled image on the first start
		// The home screen must start between 2900 and 3000 ms of looper time: nothing is started
		// after 2900 ms and it is there after 100 ms more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(IndexMainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it hands over to the home screen.
		assertTrue(welcome.isFinishing());

		// afp_ad.jsp names the day and night boot ads; their images land in filesDir
		for (int i = 0; i < 2; i++) { // each stored image starts a download of both; let the last one end
			// Polls until both files in filesDir are as large as the served welcome.png.
			Await.until("day and night images", () -> downloaded(welcome, AppSettings.getDay(welcome))
					&& downloaded(welcome, AppSettings.getNight(welcome)));
			Thread.sleep(300);
		}
		// A fresh splash reads the image downloaded by the first run instead of the bundled one.
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(32, splashWidth(second)); // welcome.png as served
	}

	@Test
	public void homeTabShowsBackendAssetsAndRankings() throws Exception {
		IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		// The fifth slot is waited on because the five slots fill from one reply, so once it shows
		// its name the others are filled too.
		Await.until("home data", () -> "森林小勇士".equals(name(home, R.id.index_asset05_rl)));
		String[] assets = { "星际归途", "长河往事", "海岸线", "周末欢乐汇", "森林小勇士" };
		int[] slots = { R.id.index_asset01_rl, R.id.index_asset02_rl, R.id.index_asset03_rl, R.id.index_asset04_rl,
				R.id.index_asset05_rl };
		// Slot i must show assets[i], so the order of the reply is checked along with its names.
		for (int i = 0; i < slots.length; i++)
			assertEquals(assets[i], name(home, slots[i]));
		assertEquals("本周热播", name(home, R.id.index_homebangdan01_rl));
		assertEquals("科幻专题", name(home, R.id.index_homebangdan02_rl));
		assertEquals("热播榜单", name(home, R.id.index_homeserieshot_rl));
		assertEquals("新剧速递", name(home, R.id.index_homeseriesnew_rl));
		// the ad slot is shown and the asset slots move right of it
		assertEquals(View.VISIBLE, home.findViewById(R.id.index_ad01_rl).getVisibility());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) home.findViewById(R.id.index_asset01_rl)
				.getLayoutParams();
		// With the ad slot shown, the first asset slot starts at the dp_1385 offset.
		assertEquals(home.getResources().getDimensionPixelOffset(R.dimen.dp_1385), lp.leftMargin);
		// the one-time warning, not shown again on the next start
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// After the reset getLatestDialog stays null unless a new dialog shows, so the second
		// start proves the warning is not repeated.
		ShadowDialog.reset();
		Robolectric.buildActivity(IndexMainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tabsSwitchAndFill() throws Exception {
		IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.index_viewpager);

		// Focus alone changes the page; 2 is the hot tab's position in the pager.
		home.findViewById(R.id.index_hot_tv).requestFocus(); // the D-pad on a tab flips the page
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.index_hot_tv).isSelected());
		Await.until("film list", () -> "合家欢".equals(name(home, R.id.index_hot04_rl)));
		assertEquals("本周热播", name(home, R.id.index_hot01_rl));
		// The hot tab gets four films, so the fifth slot is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.index_hot05_rl).getVisibility());

		// A click changes the page as focus does.
		home.findViewById(R.id.index_channel_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("韩剧", name(home, R.id.index_channelhanju_rl));
		assertEquals("热播", name(home, R.id.index_channelzh_rl));

		home.findViewById(R.id.index_setting_tv).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.index_settingwallpaper_rl).isShown());
		assertFalse(home.findViewById(R.id.index_hot_tv).isSelected());

		// Back returns to the home tab first; there two presses exit
		back(home);
		assertEquals(0, pager.getCurrentItem());
		// The first Back on the home tab only shows the toast; the next one finishes the screen.
		back(home);
		assertFalse(home.isFinishing());
		assertEquals("再按一次返回退出应用。", ShadowToast.getTextOfLatestToast());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeStillShowsWhenBackendIsDown() throws Exception {
		// The home screen has to come up while this host does not answer.
		BackendServer.setDown("w.tvservice.example");
		try {
			IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
			TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) home.findViewById(R.id.index_viewpager))
					.getAdapter();
			// The cache entry is null until the fragment exists, and lastLoadTime turns nonzero
			// once its request has ended, failed here.
			Await.until("home data request", () -> adapter.getCache().get(0) != null
					&& ((TabHomeFragment) adapter.getCache().get(0).get()).lastLoadTime != 0);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(home.isFinishing());
			assertTrue(home.findViewById(R.id.index_asset01_rl).isShown());
			// With no data, the slot itself stays visible while its name text is hidden.
			assertEquals(View.GONE, home.findViewById(R.id.index_asset01_rl).findViewById(R.id.item_name_tv)
					.getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.index_ad01_rl).getVisibility());
			// The history entry keeps its label without any backend data.
			assertEquals("历史记录", name(home, R.id.index_homehistory_rl));

			// offline: the notice; back online with the backend up: the home tab reloads
			ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = cm.getActiveNetworkInfo();
			// A null active network means offline; the broadcast makes the screen check
			// connectivity again.
			shadowOf(cm).setActiveNetworkInfo(null);
			home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(home.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
			// Reset before going back online here, and again in finally so the other tests get it
			// reset even when an assertion fails.
			BackendServer.clearVips();
			shadowOf(cm).setActiveNetworkInfo(online);
			home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Await.until("home data after reconnect", () -> "星际归途".equals(name(home, R.id.index_asset01_rl)));
		} finally {
			BackendServer.clearVips();
		}
	}

	/** Each entry of the home screen opens the screen start.md's table names, registered, with its extras. */
	@Test
	public void everyHomeEntryOpensARegisteredScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		// the local KServer, started as the KServer screen's toggle starts it, and registered
		Intent server = shadowOf(app).getNextStartedService();
		// Services started earlier are skipped until the IJettyService start is found.
		while (!IJettyService.class.getName().equals(server.getComponent().getClassName()))
			server = shadowOf(app).getNextStartedService();
		assertEquals("9527", server.getStringExtra("org.mortbay.ijetty.port"));
		// resolveService returns null unless the manifest registers the service, so this also
		// checks the registration.
		assertEquals(IJettyService.class.getName(), app.getPackageManager().resolveService(server, 0).serviceInfo.name);

		opens(home, home.findViewById(R.id.index_homesearch_rl), SearchActivity.class);
		opens(home, home.findViewById(R.id.index_chuanyue), KserverLauncherActivity.class);
		opens(home, home.findViewById(R.id.index_fengxiang), CloudPushActivity.class);
		opens(home, home.findViewById(R.id.index_download), DownloadServiceActivity.class);

		Await.until("home data", () -> "森林小勇士".equals(name(home, R.id.index_asset05_rl)));
		View tab = page(home, 0);
		opens(home, tab.findViewById(R.id.index_homehistory_rl), HistoryActivity.class);
		opens(home, tab.findViewById(R.id.index_homefavority_rl), FavoriteActivity.class);
		opens(home, tab.findViewById(R.id.index_homesearch_rl), SearchActivity.class);
		opens(home, tab.findViewById(R.id.index_homepianku_rl), AssetListActivity.class);
		opens(home, tab.findViewById(R.id.index_homeserieshot_rl), RankingActivity.class);
		opens(home, tab.findViewById(R.id.index_homeksnews_rl), KSNewsActivity.class);
		opens(home, tab.findViewById(R.id.index_homekanba_rl), KanbaNewActivity.class);
		// With the third-party player setting on, the same news and kanba entries open the 4SW
		// screens instead.
		AppSettings.setDefaultBoolean(app, app.getString(R.string.setting_thirdparty_videoplayer_key), true);
		opens(home, tab.findViewById(R.id.index_homeksnews_rl), KSNews4SWActivity.class);
		opens(home, tab.findViewById(R.id.index_homekanba_rl), KanbaNew4SWActivity.class);
		int[] slots = { R.id.index_asset01_rl, R.id.index_asset02_rl, R.id.index_asset03_rl, R.id.index_asset04_rl,
				R.id.index_asset05_rl };
		// Slot i must open asset ids[i] with type types[i]; slot 0 opens the single-asset screen,
		// the others the series screen.
		long[] ids = { 1001, 2001, 2002, 3001, 4001 };
		int[] types = { 10, 11, 11, 12, 13 };
		for (int i = 0; i < slots.length; i++) {
			Intent detail = opens(home, tab.findViewById(slots[i]), i == 0 ? SingleAssetActivity.class
					: SeriesAssetActivity.class);
			assertEquals(ids[i], detail.getLongExtra("assetId", 0));
			assertEquals(types[i], detail.getIntExtra("assetType", 0));
		}
		int[] rankings = { R.id.index_homebangdan01_rl, R.id.index_homebangdan02_rl, R.id.index_homeseriesnew_rl };
		String[] films = { "本周热播", "科幻专题", "经典国产" };
		for (int i = 0; i < rankings.length; i++) {
			Intent film = opens(home, tab.findViewById(rankings[i]), BangDanDetailActivity.class);
			assertEquals(films[i], film.getStringExtra("filmname"));
			// filmid follows the entry's position, from "1" to "3".
			assertEquals(String.valueOf(i + 1), film.getStringExtra("filmid"));
		}

		home.findViewById(R.id.index_channel_tv).performClick();
		tab = page(home, 1);
		opens(home, tab.findViewById(R.id.index_channelhanju_rl), AssetHanjuActivity.class);
		opens(home, tab.findViewById(R.id.index_channelzh_rl), HotActivity.class);
		opens(home, tab.findViewById(R.id.index_channelmeiju_rl), AssetUSActivity.class);
		opens(home, tab.findViewById(R.id.index_channelchildren_rl), ShaoerActivity.class);
		opens(home, tab.findViewById(R.id.index_channelhd_rl), AssetList4ChaoQingHDActivity.class);
		opens(home, tab.findViewById(R.id.index_channelmusic_rl), KSMVActivity.class);
		// the Cantonese channel has no screen; the live app is not installed, so its install offer shows
		tab.findViewById(R.id.index_channelyueyu_rl).performClick();
		tab.findViewById(R.id.index_channelkslive_rl).performClick();
		// Neither click may start any activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		home.findViewById(R.id.index_hot_tv).performClick();
		Await.until("film list", () -> "合家欢".equals(name(home, R.id.index_hot04_rl)));
		tab = page(home, 2);
		int[] hots = { R.id.index_hot01_rl, R.id.index_hot02_rl, R.id.index_hot03_rl, R.id.index_hot04_rl };
		for (int i = 0; i < hots.length; i++) {
			Intent film = opens(home, tab.findViewById(hots[i]), BangDanDetailActivity.class);
			assertEquals(String.valueOf(i + 1), film.getStringExtra("filmid"));
			assertEquals(name(home, hots[i]), film.getStringExtra("filmname"));
		}
		opens(home, tab.findViewById(R.id.index_hotall_rl), BangDanActivity.class);

		home.findViewById(R.id.index_setting_tv).performClick();
		tab = page(home, 3);
		int[] settings = { R.id.index_settinguser_rl, R.id.index_settingplayer_rl, R.id.index_settingother_rl };
		// The user, player and other entries open the settings pages 0, 1 and 4.
		int[] settingTypes = { 0, 1, 4 };
		for (int i = 0; i < settings.length; i++)
			assertEquals(settingTypes[i], opens(home, tab.findViewById(settings[i]), SettingDetailActivity.class)
					.getIntExtra("settingType", -1));
		opens(home, tab.findViewById(R.id.index_settingappmarket_rl), AppMarketActivity.class);
		opens(home, tab.findViewById(R.id.index_settingwallpaper_rl), SetWallpaperActivity.class);
		tab.findViewById(R.id.index_settingsystem_rl).performClick();
		// The system entry opens the platform settings by action, with no component, so opens()
		// cannot check it.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Clicks a home entry; the intent it starts names the screen and resolves to the app's registered one. */
	private static Intent opens(Activity home, View entry, Class<?> screen) {
		// performClick returns true only when the view has a click listener; the screen's simple
		// name is the failure message.
		assertTrue(screen.getSimpleName(), entry.performClick());
		// Work the click posted to the main looper runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// resolveActivity gives null when the manifest does not register the screen.
		ResolveInfo target = home.getPackageManager().resolveActivity(started, 0);
		assertNotNull(screen.getName() + " is not registered", target);
		assertEquals(screen.getName(), target.activityInfo.name);
		assertEquals(home.getPackageName(), target.activityInfo.packageName);
		return started;
	}

	@Test
	public void aHotListArrivingAfterTheHomeScreenClosedIsDropped() throws Exception {
		// The controller is kept so the test can drive the activity through to destroy.
		ActivityController<IndexMainActivity> c = Robolectric.buildActivity(IndexMainActivity.class).setup();
		IndexMainActivity home = c.get();
		home.findViewById(R.id.index_hot_tv).performClick();
		Await.until("film list", () -> "合家欢".equals(name(home, R.id.index_hot04_rl)));
		TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) home.findViewById(R.id.index_viewpager)).getAdapter();
		HotTabFragment hot = (HotTabFragment) adapter.getCache().get(2).get();
		// The screen is destroyed first; the refresh message then reaches the fragment's handler
		// after its activity is gone.
		c.pause().stop().destroy();
		hot.handler.sendEmptyMessage(HotMessageHandler.EV_SEND_REFRESH);
		shadowOf(Looper.getMainLooper()).idle();
		// The test passes only if the late message runs without an exception and the fragment
		// stays detached.
		assertNull(hot.getActivity());
	}

	private static View page(IndexMainActivity home, int position) {
		// Idle first so any page the pager still has to create exists in the cache.
		shadowOf(Looper.getMainLooper()).idle();
		TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) home.findViewById(R.id.index_viewpager)).getAdapter();
		// get() on the cache entry gives the fragment itself.
		return ((Fragment) adapter.getCache().get(position).get()).getView();
	}

	private static void back(Activity activity) {
		// onKeyDown is called directly, then the looper runs what the key posted, such as the
		// toast.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String name(Activity activity, int slot) {
		View v = activity.findViewById(slot);
		// Gives null when the layout has no such slot.
		return v == null ? null : ((TextView) v.findViewById(R.id.item_name_tv)).getText().toString();
	}

	private static int splashWidth(Activity activity) {
		ImageView img = (ImageView) activity.findViewById(R.id.welcome_img);
		// The bitmap's width tells which image the splash shows.
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();
	}

	private static boolean downloaded(Activity activity, String url) {
		// An empty URL, for an ad not stored yet, counts as not downloaded; otherwise the file
		// named by the URL's md5 must be as large as the served welcome.png.
		return url.length() > 0 && new File(activity.getFilesDir(), CommonUtil.md5(url)).length() == new File(
				"stubs/data/media/welcome.png").length();
	}
}
