/*
 * Film record, parent of its episodes, holding catalogue, rating, hit and update data. Besides
 * plain accessors, it has alias getters such as getId, getType, getName, getTitle and getPosterUrl
 * that return the same fields under other names. It also has a copy constructor, getSourceName,
 * which pairs a source code with its name from two parallel comma lists, and toJsonString, which
 * writes a chosen subset for favourites. type, yearText, language, sortRate, totalHit and pubDate
 * have setters but no getter, and episodeOrder has a getter but no setter.
 */
package com.allavel.common.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片（剧集的父资源）
 */
public class AssetInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized AssetInfo objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private long assetId;
	private int assetType;
	/**
	 * Kept apart from assetType: getType returns assetType, so this field is written by setType
	 * and read only by the copy constructor.
	 */
	private int type;
	private String assetName;
	private String key;
	private String introduction;
	private String personnel1;
	private String personnel2;
	private String category;
	private String smallPhoto;
	private String oplusPhoto;
	private int year;
	private String yearText;
	private String language;
	/**
	 * 0 ongoing, 1 finished, 2 missing episodes, as getFinishStatus documents.
	 */
	private int finished;
	private String resourceCodes;
	private String resourceNames;
	private String origin;
	private String showTime;
	private int total;
	private long clickTotal;
	/**
	 * Rating returned by getScore, documented there as a 0 to 1 ratio; nothing here enforces that
	 * range.
	 */
	private double vote;
	private int hd;
	private String lastItemAssetName;
	private long commentTotal;
	private double sortRate;
	private String updateInfo;
	private long totalHit;
	private long weekHit;
	private long voteTotal;
	private long goodVoter;
	private long badVoter;
	private double badRate;
	private String pubDate;
	private String recommend;
	/**
	 * Numeric update time; toJsonString writes it as a JSON number.
	 */
	private long updateTime;
	/**
	 * It has no setter, so outside the copy constructor it keeps its default of 0.
	 */
	private int episodeOrder;

	/**
	 * Leaves every field at its Java default (0, 0.0 or null) for the setters to fill.
	 */
	public AssetInfo() {
	}

	/**
	 * 复制一份（收藏时保存的是副本）
	 */
	public AssetInfo(AssetInfo other) {
		// Copies all 37 fields directly, including type, sortRate, totalHit and episodeOrder,
		// which have no getters. A field added to the class must be added here too, or the copy
		// will hold its default. other must not be null, or the first read throws
		// NullPointerException.
		this.assetId = other.assetId;
		this.assetType = other.assetType;
		this.type = other.type;
		this.assetName = other.assetName;
		this.key = other.key;
		this.introduction = other.introduction;
		this.personnel1 = other.personnel1;
		this.personnel2 = other.personnel2;
		this.category = other.category;
		this.smallPhoto = other.smallPhoto;
		this.oplusPhoto = other.oplusPhoto;
		this.year = other.year;
		this.yearText = other.yearText;
		this.language = other.language;
		this.finished = other.finished;
		this.resourceCodes = other.resourceCodes;
		this.resourceNames = other.resourceNames;
		this.origin = other.origin;
		this.showTime = other.showTime;
		this.total = other.total;
		this.clickTotal = other.clickTotal;
		this.vote = other.vote;
		this.hd = other.hd;
		this.lastItemAssetName = other.lastItemAssetName;
		this.commentTotal = other.commentTotal;
		this.sortRate = other.sortRate;
		this.updateInfo = other.updateInfo;
		this.totalHit = other.totalHit;
		this.weekHit = other.weekHit;
		this.voteTotal = other.voteTotal;
		this.goodVoter = other.goodVoter;
		this.badVoter = other.badVoter;
		this.badRate = other.badRate;
		this.pubDate = other.pubDate;
		this.recommend = other.recommend;
		this.updateTime = other.updateTime;
		this.episodeOrder = other.episodeOrder;
	}

	/**
	 * 资源编号，同 assetId
	 */
	public long getId() {
		return assetId;
	}

	/**
	 * 资源类型，同 assetType（Solr 文档另有的 type 字段只由 setType 保存）
	 */
	public int getType() {
		return assetType;
	}

	/**
	 * 资源名称，同 assetName
	 */
	public String getName() {
		return assetName;
	}

	/**
	 * 资源名称，同 assetName
	 */
	public String getTitle() {
		return assetName;
	}

	/**
	 * 完结状态，同 finished：0 未完结，1 完结，2 缺集
	 */
	public int getFinishStatus() {
		return finished;
	}

	/**
	 * 总集数，同 total
	 */
	public int getTotalCount() {
		return total;
	}

	/**
	 * 海报，同 smallPhoto
	 */
	public String getImageUrl() {
		return smallPhoto;
	}

	/**
	 * 海报，同 smallPhoto
	 */
	public String getPosterUrl() {
		return smallPhoto;
	}

	/**
	 * 好评率，同 vote（0 到 1）
	 */
	public double getScore() {
		return vote;
	}

	/**
	 * 来源代码对应的来源名称：resourceCodes 与 resourceNames 是按同一顺序逗号分隔的列表；
	 * 没有该来源时返回 null
	 */
	public String getSourceName(String code) {
		// Any null input gives null before anything is split.
		if (code == null || resourceCodes == null || resourceNames == null) {
			return null;
		}
		// Example: codes "a,b,c" and names "X,Y,Z" with code "b" return "Y"; split drops trailing
		// empty strings, so "a,b," yields two codes.
		String[] codes = resourceCodes.split(",");
		String[] names = resourceNames.split(",");
		// Stops at the shorter list, so a code with no name at its position returns null rather
		// than throwing. Matching is exact and case-sensitive, and a space after a comma stays
		// part of the code.
		for (int i = 0; i < codes.length && i < names.length; i++) {
			if (code.equals(codes[i])) {
				// When a code appears twice, the first position wins.
				return names[i];
			}
		}
		return null;
	}

	/**
	 * 保存到收藏的 JSON 文本
	 */
	public static String toJsonString(AssetInfo asset) {
		// Only these ten fields are written; the others do not appear in the text.
		JSONObject object = new JSONObject();
		try {
			// On Android's org.json, putting a null value removes the key, so a null name, photo,
			// show time or last item name is left out rather than written as JSON null.
			object.put("assetId", asset.getAssetId());
			object.put("assetType", asset.getAssetType());
			object.put("assetName", asset.getAssetName());
			object.put("smallPhoto", asset.getSmallPhoto());
			object.put("total", asset.getTotal());
			object.put("finished", asset.getFinished());
			object.put("showTime", asset.getShowTime());
			object.put("hd", asset.getHd());
			object.put("lastItemAssetName", asset.getLastItemAssetName());
			object.put("updateTime", asset.getUpdateTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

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

	/**
	 * Stores into type, not assetType; getType still returns assetType.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPersonnel1() {
		return personnel1;
	}

	public void setPersonnel1(String personnel1) {
		this.personnel1 = personnel1;
	}

	public String getPersonnel2() {
		return personnel2;
	}

	public void setPersonnel2(String personnel2) {
		this.personnel2 = personnel2;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * yearText, like language below, has no getter; year holds the number.
	 */
	public void setYearText(String yearText) {
		this.yearText = yearText;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getResourceCodes() {
		return resourceCodes;
	}

	public void setResourceCodes(String resourceCodes) {
		this.resourceCodes = resourceCodes;
	}

	public String getResourceNames() {
		return resourceNames;
	}

	public void setResourceNames(String resourceNames) {
		this.resourceNames = resourceNames;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getClickTotal() {
		return clickTotal;
	}

	public void setClickTotal(long clickTotal) {
		this.clickTotal = clickTotal;
	}

	public double getVote() {
		return vote;
	}

	public void setVote(double vote) {
		this.vote = vote;
	}

	public int getHd() {
		return hd;
	}

	public void setHd(int hd) {
		this.hd = hd;
	}

	public String getLastItemAssetName() {
		return lastItemAssetName;
	}

	public void setLastItemAssetName(String lastItemAssetName) {
		this.lastItemAssetName = lastItemAssetName;
	}

	public long getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(long commentTotal) {
		this.commentTotal = commentTotal;
	}

	/**
	 * sortRate, totalHit and pubDate likewise have setters but no getter in this class.
	 */
	public void setSortRate(double sortRate) {
		this.sortRate = sortRate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setTotalHit(long totalHit) {
		this.totalHit = totalHit;
	}

	public long getWeekHit() {
		return weekHit;
	}

	public void setWeekHit(long weekHit) {
		this.weekHit = weekHit;
	}

	public long getVoteTotal() {
		return voteTotal;
	}

	public void setVoteTotal(long voteTotal) {
		this.voteTotal = voteTotal;
	}

	public long getGoodVoter() {
		return goodVoter;
	}

	public void setGoodVoter(long goodVoter) {
		this.goodVoter = goodVoter;
	}

	public long getBadVoter() {
		return badVoter;
	}

	public void setBadVoter(long badVoter) {
		this.badVoter = badVoter;
	}

	public double getBadRate() {
		return badRate;
	}

	public void setBadRate(double badRate) {
		this.badRate = badRate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getEpisodeOrder() {
		return episodeOrder;
	}
}
