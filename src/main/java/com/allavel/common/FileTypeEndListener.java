package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Does nothing at the end of a filetype element.
 */
final class FileTypeEndListener implements EndElementListener {

	FileTypeEndListener() {
	}

	/**
	 * Nothing to finish at this element's end, so the parse is unchanged.
	 */
	public final void end() {
	}
}
