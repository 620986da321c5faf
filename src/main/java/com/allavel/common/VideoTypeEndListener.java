package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a videotype element.
 */
final class VideoTypeEndListener implements EndElementListener {

	VideoTypeEndListener() {
	}

	/**
	 * Nothing is done when this element closes; the parse continues.
	 */
	public final void end() {
	}
}
