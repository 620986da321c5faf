package com.allavel.common;

import android.content.Context;

import com.allavel.vodapp4tv.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The service entrances (hosts of the page-URL resolver) the user can choose from, and the probe
 * that measures how fast each one answers.
 */
public final class AppDefaults {

	/**
	 * The default service entrance. ApiUrls.FLV_INFO_URL begins with it, and FlvInfoFetcher puts
	 * the chosen entrance in its place.
	 */
	public static final String Entrance = "http://service.media.example";

	/**
	 * Index 0 must stay Entrance, because the constructor gives only that slot the default title.
	 */
	private static final String[] ENTRANCE_URLS = { Entrance,
			"http://service1.media.example", "http://service2.media.example",
			"http://service3.media.example", "http://service4.media.example",
			"http://service5.media.example" };

	/**
	 * Number of probes per host; the latency is averaged over the probes that connect.
	 */
	private static final int PROBE_COUNT = 3;
	/**
	 * Connect timeout per probe, in milliseconds. A dead host costs up to 9 s (3 × 3000 ms) per
	 * measurement.
	 */
	private static final int PROBE_TIMEOUT = 3000;

	private static AppDefaults instance = null;

	private final List<Entrance> entrances = new ArrayList<Entrance>();

	private AppDefaults(Context context) {
		for (int i = 0; i < ENTRANCE_URLS.length; i++) {
			// The other entries are titled by index, "入口1" to "入口5".
			String title = i == 0 ? context.getString(R.string.setting_service_entrance_default) : "入口" + i;
			entrances.add(new Entrance(title, ENTRANCE_URLS[i]));
		}
	}

	/**
	 * The first caller's context supplies the default title; contexts passed later are ignored.
	 */
	public static AppDefaults getInstance(Context context) {
		if (instance == null)
			instance = new AppDefaults(context);
		return instance;
	}

	/**
	 * This is the live list, so latency and status set on its entries are seen by every caller.
	 */
	public List<Entrance> getEntrances() {
		return entrances;
	}

	/**
	 * Nothing to prepare: the probe opens plain sockets.
	 */
	public static void prepareProbe(Context context) {
	}

	/**
	 * The address of the URL's host, or null when it cannot be resolved.
	 */
	public static String resolveHost(String url) {
		try {
			// May block on DNS. Any failure, including a malformed URL, returns null.
			return InetAddress.getByName(new URI(url).getHost()).getHostAddress();
		} catch (Exception e) {
			Logger.debug("AppDefaults", "cannot resolve " + url);
			return null;
		}
	}

	/**
	 * Average time in milliseconds to connect to port 80 of the host, over the probes that
	 * succeed; -1 when none does.
	 */
	public static double measureLatency(String host) {
		// A null from resolveHost maps straight to -1, the unreachable value.
		if (host == null)
			return -1;
		// Example: probes of 40 ms, 60 ms and one timeout give a total of 100 over 2 successes,
		// which is 50.0 ms.
		long total = 0;
		int succeeded = 0;
		for (int i = 0; i < PROBE_COUNT; i++) {
			Socket socket = new Socket();
			// Only the connect is timed. A failed probe costs its wait but adds nothing to total.
			long start = System.currentTimeMillis();
			try {
				socket.connect(new InetSocketAddress(host, 80), PROBE_TIMEOUT);
				total += System.currentTimeMillis() - start;
				succeeded++;
			} catch (Exception e) {
				Logger.debug("AppDefaults", "probe of " + host + " failed: " + e.getMessage());
			} finally {
				try {
					// Closed in every case, so failed probes leave no socket open.
					socket.close();
				} catch (Exception e) {
				}
			}
		}
		// A connect can finish within the same millisecond; count it as 1 ms so it reads as
		// reachable.
		return succeeded == 0 ? -1 : Math.max(1.0, 1.0 * total / succeeded);
	}

	/**
	 * latency and status start at 0 and change only through their setters.
	 */
	public static final class Entrance {
		private final String title;
		private final String url;
		private double latency = 0;
		private int status = 0;

		Entrance(String title, String url) {
			this.title = title;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public double getLatency() {
			return latency;
		}

		public void setLatency(double latency) {
			this.latency = latency;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
