/*
 * Serializable bean describing one download: identifiers of the task, asset and item, names and
 * file type, the referring page, a media directory and local file path, submit and current times,
 * and an optional nested task. It holds values only, and nothing here starts or tracks a download.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 下载任务
 */
public class DownloadTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private long taskId;
	private String videoName;
	private int videoType;
	private String refererPage;
	private String fileType;
	private long assetId;
	private int assetType;
	private long itemId;
	private long idx;
	/**
	 * Show time and current time are text, while submit time and resource form are longs; the bean
	 * does no conversion between them.
	 */
	private String showtime;
	private String mediaFileDir;
	/**
	 * Chapter count is an int with no range check, so any value the setter gets is kept.
	 */
	private int chapterCount;
	private String assetName;
	private String localFilePath;
	private long resourceForm;
	private long submitTime;
	private String curTime;
	/**
	 * A nested task of the same type, so tasks can form a chain read through getSubTask; this
	 * class has no setter for it.
	 */
	private DownloadTask subTask;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getRefererPage() {
		return refererPage;
	}

	public void setRefererPage(String refererPage) {
		this.refererPage = refererPage;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public long getAssetId() {
		return assetId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public int getAssetType() {
		return assetType;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getIdx() {
		return idx;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getMediaFileDir() {
		return mediaFileDir;
	}

	public void setMediaFileDir(String mediaFileDir) {
		this.mediaFileDir = mediaFileDir;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}
	/**
	 * The setters from here down have no matching getters in this class, so their values are only
	 * carried along with the object.
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * 推送下载的附加信息
	 */
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setResourceForm(long resourceForm) {
		this.resourceForm = resourceForm;
	}

	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}

	public void setCurTime(String curTime) {
		this.curTime = curTime;
	}

	/**
	 * 附带的子任务，没有时为 null
	 */
	public DownloadTask getSubTask() {
		return subTask;
	}
}
