/*
 * Plain bean for one wallpaper with an id, two image addresses and an update key. getImageUrl and
 * getUrl return the small and full images under names that differ from their setters.
 */
package com.allavel.common.model;

/**
 * 壁纸
 */
public class WallpaperItem {

	private String id;
	private String smallPhoto;
	private String oplusPhoto;
	private String updateKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 缩略图（smallPhoto）
	 */
	public String getImageUrl() {
		return smallPhoto;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	/**
	 * 壁纸原图（oplusphoto）
	 */
	public String getUrl() {
		return oplusPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}
}
