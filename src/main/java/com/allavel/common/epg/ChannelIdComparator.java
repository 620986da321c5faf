package com.allavel.common.epg;

import java.util.Comparator;

/**
 * Orders channels by channel id, smallest first.
 */
final class ChannelIdComparator implements Comparator<Long> {

	ChannelIdComparator() {
	}

	public final int compare(Long id1, Long id2) {
		// Throws NullPointerException if either id is null.
		return id1.compareTo(id2);
	}
}
