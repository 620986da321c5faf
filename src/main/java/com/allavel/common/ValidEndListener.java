package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a valid element.
 */
final class ValidEndListener implements EndElementListener {

	ValidEndListener() {
	}

	/**
	 * This element's end needs no action, and nothing is collected here.
	 */
	public final void end() {
	}
}
