/*
 * Holds one page of AssetInfo results plus a total count set separately. getCount is the size of
 * the current list, while getTotalCount returns only what setTotalCount stored.
 */
package com.allavel.common;

import com.allavel.common.model.AssetInfo;

import java.util.ArrayList;
import java.util.List;

public final class PagedItems {
	
	
    private int totalCount = 0;
	
	/**
	 * Package-private so AssetCache can read it directly; setting it to null makes getCount throw.
	 */
	List<AssetInfo> items = new ArrayList<AssetInfo>();
    
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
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
