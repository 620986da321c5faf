/*
 * UI-thread step that binds the activity's favoriteList to the favorites grid through a new
 * FavoriteAdapter. It restores the saved selection and logs the list size. It writes the count
 * into the count label and shows the right brace, shows the no-result layout when the list is
 * empty, and finally focuses the grid.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.Logger;

final class FavoriteListRefresher implements Runnable {
    FavoriteListRefresher(FavoriteActivity favoriteActivity) {
        activity = favoriteActivity;
    }

    public final void run() {
        GridView gridview = (GridView)activity.findViewById(R.id.favoriteassetlist_gv);
        gridview.setAdapter(activity. new FavoriteAdapter(activity, R.layout.favorite_assetrow, activity.favoriteList));
        // Clamps the saved position to the item count. A saved 5 over 2 favorites selects position
        // 2.
        if(activity.lastSelection > gridview.getCount())
            activity.lastSelection = gridview.getCount();
        gridview.setSelection(activity.lastSelection);
        Logger.log(FavoriteActivity.tag, "favorites size=" + activity.favoriteList.size());
        TextView textview = (TextView)activity.findViewById(R.id.clouduser_num);
        TextView textview1 = (TextView)activity.findViewById(R.id.right_brace);
        if(textview != null) {
            // The label is the list size placed between two fixed characters. The brace is shown
            // only when the count label exists.
            textview.setText((new StringBuilder("\u5171")).append(activity.favoriteList.size()).append("\u4E2A").toString());
            textview1.setVisibility(View.VISIBLE);
        }
        if(activity.favoriteList == null || activity.favoriteList.size() == 0) {
            RelativeLayout relativelayout = (RelativeLayout)activity.findViewById(R.id.result_null_rl);
            if(relativelayout != null)
                relativelayout.setVisibility(View.VISIBLE);
        }
        // Focus moves to the grid last, after its adapter and selection are in place.
        gridview.requestFocus();
    }

    final FavoriteActivity activity;
}
