package org.mortbay.ijetty;

import android.app.Activity;

/**
 * Stand-in for the base activity of the i-jetty host app (an Android app, not a served library):
 * a plain Activity, as the KServer launcher only uses the Activity API through it.
 */
public class BaseActivity extends Activity {
}
