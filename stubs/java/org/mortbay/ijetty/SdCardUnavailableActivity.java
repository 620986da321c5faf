package org.mortbay.ijetty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

/**
 * Stand-in for the i-jetty host app's "SD card unavailable" screen: the server folder lives on
 * external storage, so the launcher sends the user here while that storage is not mounted.
 */
public class SdCardUnavailableActivity extends Activity {

	/** True while external storage is mounted (readable and writable). */
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void show(Context context) {
		Intent intent = new Intent(context, SdCardUnavailableActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("SD card unavailable: " + Environment.getExternalStorageState());
		setContentView(message);
	}
}
