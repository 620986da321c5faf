package com.allavel.vodapp4tv;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the saved task files (<taskId>.task) when they are copied to external storage.
 */
final class TaskFileFilter implements FileFilter {
	final DownloadService service;

	TaskFileFilter(DownloadService service) {
		this.service = service;
	}

	@Override
	public final boolean accept(File file) {
		// Folders and other files are skipped; the suffix match is case sensitive.
		return file.isFile() && file.getName().endsWith(".task");
	}
}
