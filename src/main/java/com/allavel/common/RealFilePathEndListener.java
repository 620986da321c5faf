package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of an isRealfilepath element.
 */
final class RealFilePathEndListener implements EndElementListener {

	RealFilePathEndListener() {
	}

	/**
	 * The element's end needs no action, and nothing is collected here.
	 */
	public final void end() {
	}
}
