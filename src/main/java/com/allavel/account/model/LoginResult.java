/*
 * Read-only pair of a login's status code and the server's message; the shown callers treat only
 * code 1 as success.
 */
package com.allavel.account.model;

import java.io.Serializable;

/**
 * 登录结果：resultCode 1 成功 0 出错 2 失败 3 用户不存在
 */
public class LoginResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resultCode;

	private String message;

	public LoginResult(int resultCode, String message) {
		this.resultCode = resultCode;
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}
}
