package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's native-library check (the native libraries are not served). The stand-in
 * MediaPlayer beside it needs none, so the player is always ready.
 */
public final class LibsChecker {

	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
