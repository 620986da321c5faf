/*
 * Switches FavHisActivity to the favorites tab. It moves the selected state, empties the grid
 * adapter, resets the list and reloads favorites. Nothing happens when favorites is already
 * current or currentTab is null.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.service.FavoriteService;

/**
 * Favorite tab
 *
 */
final class FavHisFavoriteTabListener implements View.OnClickListener {
	
	final FavHisActivity activity;
	
	FavHisFavoriteTabListener(FavHisActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View historyTabView) {
        if (this.activity.currentTab != null && !this.activity.currentTab.equals(this.activity.favoriteTab)) {
	        this.activity.currentTab.setSelected(false);	       
	        this.activity.currentTab = this.activity.favoriteTab;
	        this.activity.currentTab.setSelected(true);
	        
		    //清空原来的内容
		    ArrayAdapter adapter = (ArrayAdapter)((GridView)this.activity.findViewById(R.id.favoriteassetlist_gv)).getAdapter();
		    if (adapter != null) {
		    	adapter.clear();  
		        //刷新适配器显示  
		        adapter.notifyDataSetChanged();
		    }
		    this.activity.resetList();//重置当前列表对象
		    
			  // The getInstance() return value is unused, and refreshPending and enabled are read
			  // as static fields of FavoriteService.
			  FavoriteService.getInstance(); 
			  // A pending sync reloads with enabled as the refresh argument, then clears
			  // pending; enabled itself is left set.
			  if (FavoriteService.refreshPending) {
				  FavoriteService.getInstance();
				  if (FavoriteService.enabled) {
					  this.activity.loadFavorites(true);
				  } else {
					  this.activity.loadFavorites(false);
				  }
				  FavoriteService.getInstance();
			      FavoriteService.refreshPending = false;
			  } else {
				  //加载本地收藏
				  this.activity.loadFavorites(false);
			  }
		}
	}

}
