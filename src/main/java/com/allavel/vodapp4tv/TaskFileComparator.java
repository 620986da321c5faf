package com.allavel.vodapp4tv;

import java.io.File;
import java.util.Comparator;

/**
 * Orders task files oldest first: the name is the task id, the creation time in milliseconds, so
 * names of the same length sort by time. Loading puts each task at the head of the list, which
 * leaves the newest task first, as for tasks added later.
 */
final class TaskFileComparator implements Comparator<File> {
	final DownloadService service;

	TaskFileComparator(DownloadService service) {
		this.service = service;
	}

	@Override
	public final int compare(File first, File second) {
		String a = first.getName();
		String b = second.getName();
		// Example: "999.task" sorts before "1000.task" by length, where a plain string compare
		// would put "1000" first.
		return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
	}
}
