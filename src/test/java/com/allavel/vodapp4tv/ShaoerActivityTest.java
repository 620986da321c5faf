/*
 * Drives the kids channel, opened with an empty intent, against the backend replacement. Row text
 * is read through the adapter's getView, so it does not depend on grid layout or scrolling. The
 * tests switch tabs between the song grid and the poster grid, narrow the poster grid with the
 * menu-key filter dialog, follow the chain of song players through activity results, and show the
 * retry button when both search hosts are down. After each test the list of downed hosts is
 * cleared, so one test's outage does not reach the next.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.util.Arrays;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The kids channel as the channel tab opens it (no extras), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShaoerActivityTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@After
	public void hostsUp() {
		// Puts back any host that a test marked as down with setDown.
		BackendServer.clearVips();
	}

	private static ShaoerActivity start() {
		// Goes through the full setup lifecycle, so the first tab's list load is already started
		// when this returns.
		return Robolectric.buildActivity(ShaoerActivity.class, new Intent()).setup().get();
	}

	/** The name a grid row shows. */
	private static String name(GridView grid, int position) {
		// Asks the adapter for a fresh row with no view to reuse, so the name comes from the data
		// at that position.
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(R.id.assetname_tv)).getText().toString();
	}

	private static GridView songs(Activity a) {
		// The song grid also shows the age tabs' items, as the first test reads it before any tab
		// click.
		return (GridView) a.findViewById(R.id.assetlist_childrensong_gv);
	}

	private static String total(Activity a) {
		// The total label reads "共N个", with a category prefix when a filter is applied.
		return ((TextView) a.findViewById(R.id.assetlist_total_tv)).getText().toString();
	}

	private static void tab(final ShaoerActivity a, int id, final String first) throws Exception {
		a.findViewById(id).performClick();
		// Waits on the first row's name, not just a non-zero count, because the adapter still
		// holds the previous tab's items until the new load replaces them.
		Await.until(first, () -> a.childrenSongAdapter.getCount() > 0 && first.equals(name(songs(a), 0)));
	}

	@Test
	public void eachTabShowsItsItemsAndAnAgeItemOpensItsDetail() throws Exception {
		final ShaoerActivity a = start();
		// The first age tab is expected to hold exactly one item.
		Await.until("age 1 grid", () -> a.childrenSongAdapter.getCount() > 0);
		assertEquals(1, a.childrenSongAdapter.getCount());
		assertEquals("字母儿歌", name(songs(a), 0));
		assertEquals("共1个", total(a));
		assertEquals("1-2岁", ((TextView) a.findViewById(R.id.type_tv)).getText().toString());

		// an age-grid item (pre-school asset, type 15) opens its detail screen
		songs(a).performItemClick(null, 0, 0);
		// The detail screen is recorded as started, not run, so only its intent is checked.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PreEducationAssetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(6001L, detail.getLongExtra("assetId", 0));

		tab(a, R.id.assetlist_nav_02_tv, "数字乐园");
		tab(a, R.id.assetlist_nav_03_tv, "故事小屋");
		// The children's songs tab lists its 3 songs in descending order, 儿歌3 first.
		tab(a, R.id.assetlist_nav_childrensong_tv, "儿歌3");
		assertEquals(3, a.childrenSongAdapter.getCount());
		assertEquals(Arrays.asList("儿歌3", "儿歌2", "儿歌1"), Arrays.asList(name(songs(a), 0), name(songs(a), 1), name(songs(a), 2)));
		assertEquals("共3个", total(a));
		tab(a, R.id.assetlist_nav_softmusic_tv, "童谣3");
		tab(a, R.id.assetlist_nav_baomahuli4shaoer_tv, "动画3");
		tab(a, R.id.assetlist_nav_baobaohuli4shaoer_tv, "音乐3");
		assertEquals(3, a.childrenSongAdapter.getCount());

		// the series tab fills the poster grid instead
		a.findViewById(R.id.assetlist_nav_series_tv).performClick();
		// The series tab fills a separate poster adapter, so the wait uses assetAdapter, not the
		// song adapter.
		Await.until("series grid", () -> a.assetAdapter.getCount() > 0);
		GridView series = (GridView) a.findViewById(R.id.assetlist_gv);
		// Only one of the two grids is visible: the poster grid shows and the song grid is GONE.
		assertEquals(View.VISIBLE, series.getVisibility());
		assertEquals(View.GONE, songs(a).getVisibility());
		assertEquals(11, a.assetAdapter.getCount());
		assertEquals("长河往事", name(series, 0));
		assertEquals("共11个", total(a));
	}

	@Test
	public void seriesFilterDialogNarrowsTheGrid() throws Exception {
		final ShaoerActivity a = start();
		Await.until("age 1 grid", () -> a.childrenSongAdapter.getCount() > 0);
		a.findViewById(R.id.assetlist_nav_series_tv).performClick();
		Await.until("series grid", () -> a.assetAdapter.getCount() == 11);

		// The menu key opens the filter dialog, whose view the activity keeps in filterDialogView.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		final LinearLayout categories = (LinearLayout) a.filterDialogView.findViewById(R.id.category_listview);
		Await.until("filter options", () -> categories.getChildCount() > 0);
		// The dialog holds one option for each entry of the category_shaoer string array.
		assertEquals(a.getResources().getStringArray(R.array.category_shaoer).length, categories.getChildCount());
		// Option index 1 is expected to be the pre-school category.
		TextView preschool = (TextView) categories.getChildAt(1);
		assertEquals("早教", preschool.getText().toString());

		preschool.performClick();
		// Clicking the category reloads the grid, from 11 items down to 3.
		Await.until("filtered grid", () -> a.assetAdapter.getCount() == 3);
		GridView series = (GridView) a.findViewById(R.id.assetlist_gv);
		assertEquals("字母儿歌", name(series, 0));
		// The total label takes the category as a prefix, separated by " / ".
		assertEquals("早教 / 共3个", total(a));
	}

	@Test
	public void songTapStartsThePlayerAndItsReturnPlaysTheNextSong() throws Exception {
		final ShaoerActivity a = start();
		tab(a, R.id.assetlist_nav_childrensong_tv, "儿歌3");
		ShadowActivity shadow = shadowOf(a);

		songs(a).performItemClick(null, 0, 0);
		// Songs open the player with startActivityForResult under request code 1, so their return
		// can start the next song.
		Await.until("player for song 1", () -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Intent player = started.intent;
		assertEquals(VideoPlayerV4Activity.class.getName(), player.getComponent().getClassName());
		assertEquals(Arrays.asList("http://w.video-host.example/media/sample.mp4?p=song7003"), player.getStringArrayListExtra("urls"));
		assertTrue(player.getBooleanExtra("autoPlay4shaoerMusic", false));
		assertEquals(7003L, player.getLongExtra("assetId", 0));
		// A song carries asset type 14, while the age-grid item opened the pre-school detail
		// screen instead of the player.
		assertEquals(14, player.getIntExtra("assetType", 0));
		assertEquals("儿歌3", player.getStringExtra("assetName"));

		// the player ends the song with RESULT_OK: the next song plays
		shadow.receiveResult(player, Activity.RESULT_OK, new Intent());
		// A RESULT_OK return for request code 1 starts the song one place further down the list,
		// here 儿歌2.
		Await.until("player for song 2", () -> shadow.peekNextStartedActivityForResult() != null);
		player = shadow.getNextStartedActivityForResult().intent;
		assertEquals("儿歌2", player.getStringExtra("assetName"));
		assertEquals(Arrays.asList("http://w.video-host.example/media/sample.mp4?p=song7002"), player.getStringArrayListExtra("urls"));
		assertTrue(player.getBooleanExtra("autoPlay4shaoerMusic", false));
		assertEquals("准备播放下一个内容", ShadowToast.getTextOfLatestToast());

		// the last song of the list plays without continuing
		shadow.receiveResult(player, Activity.RESULT_OK, new Intent());
		Await.until("player for song 3", () -> shadow.peekNextStartedActivityForResult() != null);
		player = shadow.getNextStartedActivityForResult().intent;
		assertEquals("儿歌1", player.getStringExtra("assetName"));
		// The default passed here is true, so this passes only if the last song's intent sets the
		// flag explicitly to false.
		assertFalse(player.getBooleanExtra("autoPlay4shaoerMusic", true));
	}

	@Test
	public void failedListLoadShowsTheRetryButton() throws Exception {
		// Both the primary and the backup search host are down, so the list load has no host left
		// to fall back to.
		BackendServer.setDown("solr.video-host.example");
		BackendServer.setDown("baksolr.video-host.example");
		final ShaoerActivity a = start();
		final View retry = a.findViewById(R.id.refresh_btn);
		Await.until("retry button", () -> retry.getVisibility() == View.VISIBLE);
		assertEquals(0, a.childrenSongAdapter.getCount());
		// The failed load also shows the network problem toast.
		assertEquals(a.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());

		// The hosts come back before the retry, so the same activity can load the list without
		// being recreated.
		BackendServer.clearVips();
		retry.performClick();
		Await.until("age 1 grid", () -> a.childrenSongAdapter.getCount() > 0);
		// After a successful load the retry button is hidden again.
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals("字母儿歌", name(songs(a), 0));
	}
}
