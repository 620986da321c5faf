/*
 * Lazily created singleton that looks up AssetInfo by id, checking a map of soft references keyed
 * by the decimal id before querying the asset search service through SolrQueryHelper. When the
 * reference is absent or has been cleared, the lookup falls through to a fresh search.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.vodapp4tv.ApiUrls;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class AssetCache {
	static String TAG = "AssetMap";

	private static AssetCache instance = null;
	
    private HashMap<String, SoftReference<AssetInfo>> cache = new HashMap<String, SoftReference<AssetInfo>>();
    
    protected AssetCache() {
    	
    }

    public static AssetCache getInstance() {

    	if (null == instance) {
    		instance = new AssetCache();
    	}
    	return instance;
    }
    
    /**
     * Returns the first search hit, or null when the search returns nothing or no items.
     */
    private static AssetInfo fetchAsset(Context ctx, long id) {
    	AssetInfo asset = null;
        
        String url = ApiUrls.ASSET_SEARCH_URL;
        
        // "%3A" is an encoded colon, so id 42 appends "&fq=id%3A42&fq=type%3A0" to the search URL.
        url = url + "&fq=id%3A" + id ;
        url += "&fq=type%3A0";
        
        PagedItems item = SolrQueryHelper.searchAssets(ctx, url);
        
        if (null != item && item.getCount() > 0) {
        	asset = item.items.get(0);
        }
    	
    	return asset;
    }
    
    /**
     * Chosen at compile time for Application arguments; the body is the same as the Context
     * overload.
     */
    public AssetInfo getAsset(Application ctx, long id) {
    	
    	AssetInfo asset = null;
    	
    	String strid = "" + id;
    	SoftReference<AssetInfo> sr = cache.get(strid);
    	
    	if (null != sr && null != sr.get()) {
    		asset = sr.get();
    	} else {
    		asset = fetchAsset(ctx, id);
    	}
    	
    	return asset;
    }
    
    public AssetInfo getAsset(Context ctx, long id) {
    	
    	AssetInfo asset = null;
    	
    	String strid = "" + id;
    	SoftReference<AssetInfo> sr = cache.get(strid);
    	
    	if (null != sr && null != sr.get()) {
    		asset = sr.get();
    	} else {
    		asset = fetchAsset(ctx, id);
    	}
    	
    	return asset;
    }
 
}
