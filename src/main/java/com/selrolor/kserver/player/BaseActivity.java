package com.selrolor.kserver.player;

import android.app.Activity;

/**
 * Base of the KServer screens outside the launcher; they only use the Activity API.
 */
public class BaseActivity extends Activity {
}
