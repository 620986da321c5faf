/*
 * Serializable home-page ad slot holding an id, display text, action, package name and image URL,
 * with plain getters and setters.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 首页广告位
 */
public class AdItem implements Serializable {

	/**
	 * Stored with each serialized instance; changing it makes previously serialized ads
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String text;
	private String action;
	private String packageName;
	/**
	 * Image address kept exactly as the setter receives it; nothing here checks its form.
	 */
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
