/*
 * Robolectric tests for player activities that are started directly from intents shaped like the
 * ones the detail screen sends: the tcl and Ali surface players, the cloud push player and the
 * third-party launcher. episode registers 60-second fake media with ShadowMediaPlayer for each URL
 * it gets and fills the intent extras. surfaceCreated then plays the device's part by firing the
 * surface callbacks, and the tests wait for playback after it. The backend answers with MEDIA URLs
 * that name the asset, item, site and section. Other tests cover expired addresses, the Messenger
 * exchange with a player service and the launcher's outgoing VIEW intents.
 */
package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.CloudPushActivity;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The players nothing in the app starts (the manifest is their starter), each on a URL the backend resolves. */
@RunWith(RobolectricTestRunner.class)
public class OtherPlayersTest {

	/**
	 * One backend shared by all tests here; it answers play requests with MEDIA URLs.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * In these URLs p joins asset id, item id and site code with underscores and seg numbers the
	 * section; EPISODE1 is asset 2001, item 200101 on sitea, section 1.
	 */
	static final String MEDIA = "http://w.video-host.example/media/sample.mp4?p=";
	static final String EPISODE1 = MEDIA + "2001_200101_sitea&seg=1";

	private final Application app = RuntimeEnvironment.getApplication();

	/** The extras the detail screen gives a player for one episode (PlayAssetTask). */
	private Intent episode(Class<?> player, int type, long assetId, long itemId, String name, String... media) {
		// Each URL gets a ShadowMediaPlayer entry with a 60000 ms duration so the fake player
		// knows that source. The launcher tests pass no URLs because the launcher plays nothing
		// itself.
		for (String url : media)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent i = new Intent(app, player);
		i.putExtra("assetName", name);
		i.putExtra("assetId", assetId);
		i.putExtra("assetType", type);
		i.putExtra("itemId", itemId);
		i.putExtra("isOnline", true);
		i.putExtra("resourceCode", "sitea");
		// The same type, ids and name also travel inside an AssetItem extra.
		i.putExtra("assetItem", new AssetItem(type, assetId, itemId, name, "1"));
		i.putExtra("assetTotal", 3);
		return i;
	}

