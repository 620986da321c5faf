/*
 * Sorting rule for history items by last visit time.
 */
package com.allavel.user.history;

import java.util.Comparator;

/**
 * Orders history items by last visit, most recent first.
 */
final class HistoryTimeComparator implements Comparator<HistoryItem> {
	final UserHistoryManager manager;

	HistoryTimeComparator(UserHistoryManager manager) {
		this.manager = manager;
	}

	public final int compare(HistoryItem item1, HistoryItem item2) {
		long time1 = item1.getLastVisitTime();
		long time2 = item2.getLastVisitTime();
		// Comparing explicitly instead of subtracting avoids truncating a long difference to int.
		// For example, 200 against 100 gives -1, so the item with 200 sorts first.
		return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
	}
}
