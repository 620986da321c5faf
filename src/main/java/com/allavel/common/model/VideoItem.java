/*
 * Serializable bean for one video from the video list, filled by VideoListHandler: id, title,
 * content, image, referer page, creation time as text, and the list of its authors.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 看吧视频
 */
public class VideoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String imageUrl;
	private String referer;
	private String createTime;
	/**
	 * No default list: users is null until setUsers runs. VideoListHandler sets an empty list when
	 * a video element starts and then appends each author to it.
	 */
	private List<UserInfo> users;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
