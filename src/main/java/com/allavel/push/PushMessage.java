package com.allavel.push;

/**
 * A message pulled by PushService: the pushed video (name, page url, video type), what to do
 * with it (type 1 = download) and where it comes from.
 */
public class PushMessage {

	private int videoType;
	private String videoName;
	private String playUrl;
	private int type;
	/**
	 * fromUsername, assetType and itemId have only setters, so nothing in this class reads them
	 * back.
	 */
	private String fromUsername;
	private String assetId;
	private String assetType;
	private String itemId;
	/**
	 * idx and showTime are kept as strings, as the message gives them.
	 */
	private String idx;
	private String showTime;
	/**
	 * These three have no setter, so within this class they are always null.
	 */
	private String resourceForm;
	private String submitTime;
	private String curTime;

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * The action asked for: 1 starts a download.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Any value is stored as given; this class checks nothing.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	/**
	 * Not part of the pulled message: null here, and PushService reads these three as 0 or "".
	 */
	public String getResourceForm() {
		return resourceForm;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public String getCurTime() {
		return curTime;
	}
}
