/*
 * Loads one page of assets with a fixed origin filter off the UI thread and posts each step to the
 * activity's handler. It first sends 3 for a refresh or 7 for more items, then 6 when filter views
 * exist. Next it builds the query from the asset search template, an origin filter and a start
 * offset, and runs the search. A null result is sent as -1; otherwise 1 (refresh) or 0 (more)
 * carries the PagedItems.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.CommonUtil;

final class AssetUSLoadThread extends Thread {

    AssetUSLoadThread(AssetUSActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    public final void run() {
        Message msg;
        if (this.refresh) {
            msg = Message.obtain(activity.handler);
            msg.what = 3;
            msg.sendToTarget();
        } else {
            msg = Message.obtain(activity.handler);
            msg.what = 7;//show more
            msg.sendToTarget();
        }
        
        if (activity.filterViews != null && activity.filterViews.size() > 0) {
            msg = Message.obtain(activity.handler);
            msg.what = 6;
            msg.sendToTarget();
        }
        
        //fire the search query to the server-end
        msg = Message.obtain(activity.handler);
        PagedItems pagedItems = new PagedItems();
         
        activity.filterQuery = TwoCodeData.assetSearchUrl;

        //init params
        activity.filterQuery = activity.filterQuery
                + "&fq=origin%3A"
                + CommonUtil
                        .urlEncode("美国", "UTF-8");

        //append params
        int start = activity.assetAdapter.getCount();
        if ((start != 0) && !refresh) {
            activity.filterQuery = activity.filterQuery.replace(
                    "start=0", "start="
                            + start);
        }
        
        // buildFilterQuery() replaces filterQuery, so the origin and start edits above only survive
        // if it builds on the current field.
        activity.filterQuery = activity.buildFilterQuery();
        
        //send requests
        pagedItems = SolrQueryHelper.searchAssets(
                activity.getApplication(), activity.filterQuery);
        // A null result from the search is reported as -1 with no payload, which the handler
        // treats as a network failure.
        if (pagedItems == null) {
            msg.what = -1;           
            
        } else {
            if (refresh) {
                msg.what = 1;
            } else {
                msg.what = 0;
            }
            
            msg.obj = pagedItems; 
        }
        
        msg.sendToTarget();
    }

    AssetUSActivity activity;
    boolean refresh;
}
