/*
 * Checks the series detail screen, built as SeriesAssetActivity but used through its
 * AssetInfoActivity type, against the backend. It covers the shown fields, related assets and vote
 * counts, and the resume prompt taken from a stored last-played entry. It also covers adding and
 * removing a favourite, the refusal for an unbound cloud account, a single vote, the QR dialog,
 * the episode list, and the player's source fallback. open() waits for the asset and for the
 * related-assets answer, so no background reply lands in a later test. clickPlay() and
 * clickedPlayer() poll for the started activity, because the play intent only appears after the
 * looper runs posted work.
 */
package com.allavel.newindex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.service.FavoriteService;
import com.allavel.videoplayer.VideoPlayerV4Activity;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.TwoCodeDialogActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen as the home screen opens it (extras "assetId" long, "assetType" int). */
@RunWith(RobolectricTestRunner.class)
public class AssetDetailTest {

	/**
	 * Votes and favourites persist for the whole class, so each test that changes state uses its
	 * own asset id: 1001, 1002 and 1003.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * This is the Robolectric application, used for settings, preferences and shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Always builds SeriesAssetActivity, even for type-10 assets such as 1001 to 1003. It waits
	 * until the asset is set and its name is non-empty before returning.
	 */
	private AssetInfoActivity open(long assetId, int assetType) throws Exception {
		Intent i = new Intent(app, SeriesAssetActivity.class);
		i.putExtra("assetId", assetId);
		i.putExtra("assetType", assetType);
		final AssetInfoActivity a = Robolectric.buildActivity(SeriesAssetActivity.class, i).setup().get();
		// A non-empty name shows the fields have been bound, not just that the asset object
		// exists.
		Await.until("asset loaded", () -> a.getAsset() != null && text(a, R.id.assetname_tv).length() > 0);
		// the related assets load on their own thread; waiting for them keeps their answer out of the next test
		Await.until("related assets", () -> ((GridView) a.findViewById(R.id.relationAsset_gv)).getAdapter() != null
				|| a.findViewById(R.id.relation_null_rl).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Does not trim, so expected strings must match exactly, including embedded line breaks and
	 * spaces.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the poster has a click listener; the wait is labelled as waiting for the episode
	 * list, and a click before the listener is attached would do nothing.
	 */
	private static Intent clickPlay(final Activity a) throws Exception {
		final View poster = a.findViewById(R.id.assetimage_rl);
		Await.until("episode list", () -> poster.hasOnClickListeners());
		poster.performClick();
		// The one-element array lets the lambda keep the intent it took from the queue, because a
		// lambda cannot assign a local variable.
		final Intent[] started = new Intent[1];
		Await.until("player started", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void detailShowsTheBackendsAsset() throws Exception {
		// Asset 2001 of type 11 is the series whose fields, source and 570 votes come from the
		// backend data.
		final AssetInfoActivity a = open(2001L, 11);
		assertEquals("长河往事", text(a, R.id.assetname_tv));
		assertEquals("点播：8,800次", text(a, R.id.assetinfo01_tv));
		assertEquals("更新至3集", text(a, R.id.assetupdte_tv));
		assertEquals("站点A", text(a, R.id.assetinfo_source_tv));
		final GridView related = (GridView) a.findViewById(R.id.relationAsset_gv);
		Await.until("related assets", () -> related.getAdapter() != null && related.getAdapter().getCount() > 0);
		// The first related asset must share the opened asset's type, 11.
		assertEquals(11, ((AssetInfo) related.getAdapter().getItem(0)).getAssetType());
		Await.until("vote counts", () -> text(a, R.id.vote02_tv).length() > 0);
		// The count text carries its own line break and double space, which is why text() does not
		// trim.
		assertEquals("570人\n投  票", text(a, R.id.vote02_tv));
	}

	@Test
	public void resumePromptNamesTheWatchedEpisode() throws Exception {
		// Stores a last-played entry for asset 2001 whose value pairs an item id with episode
		// index 3, before the screen opens.
		AppSettings.setAppPreference(app, app.getString(R.string.lastplayassetitem), "2001", "200103,3");
		AssetInfoActivity a = open(2001L, 11);
		assertEquals("观看至第3集", text(a, R.id.assetTotal));
		// With a stored position, clicking the poster shows a resume prompt instead of starting
		// the player.
		a.findViewById(R.id.assetimage_rl).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已观看至第3集", shadowOf(prompt).getMessage().toString());
		// Asset 2001 has 3 episodes, as its "updated to 3" label shows, so episode 3 is the last
		// and the next-episode button is hidden.
		assertEquals("no 下一集 after the last episode", View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void favouriteIsAddedAndRemoved() throws Exception {
		final AssetInfoActivity a = open(1001L, 10);
		View button = a.findViewById(R.id.assetfavoritebtn_ll);
		assertEquals("收藏", text(a, R.id.assetinfo_favorite_tv));
		button.performClick();
		Await.until("added", () -> "取消收藏".equals(text(a, R.id.assetinfo_favorite_tv)));
		// The favourite is kept locally under the asset id as the key, and removing it deletes
		// that key.
		assertTrue(app.getSharedPreferences(FavoriteService.prefsName, 0).contains("1001"));
		button.performClick();
		Await.until("removed", () -> "收藏".equals(text(a, R.id.assetinfo_favorite_tv)));
		assertFalse(app.getSharedPreferences(FavoriteService.prefsName, 0).contains("1001"));
	}

	@Test
	public void favouriteOfAnUnboundCloudAccountIsRefused() throws Exception {
		// Cloud sharing is switched on with a user name that has no binding on the backend.
		AppSettings.setCloudShareUsername(app, "tester");
		AppSettings.setCloudShareEnabled(app, true);
		final AssetInfoActivity a = open(1002L, 10);
		a.findViewById(R.id.assetfavoritebtn_ll).performClick();
		// The toast arrives only after the backend check, hence the wait.
		Await.until("login notice", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("云享账号 tester 已与您的设备解除绑定，您的操作无法进行云同步", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(a, R.id.assetinfo_favorite_tv));
		// After the refusal, the label stays unchanged and no local favourite is written.
		assertFalse(app.getSharedPreferences(FavoriteService.prefsName, 0).contains("1002"));
	}

	@Test
	public void voteIsCountedOnce() throws Exception {
		// The permission is granted before the screen opens, so the voting flow runs with
		// READ_PHONE_STATE available.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		final AssetInfoActivity a = open(1003L, 10);
		Await.until("vote counts", () -> text(a, R.id.vote02_tv).length() > 0);
		assertEquals("170人\n投  票", text(a, R.id.vote02_tv));
		a.findViewById(R.id.btn_ding).performClick();
		// The up-vote raises the count from 170 to 171.
		Await.until("vote", () -> text(a, R.id.vote02_tv).startsWith("171人"));
		assertTrue(text(a, R.id.vote01_tv).startsWith("88%"));
		// A second vote of the other kind is refused with the already-voted toast, and the count
		// stays at 171.
		a.findViewById(R.id.btn_cai).performClick();
		// Runs the posted work so that the toast is shown before it is read.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(a.getString(R.string.alreadyvote), ShadowToast.getTextOfLatestToast());
		assertTrue(text(a, R.id.vote02_tv).startsWith("171人"));
	}

	@Test
	public void qrCodeOpensTheTwoCodeDialog() throws Exception {
		AssetInfoActivity a = open(2001L, 11);
		// The QR button starts TwoCodeDialogActivity with a mobile page address for this asset's
		// type and id in "twoCodeStr".
		a.findViewById(R.id.assettwocode_ll).performClick();
		Intent qr = shadowOf(a).getNextStartedActivity();
		assertEquals(TwoCodeDialogActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("http://w.video-host.example/webservice/mobile/asset.jsp?assettype=11&assetid=2001&showtime=&idx=1", qr.getStringExtra("twoCodeStr"));
		// Builds the dialog from that same intent, so its title and QR image are checked as the
		// user would see them; a dialog that finished itself would fail the first check.
		Activity dialog = Robolectric.buildActivity(TwoCodeDialogActivity.class, qr).setup().get();
		assertFalse(dialog.isFinishing());
		assertEquals("《 长河往事 》", text(dialog, R.id.twocode_title));
		assertNotNull(((ImageView) dialog.findViewById(R.id.twocode_img)).getDrawable());
	}

	@Test
	public void episodeListPlaysTheChosenEpisode() throws Exception {
		// Asset 4001 of type 13 has three episodes.
		AssetInfoActivity a = open(4001L, 13);
		a.findViewById(R.id.assetnumberbtn_ll).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(AssetItemActivity.class.getName(), list.getComponent().getClassName());
		final AssetItemActivity items = Robolectric.buildActivity(AssetItemActivity.class, list).setup().get();
		final GridView grid = (GridView) items.findViewById(R.id.assetitem_list_gv);
		Await.until("episodes", () -> grid.getAdapter() != null && grid.getCount() == 3);
		// Clicks position 1, the second episode; the player intent carries item 400102 and idx 2,
		// so idx counts from one.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent play = clickedPlayer(items);
		assertEquals(400102L, play.getLongExtra("itemId", 0));
		assertEquals(2L, play.getLongExtra("idx", 0));
	}

	/**
	 * Polls for the next started activity the same way clickPlay() does, but without waiting for a
	 * poster listener.
	 */
	private static Intent clickedPlayer(final Activity a) throws Exception {
		final Intent[] started = new Intent[1];
		Await.until("player started", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/** A source whose page the backend cannot resolve: the player offers the other sources. */
	@Test
	public void unresolvablePlayUrlOffersTheOtherSources() throws Exception {
		// Asset 2002 offers three sources.
		AssetInfoActivity a = open(2002L, 11);
		a.findViewById(R.id.assetsourcebtn_ll).performClick();
		// The source list appears in a PopupWindow, taken from the application's shadow.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView sources = (ListView) popup.getContentView();
		assertEquals(3, sources.getCount());
		// Choosing the third source updates the source label to that site.
		sources.performItemClick(sources.getAdapter().getView(2, null, sources), 2, 2);
		assertEquals("站点C", text(a, R.id.assetinfo_source_tv));
		// Starts the player with the play intent from clickPlay(). The backend cannot resolve this
		// source's page, so the player titles a dialog with the no-address message and lists the
		// other two sources. The player stays open.
		final Activity player = Robolectric.buildActivity(VideoPlayerV4Activity.class, clickPlay(a)).setup().get();
		Await.until("source dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "暂时无法获取播放地址，请尝试选择其他来源".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, dialog.getItems().length);
		assertEquals("站点A", dialog.getItems()[0].toString());
		assertFalse(player.isFinishing());
	}
}
