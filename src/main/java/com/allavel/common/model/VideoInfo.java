/*
 * Serializable bean for a resolved playback result: the referer page, a list of stream addresses,
 * a result code, a file type, a video type and a validity period, plus settable flags and parse
 * details. valid starts at -1, so a result with no validity set counts as never expiring.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 解析得到的播放地址（FlvInfoFetcher 的结果，也用作播放器当前的播放源）
 */
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String referer;
	/**
	 * Starts as an empty list, but setUrls replaces it with whatever is passed, including null.
	 * getUrls hands out the live list, so changes made by callers show up here.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private String resultCode;
	private String fileType;
	private int videoType;
	private int isRealFilePath;
	private int refererType;
	private int valid = -1;
	private String parseSource;
	private long resultTime;
	/**
	 * localFilePath has a getter but no setter in this class.
	 */
	private String localFilePath;

	/**
	 * 播放页地址，播放时作为 Referer 发送
	 */
	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * 1 表示地址已是最终地址，不必再跟随跳转
	 */
	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setIsRealFilePath(int isRealFilePath) {
		this.isRealFilePath = isRealFilePath;
	}

	public void setRefererType(int refererType) {
		this.refererType = refererType;
	}

	/**
	 * 地址有效秒数，小于 0 表示不过期
	 */
	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public void setParseSource(String parseSource) {
		this.parseSource = parseSource;
	}

	public void setResultTime(long resultTime) {
		this.resultTime = resultTime;
	}

	/**
	 * 同 getValid
	 */
	public int getValidSeconds() {
		return valid;
	}

	/**
	 * 本地保存路径；解析结果不带时为 null
	 */
	public String getLocalFilePath() {
		return localFilePath;
	}
}
