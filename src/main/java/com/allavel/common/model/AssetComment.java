/*
 * Film comment record: user identity, avatar, level, text and time, plus the overall comment
 * count. Several getters use names other than their setters: setSex pairs with getGender,
 * setUserPhoto with getAvatarUrl, setUserLevel with getVipLevel, setTextComments with getContent,
 * and setTotalCount with getTotal.
 */
package com.allavel.common.model;

/**
 * 影片点评
 */
public class AssetComment {

	private long id;
	private String username;
	private String nickname;
	private String sex;
	private String userPhoto;
	private long userLevel;
	private String textComments;
	private String createTime;
	/**
	 * The total count is stored on each comment object and returned by getTotal.
	 */
	private long totalCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 性别（sex，"男"/"女"）
	 */
	public String getGender() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatarUrl() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	/**
	 * 用户等级（userlevel），大于 0 为 VIP
	 */
	public long getVipLevel() {
		// Returns the raw level; a caller compares it with 0 to tell VIP status, per the comment
		// above, so 0 means non-VIP.
		return userLevel;
	}

	public void setUserLevel(long userLevel) {
		this.userLevel = userLevel;
	}

	/**
	 * 点评内容（textcomments）
	 */
	public String getContent() {
		return textComments;
	}

	public void setTextComments(String textComments) {
		this.textComments = textComments;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 点评总数（totalCount）
	 */
	public long getTotal() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
