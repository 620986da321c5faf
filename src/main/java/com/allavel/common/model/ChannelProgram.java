/*
 * Serializable bean for one live program, filled field by field from a JSON object by fromJson,
 * with the nested PlayUrl type holding each playback address. Times are kept as received, and the
 * duration is a field of its own rather than derived from start and end.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播节目
 */
public class ChannelProgram implements Serializable {

	private static final long serialVersionUID = 1L;

	private long channelId;
	private long programId;
	private String name;
	private long startTime;
	private long endTime;
	private int duration;
	private String timeText;
	private String referer;
	/**
	 * Never null, because fromJson appends to this list through getPlayUrls instead of replacing
	 * it.
	 */
	private List<PlayUrl> playUrls = new ArrayList<PlayUrl>();

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 时长（分钟）
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public List<PlayUrl> getPlayUrls() {
		return playUrls;
	}

	/**
	 * 频道列表接口中的一项：channelid, programid, programname, starttime, endtime（毫秒）,
	 * duration（分钟）, timetext, referer, playurls[{url}]；缺少的字段保持默认值
	 */
	public static ChannelProgram fromJson(JSONObject object) throws JSONException {
		ChannelProgram program = new ChannelProgram();
		// Each key is checked with has first, so an absent key leaves the field at its default (0
		// or null) instead of throwing; a key that is present with the wrong type still makes the
		// getter throw JSONException.
		if (object.has("channelid")) {
			program.setChannelId(object.getLong("channelid"));
		}
		if (object.has("programid")) {
			program.setProgramId(object.getLong("programid"));
		}
		if (object.has("programname")) {
			program.setName(object.getString("programname"));
		}
		if (object.has("starttime")) {
			program.setStartTime(object.getLong("starttime"));
		}
		if (object.has("endtime")) {
			program.setEndTime(object.getLong("endtime"));
		}
		if (object.has("duration")) {
			program.setDuration(object.getInt("duration"));
		}
		if (object.has("timetext")) {
			program.setTimeText(object.getString("timetext"));
		}
		if (object.has("referer")) {
			program.setReferer(object.getString("referer"));
		}
		if (object.has("playurls")) {
			JSONArray array = object.getJSONArray("playurls");
			// An empty array adds nothing, and a program with no playurls key keeps an empty list.
			for (int i = 0; i < array.length(); i++) {
				PlayUrl playUrl = new PlayUrl();
				// Each element must be an object with a url string, otherwise getJSONObject or
				// getString throws and one bad entry aborts the whole parse.
				playUrl.setUrl(array.getJSONObject(i).getString("url"));
				program.getPlayUrls().add(playUrl);
			}
		}
		return program;
	}

	/**
	 * 节目的一个播放地址
	 */
	public static class PlayUrl implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
