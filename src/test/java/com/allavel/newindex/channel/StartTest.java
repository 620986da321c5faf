package com.allavel.newindex.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AppSettings;
import com.allavel.common.util.CommonUtil;
import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.newindex.adapter.TabPagerAdapter;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.WelcomeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start chain against the backend replacement: the splash (with its boot-ad images) opens the
 * home screen, whose four tabs fill from the backend's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Test
	public void splashOpensHomeAndNextStartShowsDownloadedImage() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(64, splashWidth(welcome)); // the bundled image on the first start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(IndexMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// afp_ad.jsp names the day and night boot ads; their images land in filesDir
		for (int i = 0; i < 2; i++) { // each stored image starts a download of both; let the last one end
			Await.until("day and night images", () -> downloaded(welcome, AppSettings.getDay(welcome))
					&& downloaded(welcome, AppSettings.getNight(welcome)));
			Thread.sleep(300);
		}
		WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(32, splashWidth(second)); // welcome.png as served
	}

	@Test
	public void homeTabShowsBackendAssetsAndRankings() throws Exception {
		IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		Await.until("home data", () -> "森林小勇士".equals(name(home, R.id.index_asset05_rl)));
		String[] assets = { "星际归途", "长河往事", "海岸线", "周末欢乐汇", "森林小勇士" };
		int[] slots = { R.id.index_asset01_rl, R.id.index_asset02_rl, R.id.index_asset03_rl, R.id.index_asset04_rl,
				R.id.index_asset05_rl };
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
		assertEquals(home.getResources().getDimensionPixelOffset(R.dimen.dp_1385), lp.leftMargin);
		// the one-time warning, not shown again on the next start
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.reset();
		Robolectric.buildActivity(IndexMainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tabsSwitchAndFill() throws Exception {
		IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.index_viewpager);

		home.findViewById(R.id.index_hot_tv).requestFocus(); // the D-pad on a tab flips the page
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.index_hot_tv).isSelected());
		Await.until("film list", () -> "合家欢".equals(name(home, R.id.index_hot04_rl)));
		assertEquals("本周热播", name(home, R.id.index_hot01_rl));
		assertEquals(View.GONE, home.findViewById(R.id.index_hot05_rl).getVisibility());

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
		back(home);
		assertFalse(home.isFinishing());
		assertEquals("再按一次返回退出应用。", ShadowToast.getTextOfLatestToast());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeStillShowsWhenBackendIsDown() throws Exception {
		BackendServer.setDown("w.tvservice.example");
		try {
			IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
			TabPagerAdapter adapter = (TabPagerAdapter) ((ViewPager) home.findViewById(R.id.index_viewpager))
					.getAdapter();
			Await.until("home data request", () -> adapter.getCache().get(0) != null
					&& ((TabHomeFragment) adapter.getCache().get(0).get()).lastLoadTime != 0);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(home.isFinishing());
			assertTrue(home.findViewById(R.id.index_asset01_rl).isShown());
			assertEquals(View.GONE, home.findViewById(R.id.index_asset01_rl).findViewById(R.id.item_name_tv)
					.getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.index_ad01_rl).getVisibility());
			assertEquals("历史记录", name(home, R.id.index_homehistory_rl));

			// offline: the notice; back online with the backend up: the home tab reloads
			ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = cm.getActiveNetworkInfo();
			shadowOf(cm).setActiveNetworkInfo(null);
			home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(home.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());
			BackendServer.clearVips();
			shadowOf(cm).setActiveNetworkInfo(online);
			home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Await.until("home data after reconnect", () -> "星际归途".equals(name(home, R.id.index_asset01_rl)));
		} finally {
			BackendServer.clearVips();
		}
	}

	private static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String name(Activity activity, int slot) {
		View v = activity.findViewById(slot);
		return v == null ? null : ((TextView) v.findViewById(R.id.item_name_tv)).getText().toString();
	}

	private static int splashWidth(Activity activity) {
		ImageView img = (ImageView) activity.findViewById(R.id.welcome_img);
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();
	}

	private static boolean downloaded(Activity activity, String url) {
		return url.length() > 0 && new File(activity.getFilesDir(), CommonUtil.md5(url)).length() == new File(
				"stubs/data/media/welcome.png").length();
	}
}
