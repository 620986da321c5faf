/*
 * Serializable holder of one account's name, password, share type and VIP end time. isValid checks
 * that both credentials are non-blank.
 */
package com.allavel.account.model;

import java.io.Serializable;

/**
 * 云账号（用户名即 usercode）
 */
public class LoginAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private String shareType;
	private long vipEndTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public long getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	/**
	 * 用户名和密码都不为空
	 */
	public boolean isValid() {
		// trim makes a value of only spaces count as empty; for example, a password of "  " trims
		// to length 0 and gives false.
		return username != null && username.trim().length() > 0
				&& password != null && password.trim().length() > 0;
	}

	/**
	 * 账号只保存在本对象的字段中，没有需要重新读取的缓存
	 */
	public void refresh() {
	}
}
