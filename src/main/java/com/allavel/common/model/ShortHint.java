/*
 * Serializable bean for one topic entry, such as a home-page hint or a news topic. It is built
 * either empty and then filled by setters, or in one call through the nine-argument constructor.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 专题（首页短提示、新闻专题）
 */
public class ShortHint implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long categoryId;
	private String createTime;
	private String imageUrl;
	private String updateTime;
	private String content;
	private String title;
	/**
	 * categoryId and verticalImageUrl can only be set through the constructor, and this class has
	 * no getter or setter for either.
	 */
	private String verticalImageUrl;
	private String subTitle;
	private String param;

	public ShortHint() {
	}

	/**
	 * Sets every field except param, which stays null until setParam is called. The arguments must
	 * follow the field order exactly, because several adjacent arguments are Strings and a swapped
	 * pair still compiles.
	 */
	public ShortHint(long id, long categoryId, String createTime, String imageUrl,
			String updateTime, String content, String title,
			String verticalImageUrl, String subTitle) {
		this.id = id;
		this.categoryId = categoryId;
		this.createTime = createTime;
		this.imageUrl = imageUrl;
		this.updateTime = updateTime;
		this.content = content;
		this.title = title;
		this.verticalImageUrl = verticalImageUrl;
		this.subTitle = subTitle;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
