/*
 * Robolectric tests of the favourite, history and combined tabs screens, plus the boot-time
 * favourite update notice, against a class-wide backend. FavoriteService's static refreshPending
 * and enabled flags are reset before each test, and a test that wants the start-up sync sets both
 * flags itself. Because the backend keeps favourites across tests, each test ends by removing
 * asset 2001 for this device. The favourite helper adds an asset through FavoriteService the same
 * way the detail screen does, and backendFavourites reads a user's list straight from the backend
 * to check what a screen deleted. The cloud-user tests set the share username and enabled flag,
 * and in one case bind the device, before the screen starts.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.account.model.RemoteUserService;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.AssetCache;
import com.allavel.common.HttpHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.PayloadEncoder;
import com.allavel.user.history.UserHistoryManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites, history and the favourite update notice, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteHistoryTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The device id serves as the favourites user when no cloud account is active.
	 */
	private String device;

	@Before
	public void freshStart() {
		device = CommonUtil.getDeviceId(app);
		// These static fields outlive a single test, so each test starts with them off.
		FavoriteService.refreshPending = false;
		FavoriteService.enabled = false;
	}

	/** The backend keeps favourites for the whole class: drop this device's. */
	@After
	public void dropFavourites() {
		AssetInfo asset = new AssetInfo();
		asset.setAssetId(2001L);
		asset.setAssetType(11);
		// Only asset 2001 is removed, for this device's user and not for any cloud account.
		FavoriteService.removeFavorites(app, app.getString(R.string.appcode), device, new AssetInfo[] { asset });
	}

	/** What the detail screen's favourite button does for a device without a cloud account. */
	private void favourite(long assetId) {
		// The cached asset is copied into a new AssetInfo before it is added; addFavorite must
		// report success.
		AssetInfo asset = AssetCache.getInstance().getAsset(app, assetId);
		assertTrue(FavoriteService.addFavorite(app, app.getString(R.string.appcode), device, new AssetInfo(asset)));
	}

	/** The backend's favourite ids of a user. */
	private String backendFavourites(String user) throws Exception {
		// The reply is decoded with PayloadEncoder before JSON parsing. The ids are joined with
		// commas, so a list of 1001 and 2001 gives "1001,2001" and an empty list gives "".
		String reply = HttpHelper.getText(ApiUrls.favoriteUrl + "&action=list&packagename=" + app.getString(R.string.appcode) + "&username=" + user);
		JSONArray list = new JSONArray(PayloadEncoder.decode(reply));
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.length(); i++)
			ids.append(i == 0 ? "" : ",").append(list.getJSONObject(i).getLong("assetId"));
		return ids.toString();
	}

	private static GridView grid(Activity a, int id) {
		return (GridView) a.findViewById(id);
	}

	private static String cell(GridView grid, int position, int id) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void confirmLongPress(GridView grid, int position, String message) {
		// The listener is called directly with a null view, using the position as the id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must equal the given string resource before the deletion is
		// confirmed.
		assertEquals(message, shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aFavouriteShowsInBothScreensAndDeletingItRemovesIt() throws Exception {
		favourite(2001L);
		final FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
		final GridView gv = grid(fav, R.id.favoriteassetlist_gv);
		Await.until("favourites", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 1);
		assertEquals("长河往事", cell(gv, 0, R.id.assetname_tv));
		// "3集全" reflects the three episodes of series 2001.
		assertEquals("3集全", cell(gv, 0, R.id.assetTotal));
		assertEquals("共1个", text(fav, R.id.clouduser_num));

		// The combined tabs screen opens on the favourites tab and lists the same entry.
		final FavHisActivity favHis = Robolectric.buildActivity(FavHisActivity.class, new Intent()).setup().get();
		final GridView tabs = grid(favHis, R.id.favoriteassetlist_gv);
		Await.until("favourites tab", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 1);
		assertEquals("长河往事", cell(tabs, 0, R.id.assetname_tv));
		assertEquals("共1条", text(favHis, R.id.favoriteassetlist_total_tv));

		// Series asset 2001 opens SeriesAssetActivity.
		gv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(fav).getNextStartedActivity();
		assertEquals(SeriesAssetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2001L, detail.getLongExtra("assetId", 0));

		confirmLongPress(gv, 0, fav.getString(R.string.favorite_delete_tv));
		Await.until("empty favourites", () -> gv.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, fav.findViewById(R.id.result_null_rl).getVisibility());
		assertEquals("共0个", text(fav, R.id.clouduser_num));
		// After the screen deletes the favourite, the backend holds none for this device.
		assertEquals("", backendFavourites(device));
	}

	@Test
	public void noFavouritesAfterTheStartSyncShowsTheEmptyView() throws Exception {
		// the home screen asks for a sync on the first visit
		FavoriteService.refreshPending = true;
		FavoriteService.enabled = true;
		final FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
		final View empty = fav.findViewById(R.id.result_null_rl);
		// With the sync on and no favourites, the loading view hides and the empty view shows.
		Await.until("empty view", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, grid(fav, R.id.favoriteassetlist_gv).getAdapter().getCount());
		assertEquals(View.GONE, fav.findViewById(R.id.loading_rl).getVisibility());
		assertEquals("共0个", text(fav, R.id.clouduser_num));
	}

	@Test
	public void aCloudUserNoLongerBoundIsSwitchedOffWithANotice() throws Exception {
		// an account this device was never bound to (or was unbound from elsewhere)
		AppSettings.setCloudShareUsername(app, "otheruser");
		// The username is set before the flag is enabled.
		AppSettings.setCloudShareEnabled(app, true);
		final FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent()).setup().get();
		// The screen itself switches cloud sharing off once it finds the account is not bound,
		// then blanks the account line.
		Await.until("unbound notice", () -> !AppSettings.isCloudShareEnabled(app));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("账号 otheruser 已与您的设备解除绑定"));
		assertEquals("", text(fav, R.id.clouduser_info));
	}

	@Test
	public void aBoundCloudUsersFavouriteDeletedOnTheTabsScreenLeavesTheBackendToo() throws Exception {
		// Records a history entry for asset 1001 at episode 1, used by the history tab later.
		UserHistoryManager.getInstance().addHistory(AssetCache.getInstance().getAsset(app, 1001L), app, 1, null);
		FavoriteService.refreshPending = true;
		FavoriteService.enabled = true;
		// Only create runs here; start and resume wait until the bind and the cloud settings below
		// are in place.
		ActivityController<FavHisActivity> c = Robolectric.buildActivity(FavHisActivity.class, new Intent()).create();
		// signed in as tester on this device (the login screen's bind)
		RemoteUserService.getInstance().bindMachine("tester", String.valueOf(AppActiveUtil.getToken(app)), c.get());
		AppSettings.setCloudShareUsername(app, "tester");
		AppSettings.setCloudShareEnabled(app, true);
		final FavHisActivity a = c.start().resume().visible().get();
		final GridView gv = grid(a, R.id.favoriteassetlist_gv);
		// The backend already holds two favourites for tester.
		Await.until("tester's favourites", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		assertEquals("云享账号：tester", text(a, R.id.clouduser_info));
		// newest favourite first, with the HD badge the backend's list carries
		assertEquals("星际归途", cell(gv, 0, R.id.assetname_tv));
		// The entry at position 1 carries the HD badge.
		assertEquals(View.VISIBLE, gv.getAdapter().getView(1, null, gv).findViewById(R.id.chaoqing).getVisibility());

		// Deletes the entry at position 1, leaving only 1001 on the screen and in the backend.
		confirmLongPress(gv, 1, a.getString(R.string.favorite_delete_tv));
		Await.until("one favourite left", () -> gv.getAdapter().getCount() == 1);
		assertEquals("星际归途", cell(gv, 0, R.id.assetname_tv));
		assertEquals("1001", backendFavourites("tester"));

		// The series tab button switches the same grid to the history list.
		a.findViewById(R.id.assetlist_nav_series_rl).performClick();
		Await.until("history tab", () -> gv.getAdapter().getCount() == 1 && "星际归途".equals(cell(gv, 0, R.id.assetname_tv)));
		assertEquals("共1条收看历史", text(a, R.id.favoriteassetlist_total_tv));
		gv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Asset 1001, type 10, opens SingleAssetActivity.
		assertEquals(SingleAssetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1001L, detail.getLongExtra("assetId", 0));
	}

	@Test
	public void aPlayedAssetShowsInHistoryAndOpensItsDetail() throws Exception {
		// what the player records after episode 2
		UserHistoryManager.getInstance().addHistory(AssetCache.getInstance().getAsset(app, 2001L), app, 2, null);
		final HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
		final GridView gv = grid(a, R.id.historyassetlist_gv);
		Await.until("history", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 1);
		assertEquals("长河往事", cell(gv, 0, R.id.assetname_tv));
		// The episode recorded in history, 2, is shown as the progress text.
		assertEquals("看到第2集", cell(gv, 0, R.id.assetTotal));
		assertEquals("共1个", text(a, R.id.historyassetlist_total_tv));

		gv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SeriesAssetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2001L, detail.getLongExtra("assetId", 0));

		// The history list uses its own delete message resource.
		confirmLongPress(gv, 0, a.getString(R.string.history_delete_tv));
		Await.until("empty history", () -> gv.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.result_null_rl).getVisibility());
		// The confirmed deletion also empties the stored history.
		assertTrue(UserHistoryManager.getInstance().getHistory(app).isEmpty());
	}

	@Test
	public void atBootTheNoticeNamesOnlyTheFavouriteChangedSinceItWasFavourited() throws Exception {
		// The notice runs only when this setting is on.
		AppSettings.setFavoriteNoticeEnabled(app, true);
		// viewer favourited 2001 before its last change and 1001 after it
		AppSettings.setCloudShareUsername(app, "viewer");
		// The boot broadcast starts the favourite update check for the viewer account.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Await.until("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Only 2001, changed after viewer favourited it, is named, with its new episode count of
		// 3.
		assertEquals("您收藏的节目\n长河往事\n更新至3集", ((TextView) d.findViewById(R.id.dialog_message_tv01)).getText().toString());

		d.findViewById(R.id.position_btn).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(FavoriteActivity.class.getName(), open.getComponent().getClassName());
		// The activity is started from the application context, which requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(!d.isShowing());
	}
}
