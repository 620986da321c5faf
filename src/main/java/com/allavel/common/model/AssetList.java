/*
 * Programme slot (an MV time block or a notice) with begin and end values, a start time, texts and
 * a list of AssetListItem entries. Besides accessors, it offers formatText to normalise text and
 * parse to rebuild a slot from saved JSON. parse restores only id, begin, end, start time and
 * title, and leaves the item list empty.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目单（MV 时段、公告）：一个时段及其中的条目
 */
public class AssetList implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int beginTime;
	private int endTime;
	private long startTime;
	private String title;
	private String content;
	private String summary;
	private String createTime;
	private String updateTime;
	/**
	 * Starts as an empty ArrayList, so getItems is non-null unless setItems is passed null;
	 * setItems stores the given list itself rather than a copy.
	 */
	private List<AssetListItem> items = new ArrayList<AssetListItem>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 开始的小时，同 beginTime
	 */
	public int getHour() {
		// getHour and getBeginTime return the same field, so setBeginTime changes both.
		return beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<AssetListItem> getItems() {
		return items;
	}

	public void setItems(List<AssetListItem> items) {
		this.items = items;
	}

	/**
	 * null 变为空串，其余去掉首尾空白
	 */
	public static String formatText(String text) {
		// Example: "  News " becomes "News"; trim removes only characters up to U+0020, so
		// full-width spaces remain.
		return text == null ? "" : text.trim();
	}

	/**
	 * 从保存的 JSON 文本（id, begintime, endtime, starttime, title）读回；
	 * 读不出时返回 null
	 */
	public static AssetList parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			AssetList result = new AssetList();
			// Each key is optional: a missing key leaves its field at the default, so
			// {"title":"A"} gives id 0 and title "A".
			if (object.has("id")) {
				// A key whose value getLong or getInt cannot convert throws, so the whole parse
				// returns null instead of a partial object.
				result.setId(object.getLong("id"));
			}
			if (object.has("begintime")) {
				result.setBeginTime(object.getInt("begintime"));
			}
			if (object.has("endtime")) {
				result.setEndTime(object.getInt("endtime"));
			}
			if (object.has("starttime")) {
				result.setStartTime(object.getLong("starttime"));
			}
			if (object.has("title")) {
				result.setTitle(object.getString("title"));
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 时段中的一个条目
	 */
	public static class AssetListItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private long id;
		private String name;
		private String url;
		private String referer;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getReferer() {
			return referer;
		}

		public void setReferer(String referer) {
			this.referer = referer;
		}
	}
}
