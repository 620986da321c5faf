/*
 * Supplies four tab fragments to a ViewPager: home, channel, hot and settings for positions 0 to
 * 3. Each fragment is kept in fragmentCache as a soft reference keyed by position, and getCache
 * exposes that map. instantiateItem also records fragments the FragmentManager restores, and
 * destroyItem removes the entry.
 */
package com.allavel.newindex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.allavel.common.Logger;
import com.allavel.newindex.channel.HotTabFragment;
import com.allavel.newindex.channel.IndexFragment;
import com.allavel.newindex.channel.SettingTabFragment;
import com.allavel.newindex.channel.TabChannelFragment;
import com.allavel.newindex.channel.TabHomeFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	private int pageCount = 4;

	/**
	 * Passed only to the position 0 fragment; it stays null unless other code in the package sets
	 * it.
	 */
	Bundle arguments = null;
	Map<Integer, SoftReference<IndexFragment>> fragmentCache = new HashMap<Integer, SoftReference<IndexFragment>>();

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {

		IndexFragment fragment = null;
		try {
			// FragmentPagerAdapter calls this only when no fragment for the position already
			// exists. Positions outside 0 to 3 produce null.
			switch (position) {
			case 0:
				fragment = new TabHomeFragment();
				fragment.setArguments(arguments);
				this.fragmentCache.put(position, new SoftReference<IndexFragment>(fragment));
				break;
			case 1:
				fragment = new TabChannelFragment();
				this.fragmentCache.put(position, new SoftReference<IndexFragment>(fragment));
				break;
			case 2:
				fragment = new HotTabFragment();
				this.fragmentCache.put(position, new SoftReference<IndexFragment>(fragment));
				break;
			case 3:
				fragment = new SettingTabFragment();
				this.fragmentCache.put(position, new SoftReference<IndexFragment>(fragment));
				break;
			default:
				fragment = null;
				break;
			}
		}catch(OutOfMemoryError e) {
			// 已创建的 Fragment 保留，未创建时为 null
		}catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("TabFragmentPagerAdapter", fragment.getId() + "  fragment.TAG=" + fragment.getTag());

		return fragment;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns an existing fragment when one is found, so restored fragments are cached
		// as well as new ones.
		Object item = super.instantiateItem(container, position);
		if (item instanceof IndexFragment) {
			this.fragmentCache.put(position, new SoftReference<IndexFragment>((IndexFragment) item));
		}
		return item;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	    // Entries are also lost when the garbage collector clears a soft reference, so callers of
	    // getCache must check get() for null.
	    this.fragmentCache.remove(position);
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	public final Map<Integer, SoftReference<IndexFragment>> getCache() {
		return this.fragmentCache;
	}
	
}
