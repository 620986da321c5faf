/*
 * Tests the MV channel screen and the per-programme player against the backend replacement, with
 * every stream reported as a 2 second video. Each new shadow media player is captured into one
 * shared field, so awaitPlaying always checks the player created last, by its data source and its
 * STARTED state. Tests open a screen, fire the fake surface callbacks, and then advance the main
 * looper 2 seconds at a time, so that each step plays one segment through and the test can see
 * which stream comes next.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.model.AssetList;

import java.time.Duration;
import java.util.Calendar;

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

/** The MV channel: the hourly programme list from the backend, and a programme's own player. */
@RunWith(RobolectricTestRunner.class)
public class MusicVideoTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * Streams named by the backend differ only in their p and seg query values, which the tests
	 * append to this prefix.
	 */
	private static final String MEDIA = "http://w.video-host.example/media/sample.mp4?p=";

	/**
	 * Holds the shadow of the most recently created MediaPlayer. It is overwritten whenever the
	 * screen builds a new player.
	 */
	private ShadowMediaPlayer player;

	@Before
	public void media() {
		// The host's part: every stream the backend names is a 2 second video.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The listener is installed in @Before, so each test starts capturing afresh.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	/**
	 * Builds the activity through resume and then fires surface creation, because the players in
	 * this file do not start before their surface exists.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		surfaceCreated(a);
		return a;
	}

	private static void surfaceCreated(Activity a) {
		// The video view's shadow is extracted as a ShadowSurfaceView to reach its fake holder.
		ShadowSurfaceView surface = Shadow.extract(a.findViewById(R.id.VideoView01));
		for (SurfaceHolder.Callback cb : surface.getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(surface.getFakeSurfaceHolder());
	}

	private void awaitPlaying(String source) throws Exception {
		// The source string goes through DataSource.toDataSource so that it compares equal to what
		// the shadow recorded from setDataSource.
		Await.until("playing " + source, () -> player != null
				&& player.getDataSource().equals(DataSource.toDataSource(source))
				&& player.getState() == ShadowMediaPlayer.State.STARTED);
	}

	private void playToEnd() {
		// 2000 ms equals the duration set in @Before, so one call plays the current segment to its
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/** The item the schedule puts on now: the programme that ends this hour, the item by minute. */
	private static String itemNow() {
		// Example at 14:37: (14 + 23) % 24 = 13 and 37 * 2 / 60 + 1 = 2, giving "音乐 13-2". At hour
		// 0 the first number is 23. Minutes 0 to 29 give item 1 and minutes 30 to 59 give item 2.
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		return "音乐 " + (hour + 23) % 24 + "-" + (now.get(Calendar.MINUTE) * 2 / 60 + 1);
	}

	private static String hint(Activity a) {
		return ((TextView) a.findViewById(R.id.playhint_tv)).getText().toString();
	}

	@Test
	public void playsTheItemOfTheCurrentHourThenItsNextSegment() throws Exception {
		// The expected item is taken before opening, and the assert below also accepts a fresh
		// value, in case the wait crossed a minute or hour boundary.
		String expected = itemNow();
		KSMVActivity mv = open(KSMVActivity.class, new Intent());
		Await.until("an item playing", () -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
		assertTrue(hint(mv), hint(mv).equals("正在播放：" + expected) || hint(mv).equals("正在播放：" + itemNow()));
		// Which page the chosen item's URL names decides the streams to expect: a URL ending in
		// /1.html plays mv1, and any other plays mv2.
		String page = mv.currentItem.getUrl().endsWith("/1.html") ? "mv1" : "mv2";
		awaitPlaying(MEDIA + page + "&seg=1");

		// a finished segment goes on to the item's next segment, the last one to the next item
		playToEnd();
		// mv1 has a second segment to play before the next item. For mv2 the test expects the next
		// item, mv1, to start right after its first segment.
		if (page.equals("mv1")) {
			awaitPlaying(MEDIA + "mv1&seg=2");
			playToEnd();
		}
		awaitPlaying(MEDIA + (page.equals("mv1") ? "mv2" : "mv1") + "&seg=1");
	}

	@Test
	public void aProgrammeOpensItsOwnPlayer() throws Exception {
		// The controller is kept so the test can later move the MV screen into the background.
		ActivityController<KSMVActivity> controller = Robolectric.buildActivity(KSMVActivity.class, new Intent()).setup();
		KSMVActivity mv = controller.get();
		ListView programmes = (ListView) mv.findViewById(R.id.ksmv_listview);
		Await.until("programme list", () -> programmes.getAdapter() != null);
		// Clicks row 0 with no view. The first programme is expected to be the one titled 00:00.
		programmes.performItemClick(null, 0, 0);
		// Robolectric only records the started intent and does not launch it, so the test opens
		// the player itself from this intent.
		Intent started = shadowOf(mv).getNextStartedActivity();
		assertEquals(MVContentPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("00:00 音乐时间", ((AssetList) started.getSerializableExtra("ksmv")).getTitle());
		assertTrue(started.getBooleanExtra("canBack", false));
		// Pausing and stopping stands in for the MV screen going behind the player it started.
		controller.pause().stop(); // the MV screen goes behind the one it opened

		MVContentPlayerActivity content = open(MVContentPlayerActivity.class, started);
		awaitPlaying(MEDIA + "mv1&seg=1");
		// The hint names the programme's first item, 0-1, while mv1 plays.
		assertEquals("正在播放：音乐 0-1", hint(content));
		playToEnd();
		awaitPlaying(MEDIA + "mv1&seg=2");
		playToEnd();
		awaitPlaying(MEDIA + "mv2&seg=1");
		assertEquals("正在播放：音乐 0-2", hint(content));

		// after the last item the player goes back to the MV channel
		playToEnd();
		// After mv2's single segment ends there is no further item, so the player is expected to
		// finish itself.
		Await.until("finished", content::isFinishing);
		assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
		// As it finishes, the player starts the MV channel screen again.
		assertEquals(KSMVActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theProgrammePlayerPlaysAgainWhenItComesBack() throws Exception {
		ActivityController<KSMVActivity> controller = Robolectric.buildActivity(KSMVActivity.class, new Intent()).setup();
		ListView programmes = (ListView) controller.get().findViewById(R.id.ksmv_listview);
		Await.until("programme list", () -> programmes.getAdapter() != null);
		programmes.performItemClick(null, 0, 0);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop();

		// Built through a controller rather than open(), so the test can pause and resume it
		// afterwards.
		ActivityController<MVContentPlayerActivity> content = Robolectric.buildActivity(MVContentPlayerActivity.class, started).setup();
		surfaceCreated(content.get());
		awaitPlaying(MEDIA + "mv1&seg=1");

		// After the pause and resume, the same first segment must be playing again and the loading
		// panel must end up gone.
		content.pause().resume();
		awaitPlaying(MEDIA + "mv1&seg=1");
		Await.until("loading panel hidden", () -> content.get().findViewById(R.id.loading_progress_middle).getVisibility() == View.GONE);
	}
}
