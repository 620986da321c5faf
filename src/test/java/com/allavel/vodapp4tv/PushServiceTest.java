/*
 * Runs a started PushService on a prepared device: mounted external storage, stats for "/", the
 * phone-state permission, a real DownloadService handed out through the shadow bind, and push
 * receiving turned on in settings. start() puts the service in the running-services list before
 * onStart asks for it, and then drains the main looper so the bind connects. Each poll() advances
 * fake time by 5 seconds, which the tests count as one poll of the backend. The tests check that a
 * pushed download becomes a single download task and that an error reply leaves the next poll
 * scheduled.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** PushService, started: pulls push messages for this device and turns them into downloads. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	/**
	 * The Robolectric application context, shared by the setup and by both tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The DownloadService instance that the push service binds to. The tests read its task list.
	 */
	private DownloadService downloads;

	@Before
	public void device() {
		// the host's part: storage, the phone-state permission and the download service's binder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 1 << 20 (1048576) blocks as total, free and available under "/", so free-space
		// checks see storage to spare.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		downloads = Robolectric.buildService(DownloadService.class).create().get();
		// Binding to the DownloadService component returns this instance's binder, so the push
		// service receives the same object, as the first test asserts.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				downloads.onBind(new Intent()));
		// the user lets the TV receive pushes
		AppSettings.setDefaultBoolean(app, app.getString(R.string.setting_cloudaccept_switch_key), true);
	}

	private PushService start() {
		// as on a device, the started service is in the running list when onStart asks
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PushService.class);
		// The running-services list is replaced by a list holding only PushService.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		// startCommand is given flags 0 and start id 1.
		PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		// Runs what starting posted to the main looper, which includes the bind's connection,
		// before the caller checks the service's fields.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private static void poll() {
		// Five seconds of fake time is expected to run one scheduled poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void aPushedDownloadBecomesADownloadTask() throws Exception {
		// Registering gives the device the activation info that the service sends when it polls.
		AppActiveUtil.registerDevice(app);
		PushService service = start();
		assertEquals(downloads, service.downloadService);
		poll();
		assertTrue(ShadowToast.showedToast("建立下载任务-长河往事 第1集"));
		assertEquals(1, downloads.getTasks().size());
		assertEquals("长河往事 第1集", downloads.getTasks().get(0).getVideoName());
		assertEquals("http://www.videosite-a.example/v/2001_200101.html", downloads.getTasks().get(0).getRefererPage());

		// each push is handed to a device once
		poll();
		// A second poll adds no task, because the backend hands each push to a device only once.
		assertEquals(1, downloads.getTasks().size());
	}

	@Test
	public void aReplyThatIsNoListIsLoggedAndPollingGoesOn() throws Exception {
		// a token the backend never issued: it answers with an error object
		app.getSharedPreferences("com.allavel.vodapp4tv.activeinfo", Context.MODE_PRIVATE).edit()
				.putString(AppActiveUtil.ACTIVE_INFO_KEY, "{\"token\":\"expired\"}").commit();
		PushService service = start();
		poll();
		// No toast of any kind may appear for the error reply.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(downloads.getTasks().isEmpty());
		// The poll task must still be queued on the service's handler, so polling goes on after
		// the bad reply.
		assertTrue("the next poll is scheduled", service.handler.hasCallbacks(service.pollTask));
	}
}
