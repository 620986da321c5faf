package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a flvurl element.
 */
final class FlvUrlEndListener implements EndElementListener {

	FlvUrlEndListener() {
	}

	/**
	 * The end of this element needs no work; the parse continues unchanged.
	 */
	public final void end() {
	}
}
