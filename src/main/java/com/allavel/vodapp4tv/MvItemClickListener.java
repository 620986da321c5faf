/*
 * Opens MVContentPlayerActivity for the clicked program entry, passing the AssetList as extra
 * "ksmv", and "canBack" too when allowSwitch is set. Entries with no items show a status message
 * instead.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.AssetList;

final class MvItemClickListener implements AdapterView.OnItemClickListener {

	final KSMVActivity activity;

	MvItemClickListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AssetList asset = (AssetList) (parent.getAdapter())
				.getItem(position);
		if (asset != null && asset.getItems() != null
				&& asset.getItems().size() != 0) {
			final Intent intent = new Intent();

			intent.setClass(activity.context, MVContentPlayerActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing player activity in the task forward and
			// drops the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ksmv", asset);
			if (activity.needsReload) {
				// Calling finish() before startActivity still starts the player; this activity is
				// just removed once the player comes up.
				activity.finish();
			}
			if (activity.allowSwitch) {
				intent.putExtra("canBack", true);
			}
			activity.startActivity(intent);
			((ArrayAdapter<AssetList>) parent.getAdapter())
					.notifyDataSetChanged();

		} else {
			activity.showStatus("暂无MV内容");
		}

	}

}
