/*
 * Receives CloudPushLoadThread results on the UI thread and updates the push grid. Code 3 shows
 * the loading panel, and -1 marks a failed load, offering a refresh button when the list is empty
 * on the my-push tab. Code 1 clears the adapter and appends a fresh list, while 0 appends a
 * further page. The adapter, grid and panels belong to CloudPushActivity.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.CloudAsset;

import java.util.List;

final class CloudPushLoadHandler extends Handler {

	final CloudPushActivity activity;

	CloudPushLoadHandler(CloudPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		// The loading panel is looked up once per message, and each branch checks it for null
		// before use.
		RelativeLayout loading_rl = (RelativeLayout)this.activity.findViewById(R.id.loading_rl);
		switch (msg.what) {
		
		case -1:
			this.activity.pushAdapter.requestedCount = -1;
			
			Toast.makeText(this.activity.getApplication(),this.activity.getString(R.string.network_problem),Toast.LENGTH_SHORT).show();

			if (loading_rl != null) {
				loading_rl.setVisibility(View.GONE);
			}
			
			if (this.activity.pushAdapter.getCount() == 0) {

				RelativeLayout reshLayout = (RelativeLayout)this.activity.findViewById(R.id.content_push_refresh_rl);
		    	
		    	// The refresh panel is shown and focused only when the selected tab is
		    	// myPushButton.
		    	if(reshLayout!=null && this.activity.selectedTab.equals(this.activity.myPushButton)){
					reshLayout.requestFocus();
					reshLayout.setVisibility(View.VISIBLE);
			    	TextView refreshTextView = (TextView) reshLayout.findViewById(R.id.cloudpush_refresh_btn);
			    	if(refreshTextView!=null){
			    		refreshTextView.setOnClickListener(new CloudPushRefreshClickListener(this,reshLayout));
			    	}
		    	}
			}

			break;
		case 1:
			// pushAdapter is used here before case 0 checks it for null.
			this.activity.pushAdapter.clear();
			this.activity.pushGrid.setAdapter(this.activity.pushAdapter);
		// Case 1 has no break and falls into case 0, so a refresh clears the adapter and then
		// appends the new list exactly as a page load does.
		case 0: {// msg.what = 0
			if (loading_rl != null) {
				loading_rl.setVisibility(View.GONE);
			}
			List<CloudAsset> assetList = (List<CloudAsset>) msg.obj;
			if (this.activity.pushAdapter == null || assetList == null) {
				return; // error
			}
			
			RelativeLayout result_null_rl = (RelativeLayout)this.activity.findViewById(R.id.result_null_rl);

			// An empty page shows the no-results panel and keeps any existing rows. After a
			// refresh the adapter was already cleared, so the grid ends up empty.
			if (assetList.size() == 0) {
				if(result_null_rl!=null){
					result_null_rl.setVisibility(View.VISIBLE);
				}
		        this.activity.pushAdapter.notifyDataSetChanged();
		        return;
			}
			if(result_null_rl!=null){
				result_null_rl.setVisibility(View.GONE);
			}

			if (assetList.size() > 0) {
				for (int i = 0; i < assetList.size(); i++) {
					this.activity.pushAdapter.add((CloudAsset) assetList.get(i));
				}
			}
			this.activity.pushAdapter.notifyDataSetChanged();

			// A non-empty list was just added, so the count is above zero here, and the else
			// branch logs the total carried by the first asset.
			if (this.activity.pushAdapter.getCount() == 0) {
				Toast.makeText(this.activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();
			}else{
				Logger.debug("CloudPushActivity", "text total = "+assetList.get(0).getTotal());
			}
			
		}
			break;
    	case 3:// msg.what=3开始加载数据loading
			if (loading_rl != null ) {
				loading_rl.setVisibility(View.VISIBLE);
			}
			break;
		}
	
		
		super.handleMessage(msg);
	}

}
