/*
 * Callback that starts playback from position 0 with the source and AssetItem captured at
 * construction once the request returns.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetItem;

import java.util.Map;

final class VideoUrlCallback extends AsyncCallback {

	  final AssetInfoActivity activity;
	 
	  final String source;
	  final AssetItem assetInfo;

	  VideoUrlCallback(AssetInfoActivity activity, String source,
			AssetItem assetInfo) {
		super();
		this.activity = activity;
		this.source = source;
		this.assetInfo = assetInfo;
	  }

	  @Override
	  public final void onResult(Context context, Map<String, Object> data) {
	    activity.getAsset().getResourceCodes().split(",");

	    // A null or blank source shows a toast and returns, so startPlay is never called with an
	    // empty source.
	    if ((source == null) || (source.trim().length() <= 0)) {
	      Toast.makeText(activity.activity2, "无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_LONG).show();
	      return;
	    }

	    activity.startPlay(assetInfo,
	      source, 0);
	  }

}
