package com.allavel.vodapp4tv;

import com.allavel.common.model.AssetInfo;

import java.util.Comparator;

/**
 * Orders favourites by the time they were added or updated, newest first.
 */
final class FavoriteTimeComparator implements Comparator<AssetInfo> {
	@Override
	public final int compare(AssetInfo first, AssetInfo second) {
		long a = first.getUpdateTime();
		long b = second.getUpdateTime();
		// This compares instead of subtracting, because casting a long difference to int could
		// overflow.
		return a > b ? -1 : (a < b ? 1 : 0);
	}
}
