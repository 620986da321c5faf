package org.mortbay.ijetty;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.mortbay.ijetty.util.KServerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the i-jetty host app's webapp downloader: fetches the KServer webapp (a war) and
 * unpacks it into webapps/root of the server folder, where IJettyService serves it at "/". Then the
 * handler gets what 1, or what 0 with the failure text in obj. The download runs on its own
 * thread and shows no screen of its own.
 */
public class IJettyDownloader_N {
	static final String WEBAPP_URL = "http://w.video-host.example/media/kserver.war";
	private static final String TAG = "IJettyDownloader_N";

	public static void show(final Activity activity, final Handler handler) {
		final File webappDir = new File(new File(KServerUtil.getJettyFileDir(activity), "webapps"), "root");
		new Thread("IJettyDownloader") {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					install(WEBAPP_URL, webappDir);
					msg.what = 1;
				} catch (Exception e) {
					Log.e(TAG, "webapp download failed", e);
					msg.what = 0;
					msg.obj = "Download of the webapp failed: " + e.getMessage();
				}
				msg.sendToTarget();
			}
		}.start();
	}

	static void install(String url, File webappDir) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		Installer.delete(webappDir);
		webappDir.mkdirs();
		InputStream in = conn.getInputStream();
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[4096];
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File target = new File(webappDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					for (int n = zip.read(buffer); n != -1; n = zip.read(buffer)) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
