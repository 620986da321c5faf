/*
 * Builds Solr select queries against the resource server, fetches the JSON reply through
 * HttpHelper.getText and maps each entry of response.docs into app model objects. The episode
 * queries share one shape: filter by the asset id, sort by showTime for asset type 12 and by idx
 * otherwise (the direction varies by method), allow up to 100000 rows, limit the fields with fl,
 * then append the partner string, the package name and a key from CommonUtil.getSignatureHash.
 * findEpisode and getEpisodesAfter walk that sorted list around a given itemId to find its
 * neighbours. Every method catches all exceptions, prints the stack trace and returns null, and a
 * null reply body also ends in null, so callers must treat null as failure. No state is kept
 * between calls.
 */
package com.allavel.common.epg;

import android.content.Context;

import com.allavel.common.AppSettings;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.Logger;
import com.allavel.common.HttpHelper;
import com.allavel.common.PagedItems;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.ChildSong;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * use to query on resource server by using Solr technology
 */
public final class SolrQueryHelper {
	
	/**
	 * Returns the episode listed right before the given one, or null if there is none.
	 */
	public static AssetItem findEpisode(Context ctxt, AssetItem dvItem) {
		AssetItem avItem = null;
		// The outer try covers building the URL, for instance a null dvItem or a failing signature
		// hash. The inner try covers the request and the parsing, and both reset the result to
		// null.
		try{
			String url = ApiUrls.PLAY_ITEM_QUERY_URL;
			// asset type 12 is ordered by show time, the others by episode index
			if(dvItem.getAssetType() == 12) {
				url = url + "&sort=showTime+asc";
			} else {
				url = url + "&sort=idx+asc";
			}
			// The row limit of 100000 fetches the whole episode list in one page, so the neighbour
			// search below sees every entry.
			url += "&start=0&rows=" + 100000;
			url += "&fq=id:" + dvItem.getAssetId();
			if(dvItem.getAssetType() == 12) {
				url += "&fl=showTime,itemId,assetName,introduction";
			} else {
				url += "&fl=idx,itemId,assetName,introduction";
			}
			url += "&wt=json&partner=" + ctxt.getString(R.string.partner);
			String packageName = ctxt.getPackageName();
			url += "&packagename=" + packageName;
			// Here the key is hashed from the asset id alone, while loadEpisodes and
			// loadEpisodesPage hash the asset id followed by the package name and partner. This
			// query also carries no &s= parameter.
			String signatureHash = CommonUtil.getSignatureHash(ctxt, "" + dvItem.getAssetId());
			url += "&key=" + signatureHash;
			try {
				String string = HttpHelper.getText(url);
				if(string!=null){
					JSONObject jsonObject=new JSONObject(string);
					JSONObject responseObject = jsonObject.getJSONObject("response");
					JSONArray jsonArray = responseObject.getJSONArray("docs");
					// avItem is replaced by a fresh item for every doc that does not match, so
					// when the matching itemId is reached the loop stops with avItem holding the
					// doc just before it. Example: with itemIds 7, 8, 9 and a dvItem itemId of 9
					// the result is the item for 8, and itemId 7 gives null because the match
					// comes first. If no doc matches, the last doc in the list is returned.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						// A doc without an itemId can never match, so it still becomes the
						// candidate.
						if(jsonObject.has("itemId") && jsonObject.getLong("itemId") == dvItem.getItemId()) {
							break;
						} else {
							avItem = new AssetItem();
							avItem.setAssetType(dvItem.getAssetType());
							avItem.setAssetId(dvItem.getAssetId());
						}
						if(jsonObject.has("idx")) {
							avItem.setIdx(jsonObject.getInt("idx"));
						}
						if(jsonObject.has("showTime")) {
							avItem.setShowTime(jsonObject.getString("showTime"));
						}
						if(jsonObject.has("assetName")) {
							avItem.setAssetName(jsonObject.getString("assetName"));
						}
						if(jsonObject.has("introduction")) {
							avItem.setIntroduction(jsonObject.getString("introduction"));
						}
						if(jsonObject.has("itemId")) {
							avItem.setItemId(jsonObject.getLong("itemId"));
						}
					} 
				} else {
					 // A null body is turned into an exception so that the catch below handles it
					 // like any other failure and returns null.
					 throw new IOException("inputStream is null:" + url);
				}
			} catch(Exception e) {
				e.printStackTrace();
				avItem = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			avItem = null;
		}
		return avItem;
	}
	
	
	/**
	 * 搜索资源
	 */
	public static PagedItems searchAssets(Context context, String url) {
		// url arrives already holding the query itself. This method only appends the response
		// format, partner, package name and the s value.
		List<AssetInfo> items = null;
		PagedItems pagedItems = null;
		try{
			pagedItems = new PagedItems();
			items = new ArrayList<AssetInfo>();
			url += "&wt=json&partner=" + context.getString(R.string.partner);
			String packageName = context.getPackageName();
			String partner = context.getString(R.string.partner);
			url += "&packagename=" + packageName;
			url += "&partner=" + partner;
			// The s value is whatever AppSettings.getContextPreference returns for
			// AppActiveUtil.ACTIVE_INFO_KEY with the given second argument.
			url += "&s=" + AppSettings.getContextPreference(context, AppActiveUtil.ACTIVE_INFO_KEY, new String(AppActiveUtil.SIGNATURE_PREF_KEY));
			String string = HttpHelper.getText(url);
			if(string!=null) {
				JSONObject jsonObject=new JSONObject(string);
				JSONObject responseObject = jsonObject.getJSONObject("response");
				// The total hit count numFound is stored as the total count, not the number of docs
				// returned in this response.
				pagedItems.setTotalCount(responseObject.getInt("numFound"));
				JSONArray jsonArray = responseObject.getJSONArray("docs");
				AssetInfo assetInfo = null;
				for(int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					// Each doc becomes one AssetInfo, and keys absent from the doc leave the
					// AssetInfo defaults in place, so a missing key is not an error. A present key
					// whose value cannot be read as the requested type throws, and the whole page
					// then becomes null.
					assetInfo = new AssetInfo();
					if(jsonObject.has("id")) assetInfo.setAssetId(jsonObject.getLong("id"));
					if(jsonObject.has("assetName")) assetInfo.setAssetName(jsonObject.getString("assetName"));
					if(jsonObject.has("assetType")) assetInfo.setAssetType(jsonObject.getInt("assetType"));
					if(jsonObject.has("key")) assetInfo.setKey(jsonObject.getString("key"));
					if(jsonObject.has("introduction")) assetInfo.setIntroduction(jsonObject.getString("introduction"));
					if(jsonObject.has("personnel1")) assetInfo.setPersonnel1(jsonObject.getString("personnel1"));
					if(jsonObject.has("personnel2")) assetInfo.setPersonnel2(jsonObject.getString("personnel2"));
					if(jsonObject.has("category")) assetInfo.setCategory(jsonObject.getString("category"));
					if(jsonObject.has("smallPhoto")) assetInfo.setSmallPhoto(jsonObject.getString("smallPhoto"));
					// year is read twice, once as an int for setYear and once as text for
					// setYearText. org.json converts between a number and its string form for both
					// reads.
					if(jsonObject.has("year")) assetInfo.setYear(jsonObject.getInt("year"));
					if(jsonObject.has("year")) assetInfo.setYearText(jsonObject.getString("year"));
					if(jsonObject.has("language")) assetInfo.setLanguage(jsonObject.getString("language"));
					if(jsonObject.has("isFinished")) assetInfo.setFinished(jsonObject.getInt("isFinished"));
					if(jsonObject.has("resourcesName")) assetInfo.setResourceNames(jsonObject.getString("resourcesName"));
					if(jsonObject.has("resourcesCode")) assetInfo.setResourceCodes(jsonObject.getString("resourcesCode"));
					if(jsonObject.has("origin")) assetInfo.setOrigin(jsonObject.getString("origin"));
					if(jsonObject.has("showTime")) assetInfo.setShowTime(jsonObject.getString("showTime"));
					if(jsonObject.has("total")) assetInfo.setTotal(jsonObject.getInt("total"));
					if(jsonObject.has("clickTotal")) assetInfo.setClickTotal((long) jsonObject.getInt("clickTotal"));
					if(jsonObject.has("vote")) assetInfo.setVote(Double.valueOf(jsonObject.getDouble("vote")));
					if(jsonObject.has("type")) assetInfo.setType(jsonObject.getInt("type"));
					if(jsonObject.has("hd")) assetInfo.setHd(jsonObject.getInt("hd"));
					if(jsonObject.has("oplusPhoto")) assetInfo.setOplusPhoto(jsonObject.getString("oplusPhoto"));
					if(jsonObject.has("lastItemAssetName")) assetInfo.setLastItemAssetName(jsonObject.getString("lastItemAssetName"));
					if(jsonObject.has("commenttotal")) assetInfo.setCommentTotal(jsonObject.getLong("commenttotal"));
					if(jsonObject.has("sortrate")) assetInfo.setSortRate(jsonObject.getDouble("sortrate"));
					if(jsonObject.has("updateinfo")) assetInfo.setUpdateInfo(jsonObject.getString("updateinfo"));
					items.add(assetInfo);
				}
				// The item list is attached only after every doc has been parsed, so a failure
				// part-way through yields null rather than a partial page.
				pagedItems.setItems(items);
			} else {
				 pagedItems = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			pagedItems = null;
		}
		return pagedItems;
	}
	
	/**
	 * Returns every episode of assetInfo in descending order, newest showTime first for type 12
	 * and highest idx first otherwise, or null on failure. A null assetInfo also yields null,
	 * because items is only created inside the check.
	 */
	public static List<AssetItem> loadEpisodes(Context context, AssetInfo assetInfo) {
		List<AssetItem> items = null;
		try{
			if(assetInfo != null) {
				String url = ApiUrls.PLAY_ITEM_QUERY_URL;
				items = new ArrayList<AssetItem>();
				if(assetInfo.getAssetType() == 12) {
					url += "&sort=showTime+desc";
				} else {
					url += "&sort=idx+desc";
				}
				url += "&start=0&rows=" + 100000;
				// The filter uses assetInfo.getId(), and the same id is copied into each item as
				// its asset id.
				url += "&fq=id:" + assetInfo.getId();
				if(assetInfo.getAssetType() == 12) {
					url += "&fl=showTime,itemId,assetName,introduction";
				} else {
					url += "&fl=idx,itemId,assetName,introduction";
				}
				url += "&wt=json&partner=" + context.getString(R.string.partner);
				String packageName = context.getPackageName();
				url += "&packagename=" + packageName;
				url += "&s=" + AppSettings.getContextPreference(context, AppActiveUtil.ACTIVE_INFO_KEY, new String(AppActiveUtil.SIGNATURE_PREF_KEY));
				// The key input is the asset id, package name and partner string joined with no
				// separator. For example, id 42, package a.b and partner x give "42a.bx".
				String signatureHash = CommonUtil.getSignatureHash(context, assetInfo.getId() + context.getPackageName() + context.getString(R.string.partner));
				url += "&key=" + signatureHash;
				try {
					String string = HttpHelper.getText(url);
					if(string!=null){
						JSONObject jsonObject=new JSONObject(string);
						JSONObject responseObject = jsonObject.getJSONObject("response");
						JSONArray jsonArray = responseObject.getJSONArray("docs");
						// Items keep the server's order, so the list comes back already sorted as
						// requested.
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							AssetItem assetItem = new AssetItem();
							assetItem.setAssetType(assetInfo.getAssetType());
							assetItem.setAssetId(assetInfo.getId());
							if(jsonObject.has("idx")) assetItem.setIdx(jsonObject.getInt("idx"));
							if(jsonObject.has("showTime")) assetItem.setShowTime(jsonObject.getString("showTime"));
							if(jsonObject.has("assetName")) assetItem.setAssetName(jsonObject.getString("assetName"));
							if(jsonObject.has("introduction")) assetItem.setIntroduction(jsonObject.getString("introduction"));
							if(jsonObject.has("itemId")) assetItem.setItemId(jsonObject.getLong("itemId"));
							items.add(assetItem);
						} 
					} else {
						 throw new IOException("inputStream is null:" + url);
					}
				} catch(Exception e) {
					e.printStackTrace();
					items = null;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}
	
	
	/**
	 * Loads one episode at startIdx, or all episodes when startIdx is negative.
	 */
	public static List<AssetItem> loadEpisodesPage(Context context, AssetInfo assetInfo, int startIdx) {
		List<AssetItem> items = null;
		try{
			String url = ApiUrls.PLAY_ITEM_QUERY_URL;
			// assetInfo is not checked for null here, so a null assetInfo fails inside the outer
			// try and the method returns null.
			items = new ArrayList<AssetItem>();
			// Type 1201 sorts idx ascending only when getEpisodeOrder() is 1 and descending for
			// any other value. Every type other than 12 and 1201 sorts idx ascending.
			if(assetInfo.getAssetType() == 12) {
				url += "&sort=showTime+desc";
			} else if(assetInfo.getAssetType() == 1201) {
				if(assetInfo.getEpisodeOrder() == 1) {
					url += "&sort=idx+asc";
				} else {
					url += "&sort=idx+desc";
				}
			} else {
				url += "&sort=idx+asc";
			}
			// startIdx counts positions in the sorted result, not idx values. For example,
			// startIdx 3 sends start=3&rows=1 and returns the fourth episode in that order.
			if(startIdx >= 0) {
				url += "&start=" + startIdx + "&rows=" + 1;
			} else {
				url += "&start=0&rows=" + 100000;
			}
			url += "&fq=id:" + assetInfo.getId();
			if(assetInfo.getAssetType() == 12) {
				url += "&fl=showTime,itemId,assetName,introduction";
			} else {
				url += "&fl=idx,itemId,assetName,introduction";
			}
			url += "&wt=json&partner=" + context.getString(R.string.partner);
			String packageName = context.getPackageName();
			url += "&packagename=" + packageName;
			url += "&s=" + AppSettings.getContextPreference(context, AppActiveUtil.ACTIVE_INFO_KEY, new String(AppActiveUtil.SIGNATURE_PREF_KEY));
			String signatureHash = CommonUtil.getSignatureHash(context, assetInfo.getId() + context.getPackageName() + context.getString(R.string.partner));
			url += "&key=" + signatureHash;
			try {
				String string = HttpHelper.getText(url);
				if(string!=null){
					JSONObject jsonObject=new JSONObject(string);
					JSONObject responseObject = jsonObject.getJSONObject("response");
					JSONArray jsonArray = responseObject.getJSONArray("docs");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						AssetItem assetItem = new AssetItem();
						assetItem.setAssetType(assetInfo.getAssetType());
						assetItem.setAssetId(assetInfo.getId());
						if(jsonObject.has("idx")) assetItem.setIdx(jsonObject.getInt("idx"));
						if(jsonObject.has("showTime")) assetItem.setShowTime(jsonObject.getString("showTime"));
						if(jsonObject.has("assetName")) assetItem.setAssetName(jsonObject.getString("assetName"));
						if(jsonObject.has("introduction")) assetItem.setIntroduction(jsonObject.getString("introduction"));
						if(jsonObject.has("itemId")) assetItem.setItemId(jsonObject.getLong("itemId"));
						// The doc's assetName is stored both as the asset name and as the title.
						if(jsonObject.has("assetName")) assetItem.setTitle(jsonObject.getString("assetName"));
						items.add(assetItem);
					} 
				} else {
					 throw new IOException("inputStream is null:" + url);
				}
			} catch(Exception e) {
				e.printStackTrace();
				items = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
	
	/**
	 * Returns the episodes that follow the given one, taken from listFromLocal when it is not empty.
	 */
	public static List<AssetItem> getEpisodesAfter(Context context, AssetItem assetItem, List<AssetItem> listFromLocal) {
		List<AssetItem> items = null;
		try{
			items = new ArrayList<AssetItem>();
			// A non-empty local list is walked in place and no request is made. A null or empty
			// list falls through to a query sorted in ascending order.
			if(listFromLocal == null || listFromLocal.size() == 0) {
				String url = ApiUrls.PLAY_ITEM_QUERY_URL;
				if(assetItem.getAssetType() == 12) {
					url += "&sort=showTime+asc";
				} else {
					url += "&sort=idx+asc";
				}
				url += "&start=0&rows=" + 100000;
				url += "&fq=id:" + assetItem.getAssetId();
				if(assetItem.getAssetType() == 12) {
					url += "&fl=showTime,itemId,assetName,introduction";
				} else {
					url += "&fl=idx,itemId,assetName,introduction";
				}
				url += "&wt=json&partner=" + context.getString(R.string.partner);
				String packageName = context.getPackageName();
				url += "&packagename=" + packageName;
				// As in findEpisode, the key is hashed from the asset id alone and no &s= value is
				// sent.
				String signatureHash = CommonUtil.getSignatureHash(context, "" + assetItem.getAssetId());
				url += "&key=" + signatureHash;
				try {
					String string = HttpHelper.getText(url);
					if(string!=null){
						JSONObject jsonObject=new JSONObject(string);
						JSONObject responseObject = jsonObject.getJSONObject("response");
						JSONArray jsonArray = responseObject.getJSONArray("docs");
						boolean flag = false;
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							AssetItem dvItem = new AssetItem();
							dvItem.setAssetType(assetItem.getAssetType());
							dvItem.setAssetId(assetItem.getAssetId());
							if(jsonObject.has("idx")) dvItem.setIdx(jsonObject.getInt("idx"));
							if(jsonObject.has("showTime")) dvItem.setShowTime(jsonObject.getString("showTime"));
							if(jsonObject.has("assetName")) dvItem.setAssetName(jsonObject.getString("assetName"));
							if(jsonObject.has("introduction")) dvItem.setIntroduction(jsonObject.getString("introduction"));
							if(jsonObject.has("itemId")) dvItem.setItemId(jsonObject.getLong("itemId"));
							// The add comes before the flag is set, so the matching episode itself
							// is left out and only the ones after it are kept. Example: itemIds 5,
							// 6, 7 with an assetItem itemId of 6 give [7]. If nothing matches, the
							// list is empty rather than null. Once the flag is set it stays set,
							// so a later doc that repeats the same itemId is included.
							if(flag) items.add(dvItem);
							if(dvItem.getItemId() == assetItem.getItemId()) flag = true;
						} 
					} else {
						 throw new IOException("inputStream is null:" + url);
					}
				} catch(Exception e) {
					e.printStackTrace();
					items = null;
				}
			} else {
				boolean flag = false;
				for(int i = 0; i < listFromLocal.size(); i++) {
					AssetItem dvItem = listFromLocal.get(i);
					// The same rule applies to the local list, which is used in its own order; its
					// elements are added to the result as they are, not rebuilt.
					if(flag) items.add(dvItem);
					if(dvItem.getItemId() == assetItem.getItemId()) flag = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
	
	/**
	 * Parses a child-song query whose URL comes complete from the caller except for wt=json. It
	 * returns the songs of this page, an empty list when docs is empty, and null when the body is
	 * null or anything fails.
	 */
	public static List<ChildSong> loadChildSongs(String url) {
		List<ChildSong> items = new ArrayList<ChildSong>();
		try{
			url += "&wt=json";
			Logger.debug("SolrQueryHelper", "getChildrenSongList url=" + url);
			String string = HttpHelper.getText(url);
			if(string!=null) {
				JSONObject jsonObject=new JSONObject(string);
				JSONObject responseObject = jsonObject.getJSONObject("response");
				// numFound is the total hit count across all pages, not the size of docs. It is
				// copied into every ChildSong because a plain List has no place for it, unlike the
				// PagedItems that searchAssets returns.
				int num = responseObject.getInt("numFound");
				JSONArray jsonArray = responseObject.getJSONArray("docs");
				ChildSong childSong = null;
				for(int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					childSong = new ChildSong();
					childSong.setTotalCount(num);
					if(jsonObject.has("id")) childSong.setId(jsonObject.getLong("id"));
					if(jsonObject.has("assetName")) childSong.setAssetName(jsonObject.getString("assetName"));
					if(jsonObject.has("assetCode")) childSong.setAssetCode(jsonObject.getString("assetCode"));
					if(jsonObject.has("createtime")) childSong.setCreateTime(jsonObject.getLong("createtime"));
					if(jsonObject.has("language")) childSong.setLanguage(jsonObject.getString("language"));
					if(jsonObject.has("lastmodify")) childSong.setLastModify(jsonObject.getLong("lastmodify"));
					if(jsonObject.has("oplusphoto")) childSong.setOplusPhoto(jsonObject.getString("oplusphoto"));
					if(jsonObject.has("playUrl")) childSong.setPlayUrl(jsonObject.getString("playUrl"));
					if(jsonObject.has("reservedstr2")) childSong.setReservedStr2(jsonObject.getString("reservedstr2"));
					if(jsonObject.has("type")) childSong.setType(jsonObject.getInt("type"));
					if(jsonObject.has("videosource")) childSong.setVideoSource(jsonObject.getString("videosource"));
					items.add(childSong);
				}
			} else {
				 // A null body gives null, which is distinct from the empty list returned for a
				 // reply with no docs.
				 items = null;
			}				
		} catch(Exception e) {
			e.printStackTrace();
			items = null;
		}
		return items;		
	}
}
