/*
 * Plain bean for a prompt message: the message text, the text of its button, and a show flag that
 * defaults to false.
 */
package com.allavel.common.model;

/**
 * 提示消息
 */
public class PostMessage {

	private String msg;
	private String postBtnMsg;
	private boolean show;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPostBtnMsg() {
		return postBtnMsg;
	}

	public void setPostBtnMsg(String postBtnMsg) {
		this.postBtnMsg = postBtnMsg;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
