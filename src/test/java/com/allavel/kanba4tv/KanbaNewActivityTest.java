/*
 * Exercises KanbaNewActivity with its KanBaVideoView. It loads the channels, starts playback by
 * firing the surface callbacks, and checks that paging requests a page once even if the last row
 * is drawn twice. It also checks that a finished clip advances to the next item and that a chosen
 * channel is written to shared preferences. Finally, it checks that the end of a channel's last
 * item moves on to the next channel. Clip ends are produced by advancing the paused main looper's
 * clock past the 3000 ms duration given to ShadowMediaPlayer.
 */
package com.allavel.kanba4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.KanBaVideoView;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The micro-video feed on the hardware player, as the home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class KanbaNewActivityTest {

	/**
	 * The backend is started once for the class, and its data gives two channels with 40 and 2
	 * videos.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * Trims the text, so whitespace around the view's text does not affect the comparisons.
	 */
	private static String text(KanbaNewActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void listsChannelsPlaysPagesAutoplaysNextItemAndChannel() throws Exception {
		// Each clip lasts 3000 ms with no preparation delay, so idling the looper for 3500 ms
		// carries playback past the end of a clip.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		KanbaNewActivity a = Robolectric.buildActivity(KanbaNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KanbaNewActivity.class)).setup().get();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		// The adapter is read only after the row has both channels, because && short-circuits.
		Await.until("channels and the first channel's videos", () -> row.getChildCount() == 2 && grid.getAdapter().getCount() == 40);
		assertEquals("热门", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("作者1", text(a, R.id.username));
		assertEquals("短片hot1的内容", text(a, R.id.microblog_content));

		KanBaVideoView video = (KanBaVideoView) a.findViewById(R.id.VideoView01);
		// The fake surface holder does not announce a surface by itself; calling each callback
		// lets the player attach and start.
		for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(video.getHolder());
		Await.until("first video playing", video::isPlaying);
		assertEquals("短片 hot1", text(a, R.id.video_subject));

		// Row 39 is the last of the first 40, so selecting it triggers the next page.
		grid.setSelection(39);
		// the last row drawn twice while its page loads asks for that page once
		grid.getAdapter().getView(39, null, grid);
		// The same last row is drawn a second time while that page is still loading; the count
		// must still end at 41.
		grid.getAdapter().getView(39, null, grid);
		Await.until("next page", () -> grid.getAdapter().getCount() == 41);
		// The test idles a further 500 ms and checks again; a second page request would push the
		// count past 41.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(41, grid.getAdapter().getCount());

		// the end of a video plays the next item
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Await.until("next item", () -> "短片 hot2".equals(text(a, R.id.video_subject)) && video.isPlaying());
		assertEquals("作者2", text(a, R.id.username));

		// another channel is remembered; after its last item the next channel plays
		row.getChildAt(1).performClick();
		Await.until("second channel", () -> grid.getAdapter().getCount() == 2 && "短片 fun1".equals(text(a, R.id.video_subject)));
		// Choosing channel "fun" stores its key in the activity's own preferences file under the
		// channel-history key.
		assertEquals("fun", a.getSharedPreferences("com.allavel.kanba4tv.KanbaNewActivity_channel_history", 0)
				.getString("com.allavel.kanba4tv.KanbaNewActivity_channel_history_key", ""));
		Await.until("playing", video::isPlaying);
		// Ends the first clip of "fun" so that playback moves to fun2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Await.until("last item", () -> "短片 fun2".equals(text(a, R.id.video_subject)) && video.isPlaying());
		// fun2 is the channel's last item, so its end switches to the first channel, with its 40
		// videos and hot1 playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Await.until("next channel", () -> grid.getAdapter().getCount() == 40 && "短片 hot1".equals(text(a, R.id.video_subject)));
	}
}
