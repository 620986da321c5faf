/*
 * Plain bean for one children's song: asset name and code, a cover image, a play address, a type
 * code, a video source, and a total count carried on each item. It does not implement
 * Serializable, so it cannot go where a Serializable value is required.
 */
package com.allavel.common.model;

/**
 * 儿歌
 */
public class ChildSong {

	private long id;
	private String assetName;
	private String assetCode;
	/**
	 * Creation and last-modify times are numeric longs here, while CloudAsset and ShortHint keep
	 * their creation times as text.
	 */
	private long createTime;
	private String language;
	private long lastModify;
	private String oplusPhoto;
	private String playUrl;
	private String reservedStr2;
	private int type;
	private String videoSource;
	/**
	 * The total count is a field of each song, not of a list wrapper; the bean keeps whatever
	 * value the setter receives.
	 */
	private int totalCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public String getOplusPhoto() {
		return oplusPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setReservedStr2(String reservedStr2) {
		this.reservedStr2 = reservedStr2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
