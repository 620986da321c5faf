/*
 * Serializable app entry (market, channel or about item) holding identity, download, version and
 * display data through plain accessors. status and type have only getters, and within this class
 * only init assigns them, resetting them to available (1) and ordinary app (0). partner has only a
 * setter. Fields not set keep Java defaults: 0 for numbers and null for strings.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 应用（应用市场、频道、关于）
 */
public class AppInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized AppInfo objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A long rather than an int, so ids above 2^31 - 1 fit.
	 */
	private long id;
	private int contentType;
	private String name;
	private String packageName;
	private String url;
	private String image;
	private String description;
	private String categories;
	private String updateTime;
	/**
	 * Size and update time are strings, stored as the setters receive them with no parsing.
	 */
	private String fileSize;
	private int versionCode;
	private String versionName;
	private int total;
	private String updateInfo;
	/**
	 * A numeric icon value beside the string image address; this class does no lookup with it.
	 */
	private int icon;
	private String partner;
	private String className;
	/**
	 * Only getStatus reads it and only init writes it; per getStatus's comment, 1 means available.
	 */
	private int status;
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * partner can be set, but this class offers no getter for it.
	 */
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 1 表示可用
	 */
	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	/**
	 * 从接口读取前恢复默认状态：可用（status 1）的普通应用（type 0）
	 */
	public void init() {
		// Resetting both fields here means each call starts from status 1 and type 0, whatever an
		// earlier use left.
		status = 1;
		type = 0;
	}
}
