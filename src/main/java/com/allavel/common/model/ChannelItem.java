/*
 * Serializable bean for one entry of a topic channel, holding a numeric id, a content id kept as
 * text, an image address and a caption; it stores only what its setters receive.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 专题频道
 */
public class ChannelItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String contentId;
	private String imageUrl;
	private String text;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
