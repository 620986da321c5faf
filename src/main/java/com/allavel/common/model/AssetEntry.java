/*
 * Pause-screen recommendation exposing title, photo and show time through getters only; no method
 * in this class assigns them.
 */
package com.allavel.common.model;

/**
 * 暂停画面推荐的影片
 */
public class AssetEntry {

	private String title;
	private String smallPhoto;
	private String showTime;

	public String getTitle() {
		return title;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public String getShowTime() {
		return showTime;
	}
}
