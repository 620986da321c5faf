/*
 * Serializable bean for one playback source: a resource code and name, a file type, the hd int, a
 * play-page address, and start and end offsets of the video.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 播放源
 */
public class PlaySource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String resourceName;
	private String fileType;
	private int hd;
	/**
	 * Kept as a single string even when it holds several parts, so callers split it themselves.
	 */
	private String url;
	private int videoStart;
	/**
	 * videoEnd is an int like videoStart, and no check keeps it above videoStart or non-negative.
	 */
	private int videoEnd;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getHd() {
		return hd;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	/**
	 * 播放页地址，多段时用“|”分隔
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 片头秒数
	 */
	public int getVideoStart() {
		return videoStart;
	}

	public void setVideoStart(int videoStart) {
		this.videoStart = videoStart;
	}

	public int getVideoEnd() {
		return videoEnd;
	}

	public void setVideoEnd(int videoEnd) {
		this.videoEnd = videoEnd;
	}

	/**
	 * 播放源的字段都来自接口，没有需要重新读取的缓存
	 */
	public void refresh() {
	}
}
