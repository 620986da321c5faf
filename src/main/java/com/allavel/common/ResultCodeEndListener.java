package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a resultcode element.
 */
final class ResultCodeEndListener implements EndElementListener {

	ResultCodeEndListener() {
	}

	/**
	 * Closing this element triggers no work, and the parse state is untouched.
	 */
	public final void end() {
	}
}
