/*
 * Serializable bean for one video pushed from a private cloud: an id, the login name it belongs
 * to, its content address, name and cover, a creation time kept as text, a numeric service time
 * and a total.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 私有云推送的视频
 */
public class CloudAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String loginName;
	private String contentUrl;
	private String contentName;
	private String oplusPhoto;
	private String createTime;
	private long serviceTime;
	/**
	 * The total is a long stored on each item; the bean keeps whatever value the setter receives
	 * and computes nothing from it.
	 */
	private long total;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getOplusPhoto() {
		return oplusPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
