/*
 * Robolectric tests of CloudPushActivity for the cloud-share user "tester", run against a backend
 * shared by the whole class. The first test checks that the latest-push tab starts
 * CloudPushPlayerV4Activity for the newest push without any click. It then posts a second push
 * over HTTP to the share endpoint and expects that push to be played on the next poll. The second
 * test opens the my-pushes grid, plays its oldest entry and checks that the entry's new badge is
 * cleared. Because the backend is static, a push made by one test is still there for the other, so
 * the grid assertions count from the end of the list.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.videoplayer.CloudPushPlayerV4Activity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Cloud share ("云分享", home index_fengxiang) for a user set in the cloud-share settings. */
@RunWith(RobolectricTestRunner.class)
public class CloudPushTest {

	/**
	 * One backend serves both tests, so pushes persist between them.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * Expected media URLs append the resolved page id to this prefix; for example, page
	 * 2002_200201.html becomes MEDIA + "2002_200201_sitea&seg=1".
	 */
	private static final String MEDIA = "http://w.video-host.example/media/sample.mp4?p=";

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void cloudUser() {
		// These settings must be in place before buildActivity, because setup() runs the screen's
		// create and resume, which read them.
		AppSettings.setCloudShareEnabled(app, true);
		AppSettings.setCloudShareUsername(app, "tester");
	}

	/** The player the push screen starts next (on the poll thread or the main thread). */
	private static Intent awaitPlayer(CloudPushActivity a) throws Exception {
		// A lambda cannot assign a local variable, so the last intent seen is held here.
		AtomicReference<Intent> next = new AtomicReference<Intent>();
		Await.until("the push player", () -> {
			// getNextStartedActivity removes the intent from the shadow's queue, so a second call
			// to awaitPlayer only sees a start made after the first one.
			next.set(shadowOf(a).getNextStartedActivity());
			return next.get() != null;
		});
		assertEquals(CloudPushPlayerV4Activity.class.getName(), next.get().getComponent().getClassName());
		return next.get();
	}

	@Test
	public void latestTabPlaysTheNewestPushAndANewOneOnTheNextPoll() throws Exception {
		ActivityController<CloudPushActivity> c = Robolectric.buildActivity(CloudPushActivity.class).setup();
		CloudPushActivity push = c.get();
		// The header echoes the username set in cloudUser.
		assertEquals("已登录：云享账号：tester", ((TextView) push.findViewById(R.id.clouduser_info)).getText().toString());
		assertEquals(View.VISIBLE, push.findViewById(R.id.content_latest_push_rl).getVisibility());

		// The newest push is played straight from setup, with no click.
		Intent played = awaitPlayer(push);
		assertEquals("长河往事 第2集", played.getStringExtra("assetName"));
		assertEquals(Arrays.asList(MEDIA + "2001_200102_sitea&seg=1"), played.getStringArrayListExtra("urls"));
		// Playing also records asset id 2 in the watchHistory preferences.
		assertTrue(app.getSharedPreferences("watchHistory", 0).getString("ids", "").contains("\"id\":2"));

		// the phone pushes another page for the same user
		try (InputStream in = new URL("http://w.video-host.example/webservice/push/share.jsp?login_name=tester&contenturl="
				+ URLEncoder.encode("http://www.videosite-a.example/v/2002_200201.html", "UTF-8")
				+ "&contentname=" + URLEncoder.encode("海岸线", "UTF-8")).openStream()) {
			// Draining the response makes the push request complete before the test waits for the
			// player.
			in.readAllBytes();
		}
		played = awaitPlayer(push);
		assertEquals("海岸线", played.getStringExtra("assetName"));
		assertEquals(Arrays.asList(MEDIA + "2002_200201_sitea&seg=1"), played.getStringArrayListExtra("urls"));
		c.pause().stop().destroy();
	}

	@Test
	public void myPushesListsTheUsersPushesAndPlaysOne() throws Exception {
		ActivityController<CloudPushActivity> c = Robolectric.buildActivity(CloudPushActivity.class).setup();
		CloudPushActivity push = c.get();
		push.findViewById(R.id.my_push_btn).performClick();
		GridView grid = (GridView) push.findViewById(R.id.content_cloudpush_list);
		// At least two entries are required, not exactly two, because the other test may already
		// have added a push.
		Await.until("my pushes", () -> grid.getAdapter().getCount() >= 2);
		// newest first; the other test may have pushed one more
		int last = grid.getAdapter().getCount() - 1;
		// With three entries, last is 2, so the second-oldest push sits at 1 and the oldest at 2.
		View newer = grid.getAdapter().getView(last - 1, null, grid);
		assertEquals("长河往事 第2集", ((TextView) newer.findViewById(R.id.content_name)).getText().toString());
		assertEquals(View.VISIBLE, newer.findViewById(R.id.content_new_img).getVisibility());
		View oldest = grid.getAdapter().getView(last, null, grid);
		assertEquals("星际归途", ((TextView) oldest.findViewById(R.id.content_name)).getText().toString());

		grid.performItemClick(oldest, last, last);
		// The badge on the clicked view is hidden straight away, before the player starts.
		assertEquals(View.GONE, oldest.findViewById(R.id.content_new_img).getVisibility());
		Intent played = awaitPlayer(push);
		assertEquals("星际归途", played.getStringExtra("assetName"));
		assertEquals(Arrays.asList(MEDIA + "1001_100101_sitea&seg=1", MEDIA + "1001_100101_sitea&seg=2"),
				played.getStringArrayListExtra("urls"));
		// a played push loses its "new" badge in the list too
		assertEquals(View.GONE, grid.getAdapter().getView(last, null, grid).findViewById(R.id.content_new_img).getVisibility());
		c.pause().stop().destroy();
	}
}
