/*
 * Four parallel maps from asset type to the Chinese and English labels of its two people rows, all
 * filled once when the class loads.
 */
package com.allavel.common;

import java.util.HashMap;

/**
 * Labels of an asset's two people rows (personnel1 and personnel2) by asset type: 10 movie, 11
 * series, 12 and 1201 variety, 13 cartoon, 15 education, 16 documentary.
 */
public final class CategoryLabels {

	/**
	 * A type that is not listed, such as 14, gets null from each of the four maps.
	 */
	public static HashMap<Integer, String> CategoryNames = new HashMap<Integer, String>();
	public static HashMap<Integer, String> categoryEnglishNames = new HashMap<Integer, String>();
	public static HashMap<Integer, String> TypeNames = new HashMap<Integer, String>();
	public static HashMap<Integer, String> typeEnglishNames = new HashMap<Integer, String>();

	static {
		// For example, type 16 labels personnel1 "导演"/"Director" and personnel2 "主演"/"Starring".
		put(10, "导演", "Director", "主演", "Starring");
		put(11, "导演", "Director", "主演", "Starring");
		put(12, "主持人", "Host", "嘉宾", "Guest");
		put(1201, "主持人", "Host", "嘉宾", "Guest");
		put(13, "导演", "Director", "配音", "Voice");
		put(15, "类别", "Category", "类型", "Type");
		put(16, "导演", "Director", "主演", "Starring");
	}

	/**
	 * Keeps the maps in step: every type put here lands in all four maps at once, so a type found
	 * in one is found in each.
	 */
	private static void put(int assetType, String category, String categoryEnglish, String type, String typeEnglish) {
		CategoryNames.put(assetType, category);
		categoryEnglishNames.put(assetType, categoryEnglish);
		TypeNames.put(assetType, type);
		typeEnglishNames.put(assetType, typeEnglish);
	}
}
