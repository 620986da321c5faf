/*
 * Serializable holder for home page content: a title, film items, channel assets, topic ads and a
 * map of hints keyed by integer type. The getters return the stored lists and map fields directly,
 * without copying them.
 */
package com.allavel.newindex.model;

import com.allavel.common.model.AdItem;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.ShortHint;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class HomeData implements Serializable {

	private String title;

	private List<FilmInfo> items;

	private List<AssetInfo> channels;

	private List<AdItem> topics;

	/**
	 * Null until setUnitMap is called; getUnit handles that case.
	 */
	private Map<Integer, ShortHint> unitMap;

	/**
	 * Returns the hint for the given type, or null when the map is null or has no such key.
	 */
	public final ShortHint getUnit(int type) {
		if (unitMap != null && unitMap.containsKey(type)) {
			return unitMap.get(type);
		}
		return null;
	}

	public final List<FilmInfo> getItems() {
		return items;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setItems(List<FilmInfo> items) {
		this.items = items;
	}

	public final void setUnitMap(Map<Integer, ShortHint> unitMap) {
		this.unitMap = unitMap;
	}

	public final List<AssetInfo> getChannels() {
		return channels;
	}

	public final void setChannels(List<AssetInfo> channels) {
		this.channels = channels;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTopics(List<AdItem> topics) {
		this.topics = topics;
	}

	public final List<AdItem> getTopics() {
		return topics;
	}
}
