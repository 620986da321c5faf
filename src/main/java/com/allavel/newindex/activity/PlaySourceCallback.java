/*
 * Async result callback that plays the captured item from the given source id with mode 0 once the
 * preceding task finishes. It does not read the result map.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetItem;

import java.util.Map;

//播放指定来源
final class PlaySourceCallback extends AsyncCallback {
	final PlayClickListener owner;
	final String sourceId;
	final AssetItem item;
	
	PlaySourceCallback(PlayClickListener owner, String sourceId, AssetItem item){
		this.owner = owner;
		this.sourceId = sourceId;
		this.item = item;
	}
	
	@Override
	public final void onResult(Context context, Map<String, Object> parameters) {
		//判断是否已经正确判断来源
		String s[] = owner.activity.getAsset().getResourceCodes().split(",");
		
		// A null sourceId falls through to the long toast that tells the user to pick another
		// video source.
		if (sourceId != null && s.length > 0){
			owner.activity.startPlay(item,sourceId,0);
		}else{
			Toast.makeText(owner.activity.activity2,
					"无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_LONG).show();
		}
		
		
	}

}
