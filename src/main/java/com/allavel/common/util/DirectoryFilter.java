package com.allavel.common.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only existing directories; a null file is rejected rather than throwing.
 */
final class DirectoryFilter implements FileFilter {

	/**
	 * Test if file is a directory.
	 * 
	 * @param file
	 * 			  file which will be tested.
	 * 
	 * @return true if file is a directory.
	 */
	@Override
	public final boolean accept(File file) {
		return ((file != null) && file.isDirectory());
	}
}
