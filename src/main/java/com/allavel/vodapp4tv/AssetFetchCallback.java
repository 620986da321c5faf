/*
 * Success hook of the episode fetch. It takes the "assetItem" result stored by AssetFetchTask and
 * starts playback on the owning activity, or shows a toast saying the episode could not be fetched
 * when that result is null.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetItem;

import java.util.Map;

final class AssetFetchCallback extends AsyncCallback {
	final AssetFetchDialogListener parent;
	AssetFetchCallback(
			AssetFetchDialogListener assetfetchdialoglistener) {
		parent = assetfetchdialoglistener;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> data) {
		AssetItem assetItem = (AssetItem) data.get("assetItem");
		if (assetItem != null) {
			parent.activity.startPlay(assetItem, null, 0);
		} else {
			Toast.makeText(context,
					"剧集获取失败，请尝试其他来源！", Toast.LENGTH_LONG)
					.show();
		}
	}
}
