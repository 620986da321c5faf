package com.allavel.vodapp4tv;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the saved task files (<taskId>.task) of the download directory.
 */
final class TaskFileNameFilter implements FilenameFilter {
	final DownloadService service;

	TaskFileNameFilter(DownloadService service) {
		this.service = service;
	}

	@Override
	public final boolean accept(File dir, String name) {
		// Matches by the suffix alone, so any file ending in ".task" counts, whatever its
		// directory.
		return name.endsWith(".task");
	}
}
