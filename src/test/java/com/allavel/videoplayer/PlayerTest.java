/*
 * Drives the series detail screen under Robolectric until it starts a player, then checks what
 * that player plays. playFromDetail gives both episode URLs fake media, opens asset 2001's detail
 * screen, clicks its poster and returns the captured start intent. Each test builds the named
 * player activity from that intent and fires the surface callbacks itself, because Robolectric
 * never creates a real surface. The third-party player setting decides which player class the
 * intent names. BACKEND is a class rule, so it wraps the whole class rather than each test.
 */
package com.allavel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.allavel.common.AppSettings;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SeriesAssetActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** "Play" on the detail screen, then the player on the resolved URL of the episode. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * The addresses that episodes 1 and 2 of asset 2001 are expected to resolve to; tests compare
	 * them with the media player's data source.
	 */
	static final String EPISODE1 = "http://w.video-host.example/media/sample.mp4?p=2001_200101_sitea&seg=1";
	static final String EPISODE2 = "http://w.video-host.example/media/sample.mp4?p=2001_200102_sitea&seg=1";

	private final Application app = RuntimeEnvironment.getApplication();

	/** The intent the detail screen of asset 2001 sends when its poster ("play") is clicked. */
	private Intent playFromDetail() throws Exception {
		// ShadowMediaPlayer can only prepare sources it has media info for; each URL gets a 60000
		// ms duration and no preparation delay, so playback can reach the started state.
		for (String url : new String[] { EPISODE1, EPISODE2 })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent i = new Intent(app, SeriesAssetActivity.class);
		i.putExtra("assetId", 2001L);
		i.putExtra("assetType", 11);
		// setup() runs create, start, post-create, resume and visible, so the screen has begun its
		// own loading when it returns.
		final Activity detail = Robolectric.buildActivity(SeriesAssetActivity.class, i).setup().get();
		final View poster = detail.findViewById(R.id.assetimage_rl);
		// A click before a listener is attached does nothing, so the test waits until the screen
		// has attached one to the poster.
		Await.until("episode list", () -> poster.hasOnClickListeners());
		poster.performClick();
		// A one-element array lets the polling lambda keep the intent, since a lambda cannot
		// assign a local variable.
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null result is
		// stored rather than read a second time.
		Await.until("player started", () -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The device's part: the video surface comes up. */
	private static void surfaceCreated(SurfaceView view) {
		// Every registered callback gets the same fake holder; a player that opens its media only
		// on surfaceCreated would otherwise never start.
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);
	}

	private VideoPlayerV4Activity startV4() throws Exception {
		Intent play = playFromDetail();
		// With the third-party setting left at its default, the detail screen is expected to start
		// the V4 player; the assertion fails at once if the intent names another class.
		assertEquals(VideoPlayerV4Activity.class.getName(), play.getComponent().getClassName());
		final VideoPlayerV4Activity a = Robolectric.buildActivity(VideoPlayerV4Activity.class, play).setup().get();
		surfaceCreated(a.videoView);
		Await.until("playing", () -> a.videoView.isPlaying());
		return a;
	}

	private static String dataSource(MediaPlayer player) {
		return shadowOf(player).getDataSource().toString();
	}

	@Test
	public void hardwarePlayerPlaysTheFirstEpisode() throws Exception {
		VideoPlayerV4Activity a = startV4();
		// The first episode plays, its title shows episode 1, and the lastplayassetitem preference
		// reads "200101,1".
		assertEquals(DataSource.toDataSource(EPISODE1).toString(), dataSource(a.videoView.mediaPlayer));
		assertEquals("长河往事 第1集", a.subjectView.getText().toString().trim());
		assertEquals("200101,1", AppSettings.getAppPreference(app, app.getString(R.string.lastplayassetitem), "2001"));
	}

	@Test
	public void nextEpisodeButtonPlaysEpisodeTwoAndRecordsHistory() throws Exception {
		final VideoPlayerV4Activity a = startV4();
		// After the next-button click, the wait needs both playback and an episode-2 title, so a
		// player still on episode 1 does not end it.
		a.findViewById(R.id.btn_next).performClick();
		Await.until("episode 2", () -> a.videoView.isPlaying() && a.subjectView.getText().toString().contains("第2集"));
		assertEquals(DataSource.toDataSource(EPISODE2).toString(), dataSource(a.videoView.mediaPlayer));
		// The newest history entry, at index 0, must be this asset with visit index 2 once the
		// second episode plays.
		HistoryItem last = UserHistoryManager.getInstance().getHistory(app).get(0);
		assertEquals(2001L, last.getAssetId());
		assertEquals(2, last.getLastVisitIndex());
		assertEquals("200102,2", AppSettings.getAppPreference(app, app.getString(R.string.lastplayassetitem), "2001"));
	}

	@Test
	public void anExpiredAddressIsFetchedAgainAndPlays() throws Exception {
		final VideoPlayerV4Activity a = startV4();
		// A validity of 60 and a fetch time of 0 make the cached address count as expired, so
		// playFromIndex must fetch it again; lastFetchTime > 0 in the wait shows that a new fetch
		// happened.
		a.currentEpisode.setValid(60);
		a.lastFetchTime = 0;
		// Releasing the player first means isPlaying can only become true again through the new
		// fetch and playback.
		a.videoView.release();
		a.playFromIndex(0);
		Await.until("played again", () -> a.lastFetchTime > 0 && a.videoView.isPlaying());
		assertEquals(DataSource.toDataSource(EPISODE1).toString(), dataSource(a.videoView.mediaPlayer));
	}

	@Test
	public void thirdPartyPlayerSettingStartsTheSoftwarePlayer() throws Exception {
		// The setting is turned on before the detail screen opens, so the intent it sends names
		// the software player.
		AppSettings.setDefaultBoolean(app, app.getString(R.string.setting_thirdparty_videoplayer_key), true);
		Intent play = playFromDetail();
		assertEquals(VideoPlayerSWActivity.class.getName(), play.getComponent().getClassName());
		final VideoPlayerSWActivity a = Robolectric.buildActivity(VideoPlayerSWActivity.class, play).setup().get();
		surfaceCreated(a.videoView);
		Await.until("playing", () -> a.videoView.isPlaying());
		assertEquals("长河往事 第1集", a.subjectView.getText().toString().trim());

		// an expired address is fetched again
		a.currentAsset3.setValid(60);
		a.lastFetchTime = 0;
		// The software view is stopped with stopPlayback instead of release, then refetched and
		// replayed the same way as in the V4 case.
		a.videoView.stopPlayback();
		a.playFromIndex(0);
		Await.until("played again", () -> a.lastFetchTime > 0 && a.videoView.isPlaying());
	}
}
