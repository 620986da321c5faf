/*
 * Opens the World Cup screen with a type extra of 1 and checks its index row, the chosen special's
 * video grid, paging, voting and the automatic move to the next video. Media lasts 3 seconds, so
 * advancing the main looper 3.5 seconds lets the first video end and the screen move on without a
 * button press. Playback starts only after the test fires the surface callbacks itself.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.KanBaVideoView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The World Cup screen on the hardware player, opened from its intent (extra type = index id). */
@RunWith(RobolectricTestRunner.class)
public class WorldCupActivityTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Test
	public void listsIndexPlaysPagesVotesAndPlaysNext() throws Exception {
		// A 3000 ms duration with no preparation delay keeps each video short enough for the
		// looper to be run past its end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		WorldCupActivity a = Robolectric.buildActivity(WorldCupActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WorldCupActivity.class).putExtra("type", 1L)).setup().get();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		// The row must hold two index entries and the grid the selected special's first page of 20
		// videos before anything is checked.
		Await.until("index row and the chosen special's videos", () -> row.getChildCount() == 2 && grid.getAdapter().getCount() == 20);
		assertEquals("体育快讯", ((TextView) row.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
		assertEquals("视频 5301", ((com.allavel.common.model.VideoAsset) grid.getAdapter().getItem(0)).getTitle());

		KanBaVideoView video = (KanBaVideoView) a.findViewById(R.id.VideoView01);
		// Robolectric never creates a surface, so each callback is invoked with the view's holder
		// to let playback begin.
		for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(video.getHolder());
		Await.until("first video playing", video::isPlaying);

		// Selecting item 19, the last loaded one, fetches the next page, taking the count from 20
		// to 22.
		grid.setSelection(19);
		Await.until("second page", () -> grid.getAdapter().getCount() == 22);

		// The shown total must reach 12, and reading the special back over HTTP, with quotes
		// stripped, must show goodvote 12.
		a.findViewById(R.id.zan_rl).performClick();
		Await.until("like shown", () -> "12".equals(((TextView) a.findViewById(R.id.zan_total_tv)).getText().toString()));
		Await.until("like sent", () -> HttpHelper.getText("http://w.streamhost.example/special?action=getVideoListBySpecialid&specialid=53&start=0&rows=1").replace("\"", "").contains("goodvote:12"));

		// Advancing the main looper clock 3500 ms passes the 3000 ms end of the first video, so
		// completion moves the screen on to the second one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Await.until("second video", () -> "视频 5302".equals(((TextView) a.findViewById(R.id.video_subject)).getText().toString().trim()) && video.isPlaying());

		// a part past the end of the list falls back to the first
		video.pause();
		// episodes.size() is one past the last index; a playIndex of 0 shows the screen wrapped to
		// the first video.
		a.loadVideo(a.episodes.size());
		Await.until("first part again", video::isPlaying);
		assertEquals(0, a.playIndex);
	}
}
