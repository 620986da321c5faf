package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a referer element.
 */
final class RefererEndListener implements EndElementListener {

	RefererEndListener() {
	}

	/**
	 * Nothing happens when this element closes; the parse goes on unchanged.
	 */
	public final void end() {
	}
}
