/*
 * Robolectric tests of the settings pages that SettingDetailActivity shows for each settingType:
 * the player, display, system and download choices, the cloud login and the bound-user list on the
 * user page, the machine name dialog and the cloud share explanation. Each page is opened through
 * open, which builds the activity from an intent and idles the main looper. choose clicks a row
 * and picks an item in the alert dialog that row opens. Choices are checked both through
 * AppSettings and through the value labels on the page. The tests share one backend through the
 * class rule, and the After method clears the system property the download test sets.
 */
package com.allavel.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The settings pages opened from the setting tab, the cloud account on the user page and the machine name. */
@RunWith(RobolectricTestRunner.class)
public class SettingDetailActivityTest {

	/**
	 * Backend for every test here; tester/secret1 and viewer/secret2 are its accounts.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The page the setting tab opens for one entry (it sends the entry's settingType). */
	private static SettingDetailActivity open(int settingType) {
		// The tests use settingType 0 for the user page, 1 for player, 3 for display, 4 for the
		// system rows and 5 for download.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("settingType", settingType);
		SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
		// Idles so that work posted during setup has run before the caller reads the page.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Clicks a row of a page and picks one choice of the list it opens. */
	private static void choose(SettingDetailActivity activity, int rowId, int choice) {
		activity.findViewById(rowId).performClick();
		// Picks from the latest alert dialog, so the row must have opened one by the time the
		// click returns; an index beyond the list fails.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	private static String text(SettingDetailActivity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theEntranceSpeedTestAlsoRunsWhereTheDecimalMarkIsAComma() throws Exception {
		// Saves the default locale because changing it affects later tests in the same JVM; the
		// finally block restores it even when the wait fails.
		Locale before = Locale.getDefault();
		// In the German locale the decimal separator is a comma. The test only needs the latency
		// run to finish here.
		Locale.setDefault(Locale.GERMANY);
		try {
			SettingDetailActivity other = open(4);
			other.findViewById(R.id.setting_system_entrance_rl).performClick();
			// The wait treats a non-zero status on entry 5 as the sign that the whole latency run
			// is done.
			Await.until("the latency of every entrance", () -> other.entranceList.get(5).getStatus() != 0);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void eachSettingsPageStoresTheChoiceMade() throws Exception {
		SettingDetailActivity player = open(1);
		// Fullscreen starts closed. In each of the three player rows, choice 1 switches the option
		// on, and the player label then names the third-party player.
		assertEquals("已关闭", text(player, R.id.setting_player_fullscreen_switch_tv));
		choose(player, R.id.setting_player_fullscreen_rl, 1);
		choose(player, R.id.setting_player_videoplayer_rl, 1);
		choose(player, R.id.setting_player_startend_rl, 1);
		assertTrue(AppSettings.isFullscreenEnabled(app));
		assertTrue(AppSettings.isThirdPartyPlayerEnabled(app));
		assertTrue(AppSettings.isSkipPreambles(app));
		assertEquals("第三方播放器", text(player, R.id.setting_player__videoplayer_switch_tv));

		SettingDetailActivity display = open(3);
		choose(display, R.id.setting_display_switch_rl, 1);
		assertTrue(AppSettings.isDisplaySwitchOn(app));
		assertEquals("已开启", text(display, R.id.setting_dispaly_switch_value_tv));

		SettingDetailActivity other = open(4);
		// The entrance label is filled off the main thread, so the test waits for it to show the
		// default entrance before making choices.
		Await.until("the entrance in use", () -> text(other, R.id.setting_system_entrance_value_tv).equals("默认入口"));
		// Priority choice 1 is stored as the string "1" and shown as 高清优先; favorite choice 0 turns
		// favorite notices off.
		choose(other, R.id.setting_system_priority_rl, 1);
		choose(other, R.id.setting_other_favorite_rl, 0);
		assertEquals("1", AppSettings.getSystemConfigPriority(app));
		assertEquals("高清优先", text(other, R.id.ssetting_system_priority_value_tv));
		assertFalse(AppSettings.isFavoriteNoticeEnabled(app));
		other.findViewById(R.id.setting_system_entrance_rl).performClick();
		Await.until("the latency of every entrance", () -> other.entranceList.get(5).getStatus() != 0);
		// Row 0 is built from the adapter, and its status text ends with ms once it has been
		// measured.
		View first = other.entranceListView.getAdapter().getView(0, null, other.entranceListView);
		assertTrue(text(first, R.id.statustext), text(first, R.id.statustext).endsWith("ms"));
		// Row 2 maps to service2, so its URL becomes the stored entrance and the label reads 入口2.
		shadowOf(other.entranceListView).performItemClick(2);
		assertEquals("http://service2.media.example", AppSettings.getServiceEntrance(app));
		assertEquals("入口2", text(other, R.id.setting_system_entrance_value_tv));

		// A movies folder under the emulated external storage gives the directory picker an entry
		// to choose.
		File root = Environment.getExternalStorageDirectory();
		new File(root, "movies").mkdirs();
		AppSettings.setMediaFileDir(app, root.getPath());
		SettingDetailActivity download = open(5);
		// The active task limit shows 2 at first. Choice 3 stores 4, so here the stored limit is
		// the chosen index plus one.
		assertEquals("2", text(download, R.id.setting_download_activetask_value_tv));
		choose(download, R.id.setting_download_activetask_rl, 3);
		assertEquals(4, AppSettings.getActiveTaskLimit(app));
		download.findViewById(R.id.setting_download_dir_rl).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Idling after the picker opens lets it fill its folder list.
		shadowOf(Looper.getMainLooper()).idle();
		ListView dirs = (ListView) picker.findViewById(R.id.downloadDir_dialog_listview);
		// The list has a header, so its adapter is a HeaderViewListAdapter and the click position
		// is the folder's index in the wrapped adapter plus 1; for example, movies at index 0 is
		// clicked at position 1.
		shadowOf(dirs).performItemClick(1 + ((ArrayAdapter<String>) ((HeaderViewListAdapter) dirs.getAdapter()).getWrappedAdapter()).getPosition("movies"));
		shadowOf(Looper.getMainLooper()).idle();
		String movies = new File(root, "movies").getPath();
		// Gives StatFs readings for the folder, 1000 blocks with 500 free and 500 available, for
		// when selecting it reads them.
		ShadowStatFs.registerStats(movies, 1000, 500, 500);
		picker.findViewById(R.id.downloadDir_dialog_selectfolder).performClick();
		// The stored media dir is the chosen folder with a fixed download subpath appended, read
		// back from a system property, while the page shows the bare folder path.
		assertEquals(movies + "/kuaishou/download/", AppSettings.getMediaFileDirProperty());
		assertEquals(movies, text(download, R.id.setting_download_dir));
		assertFalse(picker.isShowing());
	}

	@After
	public void forgetMediaDir() {
		// The download test leaves the media dir in a JVM system property, which outlives the
		// test's application; clearing it keeps later tests from seeing that folder.
		System.clearProperty("kuaishou.downloadDir.mediaFileDir");
	}

	/** Fills the login form of the user page and sends it. */
	private static void login(SettingDetailActivity activity, String user, String password) {
		// The add-user row opens the login form as the latest dialog, and the form uses the same
		// field and button ids as the login screen.
		activity.findViewById(R.id.setting_adduser_rl).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.ksusername)).setText(user);
		((EditText) form.findViewById(R.id.kspassword)).setText(password);
		form.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void loginBindsTheBackendUserAndAWrongPasswordShowsItsMessage() throws Exception {
		SettingDetailActivity activity = open(0);
		// The machine code label is filled asynchronously, so the test waits for it before logging
		// in.
		Await.until("the machine code", () -> text(activity, R.id.setting_machinecode).length() > 0);

		login(activity, "tester", "wrong");
		Await.until("the login answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// A wrong password shows the failure toast, which ends with a space, and leaves the cloud
		// username empty.
		assertEquals("登录失败,请检查用户名密码是否填写正确! ", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppSettings.getCloudShareUsername(app));

		login(activity, "tester", "secret1");
		// Success is awaited on the stored username. The toast, page label, logout row, VIP row
		// and cloud share flag are checked after it, and the VIP row stays gone for tester.
		Await.until("the login", () -> "tester".equals(AppSettings.getCloudShareUsername(app)));
		assertEquals("登录成功 并已与云设备绑定", ShadowToast.getTextOfLatestToast());
		assertEquals("tester", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_logoutuser_rl).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.vip).getVisibility());
		assertTrue(AppSettings.isCloudShareEnabled(app));
		// The login history keeps the username but no password.
		SharedPreferences history = app.getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE);
		assertEquals("tester", history.getString("his_username", null));
		assertFalse(history.contains("his_password"));
	}

