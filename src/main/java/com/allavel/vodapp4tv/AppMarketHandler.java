/*
 * Drives the app-market screen from Message codes posted to this Handler. Because it is built with
 * the no-argument Handler constructor, each case runs on the Looper of the thread that created it.
 * Code 12 shows the loading view. Codes 10 and 11 hide the status views and append the List in
 * message.obj, and 10 clears the adapter first. Code 13 hides every status view, 15 shows the
 * empty view only for an empty list, 14 toasts the String in obj, and -1 marks a failed request.
 * All state touched here belongs to the owning activity.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class AppMarketHandler extends Handler {
    AppMarketHandler(AppMarketActivity appmarketactivity) {
        super();
        activity = appmarketactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        // Code -1 is a failed request. requestedCount on the adapter is set to -1, and the loading
        // and empty views are hidden before the refresh button is considered.
        case -1:
            if(activity.adapter != null)
                activity.adapter.requestedCount = -1;
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE)
                activity.loadingLayout.setVisibility(View.GONE);
            if(activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE)
                activity.emptyLayout.setVisibility(View.GONE);
            // Nothing more happens when the refresh button is already visible. If the adapter is
            // empty, the button is shown, focused and given a reload listener. If the list already
            // holds items, they stay on screen and only a network-problem status message is
            // posted.
            if(activity.refreshButton != null && activity.refreshButton.getVisibility() != View.VISIBLE) {
                if(activity.adapter != null && activity.adapter.getCount() == 0) {
                    activity.refreshButton.setVisibility(View.VISIBLE);
                    activity.refreshButton.requestFocus();
                    activity.refreshButton.setOnClickListener(new AppMarketRefreshListener(this));
                    break;
                }
                AppMarketActivity.postStatusMessage(activity, activity.activity.getString(R.string.network_problem));
            }
            break;
        case 10:
            if(activity.adapter != null) {
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
            }
            // falls through: the cleared list is filled with the new items
        case 11:
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE)
                activity.loadingLayout.setVisibility(View.GONE);
            if(activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE)
                activity.emptyLayout.setVisibility(View.GONE);
            if(activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE)
                activity.refreshButton.setVisibility(View.GONE);
            // A missing adapter is built here over an empty ArrayList. Under code 10 a null
            // adapter skips the clear above and is created fresh here instead.
            if(activity.adapter == null)
                activity.adapter = activity. new AppListAdapter(activity.activity, R.layout.appmarket_row, new ArrayList());
            List list = (List)message.obj;
            // A null or empty list adds nothing and posts a no-content status message instead.
            // Under code 11 the items already shown stay in place.
            if(list != null && list.size() > 0)
            {
                for(int i = 0; i < list.size(); i++)
                    activity.adapter.add(list.get(i));

                activity.adapter.notifyDataSetChanged();
            } else
            {
                AppMarketActivity.postStatusMessage(activity, "暂无推荐内容");
            }
            break;
        case 12:
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.VISIBLE)
                activity.loadingLayout.setVisibility(View.VISIBLE);
            if(activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE)
                activity.emptyLayout.setVisibility(View.GONE);
            if(activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE)
                activity.refreshButton.setVisibility(View.GONE);
            break;
        case 13:
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE)
                activity.loadingLayout.setVisibility(View.GONE);
            if(activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE)
                activity.emptyLayout.setVisibility(View.GONE);
            if(activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE)
                activity.refreshButton.setVisibility(View.GONE);
            break;
        case 14:
            // message.obj must be a String here, or the cast throws ClassCastException out of
            // handleMessage.
            String s = (String)message.obj;
            Toast.makeText(activity.activity, s, android.widget.Toast.LENGTH_LONG).show();
            break;
        case 15:
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE)
                activity.loadingLayout.setVisibility(View.GONE);
            // The empty view appears only when an adapter exists and holds zero items. With a null
            // adapter it stays hidden.
            if(activity.emptyLayout != null && activity.emptyLayout.getVisibility() != View.VISIBLE && activity.adapter != null && activity.adapter.getCount() == 0)
                activity.emptyLayout.setVisibility(View.VISIBLE);
            if(activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE)
                activity.refreshButton.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * The owning screen, whose views and adapter are read afresh on every message. The handler
     * keeps no copies of them.
     */
    final AppMarketActivity activity;
}
