/*
 * Callback of the cloud user load: it reads the adapter from the result map under the key
 * cloudUserAdapter and sets it on the activity's list view. It does nothing if that view is
 * absent.
 */
package com.allavel.other;

import android.content.Context;
import android.widget.ListAdapter;

import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Shows the accounts CloudUserLoadTask loaded in the cloud user list.
 */
final class CloudUserLoadCallback extends AsyncCallback {
	final SettingDetailActivity activity;

	CloudUserLoadCallback(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		if (activity.cloudUserListView != null) {
			activity.cloudUserListView.setAdapter((ListAdapter) result.get("cloudUserAdapter"));
		}
	}
}