	private static int rows(ListView list) {
		// An absent adapter counts as -1, so a wait for a row count cannot pass before the list is
		// filled.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static String row(ListView list, int position) {
		// Builds the row view from the adapter to read the user name it shows.
		return text(list.getAdapter().getView(position, null, list), R.id.clouduser_name);
	}

	@Test
	public void cloudUsersAreListedChosenUnboundAndRefreshed() throws Exception {
		SettingDetailActivity activity = open(0);
		login(activity, "viewer", "secret2");
		Await.until("the login", () -> "viewer".equals(AppSettings.getCloudShareUsername(app)));

		// The change-user row opens a dialog whose list the activity keeps in cloudUserListView;
		// its first load lists the one bound user, viewer.
		activity.findViewById(R.id.setting_changeuser_rl).performClick();
		ListView list = activity.cloudUserListView;
		Await.until("the bound users", () -> rows(list) == 1);
		assertEquals("viewer", row(list, 0));
		// A second login binds tester as well, but the list shows it, as row 1, only after the
		// refresh button reloads it.
		login(activity, "tester", "secret1");
		Await.until("the second login", () -> "tester".equals(AppSettings.getCloudShareUsername(app)));
		list.getRootView().findViewById(R.id.clouduser_refresh_btn).performClick();
		Await.until("the list loaded again", () -> rows(list) == 2);
		assertEquals("tester", row(list, 1));

		// Picking row 0 makes viewer the current user, and the toast ends with the chosen account.
		shadowOf(list).performItemClick(0);
		assertEquals("viewer", AppSettings.getCloudShareUsername(app));
		assertEquals("viewer", text(activity, R.id.setting_cloudshare_username));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("账号:viewer"));

