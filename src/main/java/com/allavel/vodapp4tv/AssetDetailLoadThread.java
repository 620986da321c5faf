/*
 * Loads the detail data for one asset on a worker thread and reports the result to the owning
 * activity through its handler. It first sends message 99. It then gets the data for the asset's
 * URL from ContentApi.getAssetCacheComments. It drops the result if the grid's current selection
 * no longer matches the asset. Otherwise it sends -110 when nothing came back, or 110 with the
 * data as obj. The thread also writes activity.lastRequestTime and activity.lastVoteAssetId, so
 * these fields are changed off the main thread.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;
import android.widget.GridView;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.CommonUtil;

final class AssetDetailLoadThread extends Thread {
	
	final AssetListActivity activity;
	
	final AssetInfo assetItem;
	
	AssetDetailLoadThread(AssetListActivity assetListActivity, AssetInfo assetInfo) {
		super();
		activity = assetListActivity;
		assetItem = assetInfo;
	}

	@Override
	public final void run() {
		super.run();
		// Message 99 is sent before the lookup starts, so the handler always receives it ahead of
		// the 110 or -110 result.
		Message loadingMsg = this.activity.handler.obtainMessage();
		loadingMsg.what = 99;
		loadingMsg.sendToTarget();
		// The asset id replaces the literal "{assetid}" in the template; for id 42 the placeholder
		// becomes "42".
		String url = CommonUtil.replaceAllLiteral(ApiUrls.assetDetailUrl, "{assetid}", String.valueOf(assetItem.getId()));
		Context ctx = this.activity.context;
		Object assetDetail = ContentApi.getAssetCacheComments(url);
        try {
        	
        	//grid没有选中或者选中的assetid和当前请求的assetid不一致，就不更新显示
	        	GridView gridView = (GridView) this.activity.findViewById(R.id.assetlist_gv);
	            // This check runs after the data is fetched, so a result for an item the user has
	            // already moved away from is discarded. If the grid is missing, unfocused or
	            // empty, the check is skipped and the result is still posted.
	            if (gridView != null
	            		&& gridView.isFocused()
	            		&& gridView.getAdapter().getCount() > 0) { 
	            		Object selectedItem = gridView.getSelectedItem();
	            		if (selectedItem == null) {
	            			return;
	            		}
	            		
		            	if (selectedItem instanceof AssetInfo) {
		            		AssetInfo assetInfo = (AssetInfo) selectedItem;
		            		// A selection that is not an AssetInfo passes through, and the result
		            		// is still posted.
		            		if (assetItem.getId() != assetInfo.getId()) {
		            			return;
		            		}
		            		
		            	}//if
	       
	            }//if
        } catch (Exception e) {
			
			e.printStackTrace();
		}
		
		if (assetDetail == null) {
			Message msg = this.activity.handler.obtainMessage();
			// On a null result, lastRequestTime is reset to 0 before -110 is sent.
			this.activity.lastRequestTime = 0L;
			msg.what = -110;
			msg.sendToTarget();
		} else {
			Message msg = this.activity.handler.obtainMessage();
			msg.obj = assetDetail;
			// lastRequestTime takes the asset's comment total, and lastVoteAssetId takes its id.
			// Both are set before the 110 message is sent, so the handler sees the new values.
			this.activity.lastRequestTime = assetItem.getCommentTotal();
			msg.what = 110;
			this.activity.lastVoteAssetId = assetItem.getId();
			msg.sendToTarget();
		}
	}

}
