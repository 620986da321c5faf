/*
 * Plain holder for a parsed video list: the total read from the XML and the items, which are null
 * until setItems is called.
 */
package com.allavel.common.model;

import java.util.ArrayList;

/**
 * 看吧视频列表
 */
public class VideoListResult {

	private int total;
	private ArrayList<VideoItem> items;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<VideoItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<VideoItem> items) {
		this.items = items;
	}
}
