package org.mortbay.ijetty.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.mortbay.ijetty.IJettyService;

import java.io.File;

/**
 * Stand-in for the KServer helper that came with the i-jetty host app: where the server folder
 * lives, whether the service announces itself with a toast, and starting the service with the
 * settings the launcher's toggle uses.
 */
public class KServerUtil {
	private static boolean showToast = false;

	public static void setToast(Context context, boolean show) {
		showToast = show;
	}

	public static boolean isToastShown() {
		return showToast;
	}

	/** The server folder (webapps, etc, tmp, ...) on external storage, as i-jetty keeps it. */
	public static File getJettyFileDir(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "jetty");
	}

	/** Starts IJettyService on port 9527 unless it runs already; show turns its start toast on or off. */
	public static void startService(Context context, boolean show) {
		setToast(context, show);
		if (IJettyService.isRunning()) {
			return;
		}
		Intent intent = new Intent(context, IJettyService.class);
		intent.putExtra("org.mortbay.ijetty.port", "9527");
		intent.putExtra("org.mortbay.ijetty.nio", true);
		intent.putExtra("org.mortbay.ijetty.ssl", false);
		intent.putExtra("org.mortbay.ijetty.console", "admin");
		context.startService(intent);
	}
}
