/*
 * Fetches one page of comments on its own thread and reports back through the fragment's handler.
 * It first posts MSG_LOADING for a refresh or MSG_LOAD_MORE otherwise. It then builds the request
 * URL from the asset and calls ContentApi.getAssetComments. Last, it posts MSG_NETWORK_ERROR for a
 * null result, or the list as MSG_REFRESH_DATA or MSG_DATA.
 */
package com.allavel.vodapp4tv.fragment;

import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;

import java.util.List;

final class VoteLoader extends Thread {
    	final boolean refresh;
    	final AssetInfo asset;
    	final AssetVoteFragment fragment;
    	
    	VoteLoader(AssetVoteFragment fragment, boolean refresh, AssetInfo asset) {
    	    this.fragment = fragment;
    		this.refresh = refresh;
    		this.asset = asset;
    	}
    	
        @Override
        public final void run() {
            super.run();
            if (refresh) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = fragment.MSG_LOADING;
                msg.sendToTarget();
            } else {
                Message msg = fragment.handler.obtainMessage();
                msg.what = fragment.MSG_LOAD_MORE;
                msg.sendToTarget();
            }
            String aUrl = ApiUrls.ASSET_COMMENT_URL;
            aUrl = CommonUtil.replaceAllLiteral(aUrl, "{assetid}", String.valueOf(asset.getAssetId()));
            aUrl = CommonUtil.replaceAllLiteral(aUrl, "{assettype}", String.valueOf(asset.getAssetType()));
            aUrl = CommonUtil.replaceAllLiteral(aUrl, "{itemid}", String.valueOf(0));
            int start = fragment.voteAdapter.getCount();

            // The offset is the current row count, so 20 loaded rows give start=20. A refresh
            // keeps start=0 even if the loading message has not yet cleared the rows. The swap
            // only takes effect where the URL holds the literal text start=0.
            if (start != 0 && !refresh) {
                aUrl = CommonUtil.replaceAllLiteral(aUrl, "start=0", "start=" + start);
            }

            fragment.getActivity();
            List<AssetComment> assetVotes = ContentApi.getAssetComments(aUrl);
            Message msg = null;
            if (assetVotes == null) {
                msg = fragment.handler.obtainMessage();
                msg.what = fragment.MSG_NETWORK_ERROR;
            } else {
                msg = fragment.handler.obtainMessage();
                msg.obj = assetVotes;
                msg.what = fragment.MSG_DATA;
                if (refresh) {
                    msg.what = fragment.MSG_REFRESH_DATA;
                }
            }
            msg.sendToTarget();
        }
    }
