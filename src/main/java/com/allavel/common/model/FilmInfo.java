/*
 * Serializable bean for one featured film list, with every field kept as a String, even the count
 * in sum and the show-top flag.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 精彩片单
 */
public class FilmInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filmId;
	private String filmName;
	private String filmDes;
	private String filmImg;
	/**
	 * Only the small image is exposed, through getPosterUrl; the big image, description, show-top
	 * flag and sum have setters only.
	 */
	private String filmBigImg;
	private String isShowTop;
	private String sum;

	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public void setFilmDes(String filmDes) {
		this.filmDes = filmDes;
	}

	/**
	 * 海报（filmimg）
	 */
	public String getPosterUrl() {
		return filmImg;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public void setFilmBigImg(String filmBigImg) {
		this.filmBigImg = filmBigImg;
	}

	public void setIsShowTop(String isShowTop) {
		this.isShowTop = isShowTop;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
