package org.mortbay.ijetty.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the i-jetty host app's toast helper: a short Toast of a string resource.
 */
public class IJettyToast {

	public static void showQuickToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
