/*
 * Serializable bean for a video publisher, holding a name and an avatar address; VideoListHandler
 * fills it from author elements.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 视频发布者
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String avatarUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