	/** The device's part: the video surface comes up. */
	private static void surfaceCreated(SurfaceView view) {
		// Robolectric never creates the surface, so each registered callback is called by hand;
		// the tests call this before they wait for playback.
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void tclPlayerPlaysTheEpisodesPlaylist() throws Exception {
		Intent play = episode(VideoPlayerSWActivity_tcl.class, 11, 2001L, 200101L, "长河往事", EPISODE1);
		final VideoPlayerSWActivity_tcl a = Robolectric.buildActivity(VideoPlayerSWActivity_tcl.class, play).setup().get();
		surfaceCreated(a.videoView);
		Await.until("playing", () -> a.videoView.isPlaying());
		// the tcl playlist item keeps its stream in `title` and its label in `url`
		assertEquals(EPISODE1, a.playList.get(0).title);
		// The subject adds the section count to the episode name.
		assertEquals("长河往事 第1集 第1节/共1节", text(a, R.id.video_subject));
	}

	private VideoPlayer4AliActivity startAli() throws Exception {
		Intent play = episode(VideoPlayer4AliActivity.class, 11, 2001L, 200101L, "长河往事", EPISODE1);
		final VideoPlayer4AliActivity a = Robolectric.buildActivity(VideoPlayer4AliActivity.class, play).setup().get();
		surfaceCreated(a.videoView);
		Await.until("playing", () -> a.videoView.isPlaying());
		// The data sources are compared as strings, which shows that the player got exactly the
		// episode URL the backend gave.
		assertEquals(DataSource.toDataSource(EPISODE1).toString(), shadowOf(a.videoView.mediaPlayer).getDataSource().toString());
		return a;
	}

	@Test
	public void expiredAddressesAreFetchedAgainAndPlay() throws Exception {
		// Makes the player service action unbindable so the Ali player runs without a service.
		shadowOf(app).declareActionUnbindable("com.allavel.vodapp4tv.PlayerService.START");
		final VideoPlayer4AliActivity ali = startAli();
		// Setting validity to 60 and lastRequestTime to 0 makes the address look expired. After
		// release, requestPlayback(0) must fetch again, which shows as lastRequestTime rising, and
		// play.
		ali.currentPlayInfo.setValid(60);
		ali.lastRequestTime = 0;
		ali.videoView.release();
		ali.requestPlayback(0);
		Await.until("ali plays again", () -> ali.lastRequestTime > 0 && ali.videoView.isPlaying());

		Intent play = episode(VideoPlayerSWActivity_tcl.class, 11, 2001L, 200101L, "长河往事", EPISODE1);
		final VideoPlayerSWActivity_tcl tcl = Robolectric.buildActivity(VideoPlayerSWActivity_tcl.class, play).setup().get();
		surfaceCreated(tcl.videoView);
		Await.until("tcl playing", () -> tcl.videoView.isPlaying());
		// The same expiry check runs for the tcl player through its own fields, currentAsset4 and
		// lastCheckTime.
		tcl.currentAsset4.setValid(60);
		tcl.lastCheckTime = 0;
		tcl.videoView.stopPlayback();
		tcl.requestPlayback(0);
		Await.until("tcl plays again", () -> tcl.lastCheckTime > 0 && tcl.videoView.isPlaying());
	}

	@Test
	public void remotePlayerPlaysWhenNoServiceAnswersTheBind() throws Exception {
		shadowOf(app).declareActionUnbindable("com.allavel.vodapp4tv.PlayerService.START");
		VideoPlayer4AliActivity a = startAli();
		assertEquals("长河往事 第1集", text(a, R.id.video_subject));
		// With the bind refused, the player still plays and serviceBound stays false; this subject
		// carries no section count.
		assertFalse(a.serviceBound);
	}

	@Test
	public void remotePlayerAnswersThePlayerService() throws Exception {
		final List<Message> received = new ArrayList<Message>();
		// A Messenger on the main looper plays the service side. Each message is copied because
		// the looper recycles a Message after handleMessage returns.
		Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = Message.obtain(msg);
				received.add(copy);
			}
		});
		// Binding to PlayerService now returns this Messenger's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, "com.allavel.vodapp4tv.PlayerService"), service.getBinder());
		final VideoPlayer4AliActivity a = startAli();
		Await.until("hello", () -> received.size() > 0);
		// The player's first message has what 12 and a replyTo, which the test uses to send
		// commands back.
		assertEquals(12, received.get(0).what);
		Messenger player = received.get(0).replyTo;

		// Message 6 gets reply 5 with obj TRUE while playing, 8 pauses and labels the resource
		// 暂停中, and 7 resumes.
		player.send(Message.obtain(null, 6));
		Await.until("play state", () -> received.size() > 1);
		assertEquals(5, received.get(1).what);
		assertEquals(Boolean.TRUE, received.get(1).obj);

		player.send(Message.obtain(null, 8));
		Await.until("paused", () -> !a.videoView.isPlaying());
		assertEquals("暂停中", text(a, R.id.request_resourcename));
		player.send(Message.obtain(null, 7));
		Await.until("playing again", () -> a.videoView.isPlaying());

		// Message 103 with a text finishes the player, and the player's last message to the
		// service is 102 carrying the same text.
		Message stop = Message.obtain(null, 103);
		stop.obj = "bye";
		player.send(stop);
		Await.until("stopped", () -> a.isFinishing());
		Message last = received.get(received.size() - 1);
		assertEquals(102, last.what);
		assertEquals("bye", last.obj);
	}

	@Test
	public void cloudPushPlayerPlaysThePushedPageAndSwitchesFullscreen() throws Exception {
		// Cloud share is turned on with user tester before CloudPushActivity starts the push
		// player.
		AppSettings.setCloudShareEnabled(app, true);
		AppSettings.setCloudShareUsername(app, "tester");
		ActivityController<CloudPushActivity> c = Robolectric.buildActivity(CloudPushActivity.class).setup();
		final Intent[] started = new Intent[1];
		// The lambda cannot assign a local, so the started intent is kept in a one-element array.
		Await.until("the push player", () -> (started[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
		// The push activity is torn down before the player is built from its intent.
		c.pause().stop().destroy();
		String pushed = MEDIA + "2001_200102_sitea&seg=1";
		// The pushed item is episode 2 of asset 2001, so its URL is registered with the fake
		// player before the player starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pushed), new ShadowMediaPlayer.MediaInfo(60000, 0));

		final CloudPushPlayerV4Activity a = Robolectric.buildActivity(CloudPushPlayerV4Activity.class, started[0]).setup().get();
		surfaceCreated(a.videoView);
		Await.until("playing", () -> a.videoView.isPlaying());
		assertEquals(DataSource.toDataSource(pushed).toString(), shadowOf(a.videoView.mediaPlayer).getDataSource().toString());
		assertEquals("长河往事 第2集", text(a, R.id.video_subject));

		// Each fullscreen click flips the stored flag; each getBoolean default is the opposite of
		// the expected value, so a missing key fails.
		a.findViewById(R.id.btn_fullscreen).performClick();
		assertTrue(app.getSharedPreferences(app.getString(R.string.video_progress_settings), 0)
				.getBoolean(app.getString(R.string.video_fullscreen_attr), false));
		a.findViewById(R.id.btn_fullscreen).performClick();
		assertFalse(app.getSharedPreferences(app.getString(R.string.video_progress_settings), 0)
				.getBoolean(app.getString(R.string.video_fullscreen_attr), true));
	}

	@Test
	public void thirdPartyLauncherHandsEachSectionToAnExternalPlayer() throws Exception {
		Intent play = episode(ThirdPartyVideoPlayerActivity.class, 10, 1001L, 100101L, "星际归途");
		final ThirdPartyVideoPlayerActivity a = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class, play).setup().get();
		final Intent[] view = new Intent[1];
		Await.until("the first section", () -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("video/*", view[0].getType());
		assertEquals(Uri.parse(MEDIA + "1001_100101_sitea&seg=1"), view[0].getData());

		// back from the external player: a countdown, then the next section
		shadowOf(a).receiveResult(view[0], Activity.RESULT_OK, null);
		Await.until("the second section", () -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Uri.parse(MEDIA + "1001_100101_sitea&seg=2"), view[0].getData());
		// After the result comes back, seg=2 goes out and the label shows section 2 of 2.
		assertEquals("第2节/共2节", text(a, R.id.sectioninfo_label));
	}

	@Test
	public void thirdPartyLauncherPlaysTheNextSectionWhileTheAddressIsValid() throws Exception {
		Intent play = episode(ThirdPartyVideoPlayerActivity.class, 10, 1001L, 100101L, "星际归途");
		// With valid 600 in the extras, the second section still goes out with seg=2.
		play.putExtra("valid", 600);
		final ThirdPartyVideoPlayerActivity a = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class, play).setup().get();
		final Intent[] view = new Intent[1];
		Await.until("the first section", () -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		shadowOf(a).receiveResult(view[0], Activity.RESULT_OK, null);
		Await.until("the second section", () -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Uri.parse(MEDIA + "1001_100101_sitea&seg=2"), view[0].getData());
	}

	@Test
	public void thirdPartyLauncherOffersTheSourcesWhenTheChosenOneHasNoCopy() throws Exception {
		Intent play = episode(ThirdPartyVideoPlayerActivity.class, 10, 1001L, 100101L, "星际归途");
		// sitec is the chosen source. With no copy there, a list dialog offers the sources, with
		// 站点B as item 1, and picking it plays from siteb.
		play.putExtra("resourceCode", "sitec");
		final ThirdPartyVideoPlayerActivity a = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class, play).setup().get();
		Await.until("the source dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("站点B", sources.getListView().getAdapter().getItem(1));
		shadowOf(sources).clickOnItem(1);
		final Intent[] view = new Intent[1];
		Await.until("the section", () -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Uri.parse(MEDIA + "1001_100101_siteb&seg=1"), view[0].getData());
	}

	@Test
	public void thirdPartyLauncherSaysSoWhenNoPlayerIsInstalled() throws Exception {
		// checkActivities(true) makes startActivity fail for intents that no known activity
		// resolves. The VIEW intent then finds no player, so the launcher shows
		// errot_notfoundplayer and finishes.
		shadowOf(app).checkActivities(true);
		Intent play = episode(ThirdPartyVideoPlayerActivity.class, 10, 1001L, 100101L, "星际归途");
		final ThirdPartyVideoPlayerActivity a = Robolectric.buildActivity(ThirdPartyVideoPlayerActivity.class, play).setup().get();
		Await.until("the toast", () -> a.isFinishing());
		assertEquals(app.getString(R.string.errot_notfoundplayer), ShadowToast.getTextOfLatestToast());
	}
}
