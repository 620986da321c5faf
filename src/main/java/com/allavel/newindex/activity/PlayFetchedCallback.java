/*
 * Result callback for the fetch-first-episode task. It reads the assetItem entry from the result
 * map and plays it with mode 0; if the entry is null, it shows a long toast asking the user to try
 * another source.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetItem;

import java.util.Map;

final class PlayFetchedCallback extends AsyncCallback {
	final FetchVideoInfoListener parent;
	
	PlayFetchedCallback(FetchVideoInfoListener parent){
		this.parent = parent;
	}

    @Override
    public final void onResult(Context context,
            Map<String, Object> parameters) {
    	AssetItem assetItem = (AssetItem)parameters.get("assetItem");
    	if (assetItem != null) {
    		//启动播放
			parent.activity.startPlay(assetItem,null,0);
    	} else {
    		Toast.makeText(context, "剧集获取失败，请尝试其他来源！", Toast.LENGTH_LONG).show();
    	}
    }
}
