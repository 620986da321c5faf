/*
 * Serializable bean for one video in a topic, set only through its constructor and read through
 * getters, with no setters. Equality and hashing use the id alone, so two instances with the same
 * id count as one in sets and compare equal in lists.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 专题（新闻、世界杯）中的一个视频
 */
public class VideoAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String assetCode;
	private String description;
	private String title;
	private int count;
	private String createTime;
	private String lastModify;
	private long lastModifyStamp;
	private String imageUrl;
	private String playUrl;
	private long resourceId;
	private String resourcesCode;
	private String singer;
	private int topType;
	private int type;
	private int goodVote;
	private int badVote;

	/**
	 * Seventeen positional arguments with many neighbouring Strings and ints; a swapped pair still
	 * compiles, so callers must follow the field order.
	 */
	public VideoAsset(long id, String assetCode, String description,
			String title, int count, String createTime, String lastModify,
			long lastModifyStamp, String imageUrl, String playUrl,
			long resourceId, String resourcesCode, String singer, int topType,
			int type, int goodVote, int badVote) {
		this.id = id;
		this.assetCode = assetCode;
		this.description = description;
		this.title = title;
		this.count = count;
		this.createTime = createTime;
		this.lastModify = lastModify;
		this.lastModifyStamp = lastModifyStamp;
		this.imageUrl = imageUrl;
		this.playUrl = playUrl;
		this.resourceId = resourceId;
		this.resourcesCode = resourcesCode;
		this.singer = singer;
		this.topType = topType;
		this.type = type;
		this.goodVote = goodVote;
		this.badVote = badVote;
	}

	public long getId() {
		return id;
	}

	public String getAssetCode() {
		return assetCode;
	}

	/**
	 * 视频描述（assetdesc）
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 视频标题（assetname）
	 */
	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 封面图片（oplusphoto）
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 播放页地址（playurl）
	 */
	public String getPlayUrl() {
		return playUrl;
	}

	public int getType() {
		return type;
	}

	public int getGoodVote() {
		return goodVote;
	}

	/**
	 * 同一视频（id 相同）只算一个
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof VideoAsset && ((VideoAsset) o).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits as Long.hashCode does. For id 4294967297 (2^32 + 1) the
		// high and low words are both 1, so the hash is 0. Equal ids always give equal hashes,
		// which keeps this consistent with equals.
		return (int) (id ^ (id >>> 32));
	}
}
