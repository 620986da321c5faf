/*
 * Opens the live channel screen as the channel tab does and follows the streams its player is
 * given. Before each test every stream gets a 10-hour fake duration, and a create listener keeps
 * the newest MediaPlayer's shadow in player. awaitPlaying polls that shadow for a given data
 * source in the STARTED state. The current programme depends on the wall-clock hour, so each test
 * reads the hour first and picks the expected URL from it. After each test
 * BackendServer.clearVips() undoes any setDown, as the retry test relies on.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.model.ChannelProgram;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Live TV from the channel tab: the channel list, programmes and segments come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	private static final String MEDIA = "http://w.video-host.example/media/sample.mp4?p=";

	private ShadowMediaPlayer player;

	@Before
	public void media() {
		// The host's part: every stream the backend names is a 10 hour video.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
		// The listener runs for each MediaPlayer created, so player always holds the latest one,
		// even if the screen makes a new player on a channel change.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	@After
	public void hostsUp() {
		BackendServer.clearVips();
	}

	/** Opens the player as the channel tab does (no extras) and lets its surface come up. */
	private KSLiveActivity open() {
		ActivityController<KSLiveActivity> c = Robolectric.buildActivity(KSLiveActivity.class).setup();
		// Shadow.extract returns the SurfaceView's shadow, whose fake holder callbacks are fired
		// by hand because no real surface ever appears.
		ShadowSurfaceView surface = Shadow.extract(c.get().findViewById(R.id.VideoView01));
		for (SurfaceHolder.Callback cb : surface.getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(surface.getFakeSurfaceHolder());
		return c.get();
	}

	private void awaitPlaying(String source) throws Exception {
		// Player, data source and state are checked together, so a player still on an earlier
		// stream, or one not yet started, does not end the wait.
		Await.until("playing " + source, () -> player != null
				&& player.getDataSource().equals(DataSource.toDataSource(source))
				&& player.getState() == ShadowMediaPlayer.State.STARTED);
	}

	private static String text(KSLiveActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheCurrentProgrammeAndRemembersTheChannel() throws Exception {
		// The hour picks the first channel's programme: before 12 the stream is 1001_100101,
		// otherwise 1003_100301.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		KSLiveActivity live = open();
		awaitPlaying(MEDIA + (hour < 12 ? "1001_100101" : "1003_100301") + "_sitea&seg=1");
		assertEquals("KSTV 01:电影频道", text(live, R.id.playhint_tv));
		assertTrue(text(live, R.id.video_subject_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		// the channel gallery opens on the first channel
		assertEquals(View.VISIBLE, live.findViewById(R.id.channel_rl).getVisibility());

		// the next channel in the gallery
		int next = live.channelIndex + 1;
		// Position and id channelIndex + 1 select the next gallery entry as a user click would.
		live.channelGallery.performItemClick(null, next, next);
		// The second channel has three time bands: for example, at hour 10 the expected stream is
		// 2002_200201, and at hour 17 it is 2001_200102.
		awaitPlaying(MEDIA + (hour < 8 ? "2001_200101" : hour < 16 ? "2002_200201" : "2001_200102") + "_sitea&seg=1");
		assertEquals("KSTV 02:剧场频道", text(live, R.id.playhint_tv));
		// The screen stores the chosen channel as 2 in its private preference file, and the
		// reopened screen's current channel name is checked against it below.
		assertEquals(2, live.getSharedPreferences("com.allavel.vodapp4tv.KSLiveActivity_channel_history", Context.MODE_PRIVATE)
				.getInt("com.allavel.vodapp4tv.KSLiveActivity_channel_history_key", -1));

		// opened again, the player goes straight to the remembered channel
		player = null;
		KSLiveActivity again = open();
		Await.until("channel list", () -> again.currentChannelInfo != null);
		assertEquals("剧场频道", again.currentChannelInfo.getName());
	}

	@Test
	public void theNextSourceOfAnEndedProgrammeIsTried() throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		KSLiveActivity live = open();
		awaitPlaying(MEDIA + (hour < 12 ? "1001_100101" : "1003_100301") + "_sitea&seg=1");
		// the programme has ended and has a second source
		live.currentProgram.setEndTime(System.currentTimeMillis() - 60000);
		// With the end time a minute in the past, the programme counts as ended, and the added
		// PlayUrl is its second source, so playNextSource must resolve and play that page's
		// stream.
		ChannelProgram.PlayUrl source = new ChannelProgram.PlayUrl();
		source.setUrl("http://www.videosite-a.example/v/2001_200101.html");
		live.currentProgram.getPlayUrls().add(source);
		live.playNextSource();
		awaitPlaying(MEDIA + "2001_200101_sitea&seg=1");
	}

	@Test
	public void backendDownShowsTheRetryButton() throws Exception {
		// With the TV service host down, the first channel load fails, which must show the retry
		// button and the network-problem toast.
		BackendServer.setDown("w.tvservice.example");
		KSLiveActivity live = open();
		View refresh = live.findViewById(R.id.refresh_btn);
		Await.until("retry button", () -> refresh.getVisibility() == View.VISIBLE);
		assertEquals(live.getString(R.string.network_problem), ShadowToast.getTextOfLatestToast());

		// Once the host is back, retry loads the channels again; when playback starts the retry
		// button must be GONE.
		BackendServer.clearVips();
		refresh.performClick();
		awaitPlaying(MEDIA + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "1001_100101" : "1003_100301")
				+ "_sitea&seg=1");
		assertEquals(View.GONE, refresh.getVisibility());
	}
}
