package com.allavel.common;

import com.allavel.vodapp4tv.R;

import java.util.HashMap;

/**
 * Option arrays (R.array ids) of the children's list filter dialog: byAssetType holds the origin
 * options of an asset type, byFilter the other option arrays, keyed as its loader reads them
 * (0 years, 1 categories, 3 sort orders, 4 picture qualities).
 */
public final class StringArrays {

	public static HashMap<Integer, Integer> byAssetType = new HashMap<Integer, Integer>();
	/**
	 * Key 2 has no entry, so a lookup for it gets null.
	 */
	public static HashMap<Integer, Integer> byFilter = new HashMap<Integer, Integer>();

	static {
		// Only asset type 33 has origin options; any other type gets null.
		byAssetType.put(33, R.array.origin);
		byFilter.put(0, R.array.pubdate);
		byFilter.put(1, R.array.category_shaoer);
		byFilter.put(3, R.array.sortitem);
		byFilter.put(4, R.array.sharpness);
	}
}
