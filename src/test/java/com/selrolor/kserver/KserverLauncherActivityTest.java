/*
 * Drives the KServer launcher through a full cycle. It mounts storage, lets the server folder be
 * laid out while the webapp host is held, then releases it. It then runs the captured
 * IJettyService intent by hand and checks the address, QR code and Weixin code against this
 * machine's IPv4 address. Last, it switches the service off. A second test leaves storage
 * unmounted and the webapp host down, and expects a redirect and a download-failure dialog. Work
 * happens on other threads, so the checks poll. The static IJettyService.isRunning flag and port
 * 9527 are shared between tests, so @After must stop any server a test started.
 */
package com.selrolor.kserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.vodapp4tv.Await;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.SdCardUnavailableActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The KServer screen: the TV's own web server, its address and QR code, and the Weixin code. */
@RunWith(RobolectricTestRunner.class)
public class KserverLauncherActivityTest {

	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only once the first test builds the service. It stays null in the second test, where no
	 * service is started.
	 */
	private ServiceController<IJettyService> service;

	/**
	 * Runs even after a failed assertion, so a Jetty left up cannot keep port 9527 bound or
	 * isRunning true for the next test.
	 */
	@After
	public void stopServer() {
		BackendServer.clearVips();
		if (service != null && IJettyService.isRunning())
			service.destroy();
	}

	/**
	 * getInputStream throws IOException on refused connections and error statuses. Callers use
	 * that both as "not up yet" and as proof that the server has stopped.
	 */
	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null on a
	 * machine with loopback only.
	 */
	private static String networkAddress() throws IOException {
		for (java.net.NetworkInterface nic : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces()))
			for (java.net.InetAddress address : java.util.Collections.list(nic.getInetAddresses()))
				if (address instanceof java.net.Inet4Address && !address.isLoopbackAddress())
					return address.getHostAddress();
		return null;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void screenStartsTheServerShowsItsAddressAndStopsIt() throws Exception {
		// Without mounted storage the launcher redirects to SdCardUnavailableActivity instead, as
		// the second test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder is laid out and the webapp downloaded on their own threads; as on a device,
		// the small folder is ready before the webapp has come in.
		BackendServer.hold("w.video-host.example");
		// The home screen's "chuanyue" sends this intent.
		KserverLauncherActivity activity = Robolectric.buildActivity(KserverLauncherActivity.class,
				new Intent(app, KserverLauncherActivity.class)).setup().get();
		// Polls every 20 ms for up to 20 s. Sleeping rather than idling the looper is what lets
		// the folder thread finish.
		for (long end = System.currentTimeMillis() + 20000; activity.needsJettySetup();)
			if (System.currentTimeMillis() > end)
				fail("no server folder");
			else
				Thread.sleep(20);
		// The host is released only once the folder exists, so the webapp download can finish only
		// after the folder is ready.
		BackendServer.release("w.video-host.example");
		File jetty = new File(Environment.getExternalStorageDirectory(), "jetty");
		// peek leaves the intent queued, so getNextStartedService can take it below.
		Await.until("the start of the service", () -> shadowOf(app).peekNextStartedService() != null);
		assertEquals("服务已开启", text(activity.findViewById(R.id.kserver_service_btn)));
		assertTrue(new File(jetty, "etc/webdefault.xml").exists());

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(IJettyService.class.getName(), start.getComponent().getClassName());
		// Robolectric records started services but does not run them. startCommand runs
		// onStartCommand, which starts Jetty on its own thread, hence the wait below.
		service = Robolectric.buildService(IJettyService.class, start).create().startCommand(0, 1);
		TextView url = (TextView) activity.findViewById(R.id.kserver_url_tv);
		ImageView qr = (ImageView) activity.findViewById(R.id.kserver_firststep_twocode_img);
		Await.until("the web server", () -> {
			try {
				return get("http://127.0.0.1:9527/").contains("<h1>KServer</h1>");
			} catch (IOException notYet) {
				return false;
			}
		});
		// The address shown is the device's own network address; a machine with loopback alone shows none.
		String ip = networkAddress();
		if (ip != null) {
			Await.until("the address", () -> url.getText().length() > 0);
			assertEquals("http://" + ip + ":9527", text(url));
			assertEquals(View.VISIBLE, qr.getVisibility());
			assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

			activity.findViewById(R.id.kserver_weixin_btn).performClick();
			Intent weixin = shadowOf(activity).getNextStartedActivity();
			Kserver4WeixinActivity code = Robolectric.buildActivity(Kserver4WeixinActivity.class, weixin).setup().get();
			StringBuilder hex = new StringBuilder();
			for (String part : ip.split("\\."))
				hex.append(String.format("%02x", Integer.parseInt(part)));
			assertEquals(hex.toString(), text(code.findViewById(R.id.code_tv)));
		} else {
			// Idling the main looper first ensures any posted address update has already run
			// before the empty URL is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("", text(url));
		}

		activity.findViewById(R.id.kserver_service_btn).performClick();
		assertEquals("服务已关闭", text(activity.findViewById(R.id.kserver_service_btn)));
		// The stop is only recorded. destroy below is what stops Jetty and broadcasts the stop,
		// and idling then lets the launcher clear the URL and hide the QR code.
		Intent stop = shadowOf(app).getNextStoppedService();
		assertNotNull(stop);
		assertEquals(IJettyService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(url));
		assertEquals(View.GONE, qr.getVisibility());
		// A refused connection here shows the port has been released.
		try {
			get("http://127.0.0.1:9527/");
			fail("the server still answers");
		} catch (IOException expected) {
		}
	}

	@Test
	public void unmountedStorageAndAFailedDownloadAreReported() throws Exception {
		// Storage is not set to mounted in this test. The host being down makes the downloader
		// send what 0, which the launcher shows as the "下载失败" dialog.
		BackendServer.setDown("w.video-host.example");
		KserverLauncherActivity activity = Robolectric.buildActivity(KserverLauncherActivity.class,
				new Intent(app, KserverLauncherActivity.class)).setup().get();
		assertEquals(SdCardUnavailableActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Await.until("the download failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, shadowOf(app).peekNextStartedService());
	}
}