		activity.findViewById(R.id.setting_changeuser_rl).performClick();
		// Reopening the dialog creates a new list, so the field is read again instead of reusing
		// list.
		ListView again = activity.cloudUserListView;
		View dialog = again.getRootView();
		Await.until("the bound users", () -> rows(again) == 2);
		// Edit mode retitles the dialog for unbinding, and a click then unbinds that row instead
		// of choosing it.
		dialog.findViewById(R.id.clouduserlist_edit).performClick();
		assertEquals("选择要解除绑定的账号", text(dialog, R.id.clouduserlist_title));
		shadowOf(again).performItemClick(0);
		// Unbinding the current user, viewer, leaves tester in the list and clears the current
		// username, its label and the logout row.
		Await.until("the unbinding", () -> rows(again) == 1);
		assertEquals("tester", row(again, 0));
		assertEquals("", AppSettings.getCloudShareUsername(app));
		assertEquals("", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, activity.findViewById(R.id.setting_logoutuser_rl).getVisibility());
	}

	@Test
	public void machineNameIsChosenOrTyped() throws Exception {
		SettingDetailActivity activity = open(3);
		activity.findViewById(R.id.setting_display_modify_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> names = (AdapterView<?>) dialog.findViewById(R.id.setting_modifydialog_listview);
		// The name list starts with preset names. Position 2 is 卧室, which is stored and then shown
		// in the page title.
		assertEquals("客厅的电视", names.getAdapter().getItem(0));
		names.performItemClick(null, 2, 2);
		assertEquals("卧室", AppSettings.getMachineName(app, ""));
		assertEquals("本机名称：卧室", text(activity, R.id.setting_dispaly_machineName_title_tv));

		activity.findViewById(R.id.setting_display_modify_rl).performClick();
		dialog = ShadowDialog.getLatestDialog();
		names = (AdapterView<?>) dialog.findViewById(R.id.setting_modifydialog_listview);
		// The last entry opens the area for typing a name; its position selects it, and the id
		// passed is 0.
		names.performItemClick(null, names.getAdapter().getCount() - 1, 0);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.setting_modifydialog_modeify_rl).getVisibility());
		((EditText) dialog.findViewById(R.id.setting_display_modify_edit_tv)).setText("卧室");
		dialog.findViewById(R.id.positive_btn).performClick();
		// A typed name equal to 卧室, the name now in use, is refused with a toast. The dialog stays
		// open, so another name can be typed into the same field.
		assertEquals("名称已经存在!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.setting_display_modify_edit_tv)).setText("阳台");
		dialog.findViewById(R.id.positive_btn).performClick();
		assertEquals("阳台", AppSettings.getMachineName(app, ""));
		assertEquals("本机名称：阳台", text(activity, R.id.setting_dispaly_machineName_title_tv));
		// A new name is stored, shown in the title, and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cloudShareExplanationOpensFromTheFavouritesScreen() {
		// select_setting set to cloudshare_explain opens the explanation dialog during setup, with
		// no settingType extra; the activity still has the user page's add-user row.
		SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class,
				new Intent(app, SettingDetailActivity.class).putExtra("select_setting", "cloudshare_explain")).setup().get();
		Dialog explain = ShadowDialog.getLatestDialog();
		// Clicking step 1 hides it and shows step 2 with a loaded image.
		explain.findViewById(R.id.explain_step1).performClick();
		assertEquals(View.GONE, explain.findViewById(R.id.explain_step1).getVisibility());
		assertEquals(View.VISIBLE, explain.findViewById(R.id.explain_step2).getVisibility());
		assertTrue(((ImageView) explain.findViewById(R.id.cloud_explain_image)).getDrawable() != null);
		assertTrue(activity.findViewById(R.id.setting_adduser_rl) != null);
	}
}
