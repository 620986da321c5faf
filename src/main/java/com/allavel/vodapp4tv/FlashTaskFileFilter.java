package com.allavel.vodapp4tv;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the saved task files (<taskId>.task) when they are copied to the flash storage.
 */
final class FlashTaskFileFilter implements FileFilter {
	final DownloadService service;

	FlashTaskFileFilter(DownloadService service) {
		this.service = service;
	}

	@Override
	public final boolean accept(File file) {
		// Directories are rejected even when named like a task file, and the suffix test is
		// case-sensitive.
		return file.isFile() && file.getName().endsWith(".task");
	}
}
