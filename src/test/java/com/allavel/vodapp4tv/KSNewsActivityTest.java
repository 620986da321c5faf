/*
 * Drives KSNewsActivity from an empty launch intent against the backend replacement, and keeps one
 * activity and one main looper through the whole run. It waits for the specials row and the first
 * grid page, fires the fake surface callbacks so the video view can start its player, and then
 * pages the grid, sends a like, checks the full-screen overlays and waits for the next video. The
 * media shadow reports every stream as an 8 second video, and the idle steps near the end add up
 * past that length, so the steps depend on their order.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.KanBaVideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The news specials screen on the hardware player, as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class KSNewsActivityTest {

	/**
	 * As a JUnit class rule, the backend replacement is set up once around all tests of the class.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Before
	public void media() {
		// MediaInfo takes a duration and a preparation delay, so every data source plays for 8000
		// ms and prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(8000, 0));
	}

	@Test
	public void listsSpecialsPlaysPagesVotesAndPlaysNext() throws Exception {
		// setup() takes the activity through create, start, post-create and resume, so its first
		// loads are already under way.
		KSNewsActivity a = Robolectric.buildActivity(KSNewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSNewsActivity.class)).setup().get();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		// Both loads finish asynchronously, so the test polls until the row holds 4 specials and
		// the grid holds a full first page of 20.
		Await.until("specials and first page", () -> row.getChildCount() == 4 && grid.getAdapter().getCount() == 20);
		assertEquals("足球之夜", ((TextView) row.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
		assertEquals("空专题", ((TextView) row.getChildAt(3).findViewById(R.id.title_tv)).getText().toString());

		KanBaVideoView video = (KanBaVideoView) a.findViewById(R.id.VideoView01);
		// The fake surface holder never fires callbacks itself. Calling surfaceCreated on each
		// registered callback is what lets the video view open its media player.
		for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(video.getHolder());
		Await.until("first video playing", video::isPlaying);
		assertEquals("视频 5301", ((TextView) a.findViewById(R.id.video_subject)).getText().toString().trim());

		// the last row of the page asks for the next one
		grid.setSelection(19);
		// 22 is the first page of 20 plus 2 items from the second page, so any other count means
		// the next page was not appended.
		Await.until("second page", () -> grid.getAdapter().getCount() == 22);

		// like: counted on the server once
		a.findViewById(R.id.zan_rl).performClick();
		// The like counter on screen is expected to read 12 after one click.
		Await.until("like shown", () -> "12".equals(((TextView) a.findViewById(R.id.zan_total_tv)).getText().toString()));
		// Reads the first video of special 53 straight from the server and strips the quotes from
		// the JSON, so the field matches as goodvote:12 and proves the vote was stored.
		Await.until("like sent", () -> HttpHelper.getText("http://api.videonews.example/special?action=getVideoListBySpecialid&specialid=53&start=0&rows=1").replace("\"", "").contains("goodvote:12"));

		// full screen: once the controller hides, UP shows the volume overlay
		a.findViewById(R.id.small_btn_fullscreen).performClick();
		// Idles a little over five seconds of fake time, by which point the assert below requires
		// the controller bar to be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.videoplayer_controller_ll).getVisibility());
		// Calls onKeyDown directly, so no view focus can take the UP key first.
		a.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(View.VISIBLE, a.findViewById(R.id.operation_volume_brightness).getVisibility());
		// Another 1100 ms of fake time must be enough for the volume and brightness overlay to
		// hide again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(a.findViewById(R.id.operation_volume_brightness).getVisibility() != View.VISIBLE);

		// the video ends: the next one plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// With the 2500 ms just idled, fake time since the full-screen click comes to 8.7 s, which
		// is past the 8 s video, so its completion has fired.
		Await.until("second video", () -> "视频 5302".equals(((TextView) a.findViewById(R.id.video_subject)).getText().toString().trim()));
		Await.until("second video playing", video::isPlaying);
	}
}
