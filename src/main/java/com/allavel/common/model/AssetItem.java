/*
 * Episode record keyed by asset type, asset id and item id. Type 12 assets are numbered by issue,
 * kept as text in showTime; other types use the integer idx. The five-argument constructor and
 * getDisplayName both branch on that type to choose between the two.
 */
package com.allavel.common.model;

import com.allavel.common.util.StringUtil;

import java.io.Serializable;

/**
 * 剧集
 */
public class AssetItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int assetType;
	private long assetId;
	private long itemId;
	private int idx;
	private String showTime;
	private String assetName;
	private String introduction;
	private String title;

	public AssetItem() {
	}

	/**
	 * @param episode 上次观看的集数，类型 12 为期数（showTime），可为 null
	 */
	public AssetItem(int assetType, long assetId, long itemId, String assetName,
			String episode) {
		this.assetType = assetType;
		this.assetId = assetId;
		this.itemId = itemId;
		this.assetName = assetName;
		// For type 12, the episode text is stored unchanged, so idx stays 0.
		if (assetType == 12) {
			this.showTime = episode;
		} else {
			// Other types go through StringUtil.parseInt with 0 as its second argument, and
			// showTime stays null.
			this.idx = StringUtil.parseInt(episode, 0);
		}
	}

	/**
	 * 同 getShowTime
	 */
	public String getShowtime() {
		return showTime;
	}

	/**
	 * 显示用的剧集名：资源名加“第 N 集”，类型 12 加期数
	 */
	public String getDisplayName(String assetName) {
		// The name comes from the argument, not the assetName field; null becomes an empty string.
		String name = assetName == null ? "" : assetName;
		if (assetType == 12) {
			// Example: type 12, name "Show" and showTime "20" give "Show 20期"; a blank showTime
			// gives just the name.
			if (showTime != null && showTime.trim().length() > 0) {
				return name + " " + showTime + "期";
			}
			return name;
		}
		// Example: idx 3 and name "Film" give "Film 第3集"; idx 0 or below, including the default,
		// gives the name alone.
		if (idx > 0) {
			return name + " 第" + idx + "集";
		}
		return name;
	}

	public int getAssetType() {
		return assetType;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public long getAssetId() {
		return assetId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
