/*
 * Fetches related assets through ContentApi for the given type and id, and hands the result to
 * activity.uiHandler as a Message.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.epg.ContentApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Background query of related assets, sent to uiHandler as what 1 with at most five items, or what
 * 3 when none.
 */
final class RelatedAssetQueryRunnable implements Runnable {

	final PreEducationAssetActivity activity;
	final int type;
	final long id;

	RelatedAssetQueryRunnable(PreEducationAssetActivity assetactivity, int type, long id) {
		activity = assetactivity;
		this.type = type;
		this.id = id;
	}

	@Override
	public final void run() {
		// The message is bound to uiHandler before the query, so sendToTarget delivers it there on
		// every path.
		Message msg = Message.obtain(activity.uiHandler);
		List assetList = ContentApi.getRelatedAssets(activity.thisActivity, type, id);
		if (assetList != null && assetList.size() != 0) {
			int count = assetList.size();
			// Longer lists are copied into a new list of the first five items; for example, eight
			// results give items 0 to 4.
			if (count > 5) {
					List list = new ArrayList();
					for (int i = 0; i < 5; i++) {
						list.add(assetList.get(i));
					}
					msg.obj = list;
					msg.what = 1;
			} else {
				msg.obj = assetList;
				msg.what = 1;
			}
		} else {
			msg.what = 3;
		}
		msg.sendToTarget();
	}

}
