package com.allavel.common;

import com.allavel.common.model.AssetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * items is package-visible; setItems(null) makes getCount throw.
 */
public final class PagedItems {
	
	
    private int page = 0;
	
	List<AssetInfo> items = new ArrayList<AssetInfo>();
    
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setItems(List<AssetInfo> items) {
		this.items = items;
	}

	public int getCount() {
		int count = items.size();
		return count;
	}
    
    public List<AssetInfo> getItems() {
		return items;
	}

}
