/*
 * Opens the news specials screen from its own intent and checks listing, paging, voting and moving
 * between videos against the backend rule's data. Before each test every media source gets an
 * 8-second fake duration, so any URL the screen resolves can start. open() waits until the
 * specials row holds four entries and the grid holds its first page of 20 videos. The tests then
 * fire the surface callbacks by hand to start playback.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.VitamioVideoView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The news specials screen on the third-party player, as the home tab opens it with that setting on. */
@RunWith(RobolectricTestRunner.class)
public class KSNews4SWActivityTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Before
	public void media() {
		// A provider answers for any data source, unlike per-URL media info, so the test need not
		// know the resolved addresses.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(8000, 0));
	}

	private KSNews4SWActivity open() throws Exception {
		KSNews4SWActivity a = Robolectric.buildActivity(KSNews4SWActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KSNews4SWActivity.class)).setup().get();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		// Both counts are needed: four specials in the row and a first page of 20 videos in the
		// grid.
		Await.until("specials and first page", () -> row.getChildCount() == 4 && grid.getAdapter().getCount() == 20);
		return a;
	}

	private static String subject(KSNews4SWActivity a) {
		return ((TextView) a.findViewById(R.id.video_subject)).getText().toString().trim();
	}

	@Test
	public void listsSpecialsPlaysPagesVotesAndPlaysNext() throws Exception {
		KSNews4SWActivity a = open();
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		VitamioVideoView video = (VitamioVideoView) a.findViewById(R.id.VideoView01);
		for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(video.getHolder());
		Await.until("first video playing", video::isPlaying);
		assertEquals("视频 5301", subject(a));

		// Selecting the last of the 20 loaded items makes the grid fetch the next page; the count
		// of 22 means the backend returned 2 more videos.
		grid.setSelection(19);
		Await.until("second page", () -> grid.getAdapter().getCount() == 22);

		// The like click must raise the shown total to 12, and the second wait reads the special
		// back over HTTP, with quotes stripped, until the stored goodvote is 12.
		a.findViewById(R.id.zan_rl).performClick();
		Await.until("like shown", () -> "12".equals(((TextView) a.findViewById(R.id.zan_total_tv)).getText().toString()));
		Await.until("like sent", () -> HttpHelper.getText("http://w.vodservice.example/special?action=getVideoListBySpecialid&specialid=53&start=0&rows=1").replace("\"", "").contains("goodvote:12"));

		a.findViewById(R.id.btn_next).performClick();
		Await.until("next video", () -> "视频 5302".equals(subject(a)) && video.isPlaying());

		// a part past the end of the list falls back to the first
		video.pause();
		a.loadEpisode(a.episodes.size());
		Await.until("first part again", video::isPlaying);
	}

	@Test
	public void emptySpecialKeepsTheList() throws Exception {
		KSNews4SWActivity a = open();
		LinearLayout row = (LinearLayout) a.findViewById(R.id.channel_ll);
		KSGridView grid = (KSGridView) a.findViewById(R.id.listview);
		// The fourth special has no videos: the screen shows the no-data toast and keeps the 20
		// loaded items and the first title instead of clearing the grid.
		row.getChildAt(3).performClick();
		Await.until("no data tip", () -> "暂无相关数据...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("视频 5301", ((com.allavel.common.model.VideoAsset) grid.getAdapter().getItem(0)).getTitle());
	}
}
