/*
 * Drives KanbaNew4SWActivity under Robolectric against the class's backend. It launches the
 * activity and waits for the channel row and video grid to fill. It then fires the surface
 * callbacks so the VitamioVideoView starts playing. After that it checks the first item's texts,
 * paging, the next button and switching channels. The controller is then torn down, and the test
 * expects a second launch to come back on the channel chosen last. The same open() helper serves
 * both launches, so the grid count passed to it must match the channel the activity is expected to
 * show.
 */
package com.allavel.kanba4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.VitamioVideoView;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The micro-video feed on the third-party player, as the home tab opens it with that setting on. */
@RunWith(RobolectricTestRunner.class)
public class KanbaNew4SWActivityTest {

	/**
	 * One backend serves the whole class, and its data fixes the counts asserted here: two
	 * channels, 40 videos in the first and 2 in the second.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * Trims the text, so the expected strings ignore leading and trailing whitespace in the view.
	 */
	private static String text(KanbaNew4SWActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/**
	 * setup() runs create, start and resume; the helper then polls until the row holds exactly two
	 * channels and the grid holds the given number of videos. Because of the short-circuit in the
	 * condition, the grid's adapter is only read once both channels exist.
	 */
	private static ActivityController<KanbaNew4SWActivity> open(int videos) throws Exception {
		ActivityController<KanbaNew4SWActivity> c = Robolectric.buildActivity(KanbaNew4SWActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KanbaNew4SWActivity.class)).setup();
		KanbaNew4SWActivity a = c.get();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		Await.until("channels and videos", () -> row.getChildCount() == 2 && grid.getAdapter().getCount() == videos);
		VitamioVideoView video = (VitamioVideoView) a.findViewById(R.id.VideoView01);
		// Robolectric's fake surface holder never calls surfaceCreated by itself, so each
		// registered callback is called by hand; without this the player would never start and the
		// "playing" wait would time out.
		for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(video.getHolder());
		Await.until("playing", video::isPlaying);
		return c;
	}

	@Test
	public void listsChannelsPlaysPagesPlaysNextAndReopensTheLastChannel() throws Exception {
		// Every data source reports a duration of 8000 ms and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(8000, 0));
		ActivityController<KanbaNew4SWActivity> c = open(40);
		KanbaNew4SWActivity a = c.get();
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		assertEquals("短片 hot1", text(a, R.id.video_subject));
		assertEquals("作者1", text(a, R.id.username));

		// Selecting row 39, the last of the 40, makes the grid ask for the next page; a count of
		// 41 shows the extra item arrived.
		grid.setSelection(39);
		Await.until("next page", () -> grid.getAdapter().getCount() == 41);

		// The next button moves from item 1 to item 2 of the same channel.
		a.findViewById(R.id.btn_next).performClick();
		Await.until("next item", () -> "短片 hot2".equals(text(a, R.id.video_subject)));
		assertEquals("作者2", text(a, R.id.username));

		((LinearLayout) a.findViewById(R.id.channel_ll)).getChildAt(1).performClick();
		// Clicking the second channel replaces the grid's 40 videos with that channel's 2.
		Await.until("second channel", () -> grid.getAdapter().getCount() == 2);
		// The first activity goes through pause, stop and destroy, so the second launch starts
		// from a fresh instance.
		c.pause().stop().destroy();

		// opened again: the last channel, and after its last item the next channel
		KanbaNew4SWActivity b = open(2).get();
		assertEquals("短片 fun1", text(b, R.id.video_subject));
		assertEquals("短片fun1的内容", text(b, R.id.microblog_content));
		b.findViewById(R.id.btn_next).performClick();
		Await.until("last item", () -> "短片 fun2".equals(text(b, R.id.video_subject)));
		// Next on the last item of the last channel wraps to the first channel, so the grid is
		// back to 40 videos and shows its first item.
		b.findViewById(R.id.btn_next).performClick();
		KSGridView grid2 = (KSGridView) b.findViewById(R.id.listview);
		Await.until("next channel", () -> grid2.getAdapter().getCount() == 40 && "短片 hot1".equals(text(b, R.id.video_subject)));
	}
}
