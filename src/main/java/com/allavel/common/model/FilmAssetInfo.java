/*
 * Serializable bean for one film within a film list: asset id, type, name, code and key, three
 * counters (count, total, finished), a long top count, two image addresses, a show time as text
 * and a sort value. It has only setters and getters, and no field is derived from another.
 */
package com.allavel.common.model;

import java.io.Serializable;

/**
 * 片单中的影片
 */
public class FilmAssetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long assetId;
	private int assetType;
	private String assetName;
	private String assetCode;
	private String assetKey;
	/**
	 * count, total and finished are independent ints; nothing here keeps finished within total or
	 * ties count to either.
	 */
	private int count;
	private int total;
	private int finished;
	/**
	 * topCount is a long, while the other counters are ints.
	 */
	private long topCount;
	private String smallPhoto;
	private String oplusPhoto;
	private String showTime;
	/**
	 * sort can be written through setSort, but this class has no getter for it.
	 */
	private int sort;

	public long getAssetId() {
		return assetId;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public int getAssetType() {
		return assetType;
	}

	public void setAssetType(int assetType) {
		this.assetType = assetType;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public String getAssetKey() {
		return assetKey;
	}

	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public long getTopCount() {
		return topCount;
	}

	public void setTopCount(long topCount) {
		this.topCount = topCount;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public String getOplusPhoto() {
		return oplusPhoto;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
