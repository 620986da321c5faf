/*
 * Handles messages posted to an AssetInfoBaseActivity: what 1 carries the related-asset list for
 * the relation grid, 2 a toast text, 3 a logged load failure and 4 a storage-state toast. Created
 * with the no-argument Handler constructor, it runs on the Looper of the thread that built it.
 */
package com.allavel.newindex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class RelationHandler extends Handler {

	final AssetInfoBaseActivity activity;

	RelationHandler(AssetInfoBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List assets = (List) msg.obj;
			// A null or empty list shows the relation_null_rl placeholder and returns before
			// super.handleMessage; a non-empty list gets a new AssetRelationAdapter bound to
			// relationAsset_gv.
			if ((assets == null) || (assets.size() == 0)) {
				// 相关视频为空
				RelativeLayout relation_null_rl = (RelativeLayout) activity
						.findViewById(R.id.relation_null_rl);
				if (relation_null_rl != null) {
					relation_null_rl.setVisibility(View.VISIBLE);
				}
				return;

			} else {
				// 相关视频
				AssetInfoBaseActivity.AssetRelationAdapter adapter = activity.new AssetRelationAdapter(
						activity, R.layout.assetinfo_relation_item,
						assets);
				GridView relationAsset_gv = (GridView) activity
						.findViewById(R.id.relationAsset_gv);

				relationAsset_gv.setAdapter(adapter);
			}
			break;
		case 2:
			String str = (String) msg.obj;
			Toast.makeText(activity.activity, str, Toast.LENGTH_LONG).show();
			break;
		case 3:
			Logger.error(activity.TAG, "get relation data error--");
			break;
		case 4:
			Toast.makeText(activity.activity,
					activity.getString(R.string.msg_storage_state_error), Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
