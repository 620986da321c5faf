/*
 * UI-thread step of FavoriteLoadTask, posted only for a cloud user with showLoading set. It shows
 * the loading layout, swaps the grid to a FavoriteAdapter over an empty list so the old items
 * vanish while favorites sync, and restores the saved selection.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class FavoriteGridUpdater implements Runnable {
    FavoriteGridUpdater(FavoriteLoadTask favoriteloadtask, RelativeLayout relativelayout) {
        loader = favoriteloadtask;
        loadingLayout = relativelayout;
    }

    public final void run() {
        if(loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
        GridView gridview = (GridView)loader.activity.findViewById(R.id.favoriteassetlist_gv);
        gridview.setAdapter(loader.activity. new FavoriteAdapter(loader.activity, R.layout.favorite_assetrow, new ArrayList()));
        // lastSelection is clamped to the grid's item count. For example, a saved 7 over 3 items
        // becomes 3.
        if(loader.activity.lastSelection > gridview.getCount())
            loader.activity.lastSelection = gridview.getCount();
        gridview.setSelection(loader.activity.lastSelection);
    }

    final FavoriteLoadTask loader;
    final RelativeLayout loadingLayout;
}
