/*
 * Plain bean holding one recommended search keyword as a string.
 */
package com.allavel.common.model;

/**
 * 推荐搜索关键字
 */
public class SearchKeyword {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
