/*
 * Robolectric tests of the download service, the task list, task files, the file manager, the
 * folder picker and two broadcast receivers, all against a loopback backend. Before each test,
 * external storage is marked mounted with fixed StatFs figures, and the application's bindService
 * is pointed at a freshly created DownloadService. This means DownloadServiceActivity works with
 * that one service instance. The helpers read the first row of the task list and drive that row's
 * menu through the latest AlertDialog. In the tests, menu item 1 pauses or resumes a task, item 2
 * opens its files and item 3 deletes it. A host outage set with setDown is cleared after every
 * test.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AppSettings;
import com.allavel.common.MediaDownloadTask;
import com.allavel.common.ksview.DirPickerDialog;
import com.allavel.newindex.activity.AssetItemActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloads: the service's tasks on media served on loopback, the task list, a task's files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * One backend per class, shared by all the tests below.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/** A page the resolver turns into two media segments. */
	static final String PAGE = "http://www.videosite-a.example/v/1001_100101.html";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// With Robolectric's 4096-byte StatFs blocks, 100000 total and 50000 free blocks give a
		// card of about 390 MiB with about 195 MiB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Robolectric does not start services on bind, so this instance's binder is registered as
		// the answer to any bindService call for DownloadService.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
	}

	@After
	public void hostsUp() {
		// Runs even when a test fails, so an outage set by the retry test never reaches the next
		// test.
		BackendServer.clearVips();
	}

	/**
	 * These extras describe item 100101 of asset 1001; page may be null when a test only needs the
	 * activity on screen.
	 */
	private Intent downloadIntent(String page) {
		return new Intent(app, DownloadServiceActivity.class).putExtra("videoName", "星际归途")
				.putExtra("videoType", 1).putExtra("refererPage", page).putExtra("fileType", "mp4")
				.putExtra("assetId", 1001L).putExtra("assetType", "10").putExtra("itemId", 100101L)
				.putExtra("idx", 1L).putExtra("showtime", "1");
	}

	private DownloadServiceActivity startDownload(String page) {
		return Robolectric.buildActivity(DownloadServiceActivity.class, downloadIntent(page)).setup().get();
	}

	/**
	 * The row view is inflated anew on each call, so its texts reflect the task's state at that
	 * moment.
	 */
	private static View row(DownloadServiceActivity activity) {
		ListView list = activity.getListView();
		return list.getAdapter().getView(0, null, list);
	}

	private static String status(DownloadServiceActivity activity) {
		return ((TextView) row(activity).findViewById(R.id.status)).getText().toString();
	}

	private static MediaDownloadTask task(DownloadServiceActivity activity) {
		return (MediaDownloadTask) activity.getListAdapter().getItem(0);
	}

	/** Opens a row's menu and picks an item; returns the menu's second entry. */
	private static String menu(DownloadServiceActivity activity, int item) {
		// The second entry's text shows the task's state: "完成" once finished, "暂停" while running
		// and "续传" when paused.
		shadowOf(activity.getListView()).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String second = dialog.getListView().getAdapter().getItem(1).toString();
		shadowOf(dialog).clickOnItem(item);
		// Runs the handlers that the item click posted to the main looper before the caller makes
		// its assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return second;
	}

	@Test
	public void downloadRunsToCompletionAndPlaysFromItsFiles() throws Exception {
		DownloadServiceActivity activity = startDownload(PAGE);
		// Waits both for the task to appear and for it to finish, since the list starts empty.
		Await.until("download finished", () -> activity.getListAdapter().getCount() == 1 && task(activity).isFinished());
		assertEquals("星际归途", ((TextView) row(activity).findViewById(R.id.title)).getText().toString());
		// Two 1024-byte segments give the "共2段" and "2KB" figures.
		assertTrue(status(activity), status(activity).startsWith("完成，共2段，文件 2KB"));
		assertTrue(((TextView) activity.findViewById(R.id.memormgs)).getText().toString().startsWith("总空间："));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is keyed by the task id narrowed to an int.
		assertNotNull(shadowOf(notices).getNotification((int) task(activity).getTaskId()));

		// the same page again is refused
		activity.onNewIntent(downloadIntent(PAGE));
		// The refusal toast is posted to the main looper, so the looper is idled before reading
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("星际归途已经在下载列表中", ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.getListAdapter().getCount());

		MediaDownloadTask task = task(activity);
		String dir = task.getDefaultMediaDir();
		// Each segment is one 1024-byte file, named chapterN.mp4 in order.
		assertEquals(1024, new File(dir, "chapter1.mp4").length());
		assertEquals(1024, new File(dir, "chapter2.mp4").length());

		// the task file brings the finished task back into a new service
		DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
		// This separate service instance was never bound to the activity, so the finished task it
		// reports has to come from the loaded task file.
		restarted.loadTasks();
		assertEquals(1, restarted.getTasks().size());
		assertTrue(restarted.getTasks().get(0).isFinished());
		assertEquals("星际归途", restarted.getTasks().get(0).getVideoName());

		// 查看: the task's files, played through the player as file:// URLs
		assertEquals("完成", menu(activity, 2));
		Intent explore = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadExploreListActivity.class.getName(), explore.getComponent().getClassName());
		DownloadExploreListActivity files = Robolectric.buildActivity(DownloadExploreListActivity.class, explore).setup().get();
		ListView list = files.getListView();
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("chapter1.mp4", ((TextView) first.findViewById(R.id.filename)).getText().toString());
		assertEquals("已下载", ((TextView) first.findViewById(R.id.statustext)).getText().toString());
		// With continue-play checked, the player gets every file, and clicking row 1 sets
		// currPlayUrlIndex to 1.
		files.findViewById(R.id.continuePlay_checkbox).performClick();
		shadowOf(list).performItemClick(1);
		Intent play = shadowOf(files).getNextStartedActivity();
		assertEquals(VideoPlayerV4Activity.class.getName(), play.getComponent().getClassName());
		ArrayList<String> urls = play.getStringArrayListExtra("urls");
		// dir already ends in a separator, so the file name is appended directly.
		assertEquals("file://" + dir + "chapter2.mp4", urls.get(1));
		assertEquals(1, play.getIntExtra("currPlayUrlIndex", -1));

		// 删除: the task goes with its files and its task file
		menu(activity, 3);
		// Deletion completes asynchronously, so the test waits for the list to empty.
		Await.until("task deleted", () -> activity.getListAdapter().getCount() == 0);
		assertFalse(new File(dir).exists());
		// Each task's file is named after its id with a .task suffix in the download directory.
		assertFalse(new File(AppSettings.getDownloadDirProperty(), task.getTaskId() + ".task").exists());
	}

	/** The detail screen's download action: its episode grid queues the chosen episode with the service. */
	@Test
	public void anEpisodeDownloadedFromTheDetailScreenShowsInTheTaskList() throws Exception {
		// the detail screen downloads only to a card of at least 1 GiB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		// Asset 2001 with type 11 is the three-episode series.
		SeriesAssetActivity detail = Robolectric.buildActivity(SeriesAssetActivity.class, new Intent(app,
				SeriesAssetActivity.class).putExtra("assetId", 2001L).putExtra("assetType", 11)).setup().get();
		View download = detail.findViewById(R.id.assetdownloadbtn_ll);
		// The download button gets its listener only after the asset loads, so the test waits for
		// it.
		Await.until("asset views set up", download::hasOnClickListeners);
		download.performClick();
		AssetItemActivity items = Robolectric.buildActivity(AssetItemActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) items.findViewById(R.id.assetitem_list_gv);
		// Position 1 of the three-episode grid is episode 2, which gives the title "长河往事 第2集"
		// checked below.
		Await.until("episodes", () -> grid.getAdapter() != null && grid.getCount() == 3);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// the first download asks for the media folder once; its "yes" is the negative button
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Opened without extras, the activity only lists the service's existing tasks.
		DownloadServiceActivity activity = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
		Await.until("download finished", () -> activity.getListAdapter().getCount() == 1 && task(activity).isFinished());
		assertEquals("长河往事 第2集", ((TextView) row(activity).findViewById(R.id.title)).getText().toString());
		// One 1024-byte segment gives "共1段" and "1KB".
		assertTrue(status(activity), status(activity).startsWith("完成，共1段，文件 1KB"));
		assertEquals(1024, new File(task(activity).getDefaultMediaDir(), "chapter1.mp4").length());
		DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
		restarted.loadTasks();
		assertEquals("长河往事 第2集", restarted.getTasks().get(0).getVideoName());
	}

	@Test
	public void aDownloadWhoseMediaFailsRetriesPausesAndResumes() throws Exception {
		// The media host fails from the first attempt, so the task goes into retry.
		BackendServer.setDown("w.video-host.example");
		DownloadServiceActivity activity = startDownload(PAGE);
		// A retry count of one or more shows that at least one attempt failed.
		Await.until("first attempt failed", () -> activity.getListAdapter().getCount() == 1 && task(activity).getRetryCount() >= 1);
		MediaDownloadTask task = task(activity);
		assertFalse(task.isFinished());
		// The status still shows segment 1 of 2, since no segment has been written.
		assertTrue(status(activity), status(activity).endsWith("，第1/2段"));
		assertEquals(View.VISIBLE, row(activity).findViewById(R.id.progress_horizontal).getVisibility());

		// While the task runs, item 1 is "暂停" and pauses it.
		assertEquals("暂停", menu(activity, 1));
		assertEquals("已暂停，第1/2段", status(activity));

		// the pending retry leaves a paused task alone, even once the media can be had again
		BackendServer.clearVips();
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		// The task stays in error and no chapter file appears, which shows the retry did not
		// resume a paused task.
		assertTrue(task.isError());
		assertFalse(new File(task.getDefaultMediaDir(), "chapter1.mp4").exists());

		// Once paused, item 1 reads "续传" and resumes the download.
		assertEquals("续传", menu(activity, 1));
		Await.until("download finished", () -> task.isFinished());
		assertTrue(new File(task.getDefaultMediaDir(), "chapter2.mp4").exists());
	}

	/**
	 * Linear search by file name; returns -1 when no entry matches.
	 */
	private static int position(FileManagerActivity manager, String name) {
		for (int i = 0; i < manager.adapter.getCount(); i++)
			if (((File) manager.adapter.getItem(i)).getName().equals(name))
				return i;
		return -1;
	}

	/**
	 * Opening a folder replaces the listing asynchronously. The wait ends when the first entry's
	 * parent is the new current folder, so the folder must contain at least one entry.
	 */
	private static void open(FileManagerActivity manager, String name) throws Exception {
		manager.gridView.performItemClick(null, position(manager, name), 0);
		Await.until(name + " listed", () -> manager.adapter.getCount() > 0
				&& ((File) manager.adapter.getItem(0)).getParent().equals(manager.currentPathDir));
	}

	/** Long-presses an entry and picks an item of its edit menu. */
	private static void edit(FileManagerActivity manager, String name, int item) {
		// The long-click listener is called directly with a null view and position-only arguments.
		manager.gridView.getOnItemLongClickListener().onItemLongClick(manager.gridView, null, position(manager, name), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fileManagerCopiesRenamesAndDeletesAFile() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File folder = new File(sd, "fmtest");
		new File(folder, "dest").mkdirs();
		Files.write(new File(folder, "a.txt").toPath(), "hello".getBytes());
		File usb = new File(sd.getParentFile(), "usb1");
		usb.mkdirs();
		// the platform's mount broadcast (its file: data is beyond Robolectric's manifest filters)
		new USBBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));

		// Downloads from a null page are not needed here; the activity only gives access to the
		// file-manager button.
		DownloadServiceActivity downloads = startDownload(null);
		downloads.findViewById(R.id.filemanager_btn).performClick();
		FileManagerActivity manager = Robolectric
				.buildActivity(FileManagerActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
		// roots: the storage card and the mounted USB volume
		Await.until("roots", () -> manager.adapter.getCount() == 2);
		assertEquals(1, position(manager, "usb1"));
		open(manager, sd.getName());
		open(manager, "fmtest");

		// Item 0 on a file copies it; item 2 on the target folder then pastes it there, which
		// leads to the "复制完成" toast.
		edit(manager, "a.txt", 0);
		edit(manager, "dest", 2);
		Await.until("copied", () -> "复制完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("hello", new String(Files.readAllBytes(new File(folder, "dest/a.txt").toPath())));

		// Item 3 opens the rename dialog, whose input and post button are filled and clicked
		// directly.
		edit(manager, "a.txt", 3);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.dialog_input_edtv)).setText("b.txt");
		rename.findViewById(R.id.dialog_input_postbtn).performClick();
		assertEquals("文件已重新命名", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder, "a.txt").exists());
		assertTrue(position(manager, "b.txt") >= 0);

		// a click opens a file with the app for its type
		manager.gridView.performItemClick(null, position(manager, "b.txt"), 0);
		Intent view = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The MIME type is chosen from the .txt extension.
		assertEquals("text/plain", view.getType());
		assertEquals(Uri.fromFile(new File(folder, "b.txt")), view.getData());

		edit(manager, "b.txt", 2);
		// Item 2 on a file asks for confirmation, and the positive button deletes the file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Await.until("deleted", () -> "已删除 b.txt".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(folder, "b.txt").exists());
		// Once the file is deleted, dest is the folder's only entry, at position 0.
		Await.until("list refreshed", () -> position(manager, "b.txt") < 0 && position(manager, "dest") == 0);
	}

	@Test
	public void dirPickerBrowsesIntoAFolderAndMakesItTheDownloadFolder() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		new File(sd, "movies").mkdirs();
		// Clearing the stored media folder makes the picker start from its default.
		AppSettings.setMediaFileDir(app, null);
		// A bare Activity is enough to own the dialog.
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		DirPickerDialog picker = new DirPickerDialog(app, settings);
		picker.show();
		shadowOf(Looper.getMainLooper()).idle();
		ListView dirs = (ListView) picker.findViewById(R.id.downloadDir_dialog_listview);
		// row 0 is "..", then the card's folders by name: the download folder and the test's
		assertEquals("kuaishou", dirs.getItemAtPosition(1));
		assertEquals("movies", dirs.getItemAtPosition(2));
		// Clicking row 2 enters movies; the header then shows its path followed by the
		// available-space figure.
		dirs.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) picker.findViewById(R.id.downloadDir_dialog_tv)).getText().toString()
				.startsWith(new File(sd, "movies").getPath() + "(可用:"));

		// Selecting closes the dialog and stores the chosen folder with "/kuaishou/download/"
		// appended.
		picker.findViewById(R.id.downloadDir_dialog_selectfolder).performClick();
		assertFalse(picker.isShowing());
		assertEquals(new File(sd, "movies").getPath() + "/kuaishou/download/", AppSettings.getMediaFileDirProperty());
	}

	@Test
	public void thePlatformsReplayRequestOpensTheAssetsDetailPage() throws Exception {
		// The videoId extra carries the asset id and the asset type, separated by "|"; for type
		// 10, this asset opens SingleAssetActivity.
		app.sendBroadcast(new Intent("com.allavel.vodapp4tv.PlayVideoReceiver").putExtra("videoId", "1001|10"));
		// A one-element array lets the lambda hand back the intent it consumed.
		Intent[] started = new Intent[1];
		Await.until("detail started", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(SingleAssetActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(1001L, started[0].getLongExtra("assetId", 0));
	}

	@Test
	public void anAppointmentDueThisHourOpensTheMvScreen() {
		// Using the current hour as begintime makes the appointment due now.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		AppSettings.setContextPreference(app, app.getString(R.string.preference_KSMV), "7",
				"{\"id\":7,\"begintime\":" + hour + ",\"starttime\":" + System.currentTimeMillis() + ",\"title\":\"午夜MV\"}");
		// The receiver looks up the appointment stored under key "7" in the KSMV preference.
		new AppointmentReceiver().onReceive(app, new Intent().putExtra("key", "7"));
		Dialog alarm = ShadowDialog.getLatestDialog();
		assertEquals("午夜MV", ((TextView) alarm.findViewById(R.id.dialog_message_tv02)).getText().toString());
		alarm.findViewById(R.id.position_btn).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(KSMVActivity.class.getName(), started.getComponent().getClassName());
		// The appointment's hour is passed to KSMVActivity as appointmentTime.
		assertEquals(hour, started.getIntExtra("appointmentTime", -1));
		// The stored appointment is removed once it has fired.
		assertEquals(null, AppSettings.getContextPreference(app, app.getString(R.string.preference_KSMV), "7"));
	}
}
