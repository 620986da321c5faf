package com.allavel.common;

import android.app.Application;

import java.util.ArrayList;

/**
 * The site configuration as the players and live screens use it: the fetch modes (the bitrate
 * levels of the matching sites) to try for a page URL, and the name of its site.
 */
public final class ChannelIdStore {

	private static ChannelIdStore instance = null;

	private final SystemConfigList config;

	private ChannelIdStore(SystemConfigList config) {
		this.config = config;
	}

	/**
	 * Loads the site configuration once; blocks on the network until it has loaded.
	 */
	public static void init(Application application) {
		if (instance == null) {
			// This blocks on the network, so call it off the UI thread.
			SystemConfigList config = SiteConfigManager.getInstance(application).getConfig();
			// A failed load leaves instance null, so the next init tries again.
			if (config != null)
				instance = new ChannelIdStore(config);
		}
	}

	/**
	 * Null when the site configuration could not be loaded.
	 */
	public static ChannelIdStore load(Application application) {
		init(application);
		return instance;
	}

	/**
	 * The bitrate levels of the sites matching the URL, in document order; null before the
	 * configuration has loaded.
	 */
	public static int[] getIds(String url) {
		// Null means the configuration has not loaded. An empty array means it loaded but no site
		// matched.
		if (instance == null || url == null)
			return null;
		ArrayList<Integer> levels = new ArrayList<Integer>();
		for (SystemConfigList.SiteEntry entry : instance.config.getEntries()) {
			// Duplicates are dropped and order is kept: sites with levels 2, 0, 2 give {2, 0}.
			if (entry.matches(url) && !levels.contains(entry.bitrateLevel))
				levels.add(entry.bitrateLevel);
		}
		int[] ids = new int[levels.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = levels.get(i);
		return ids;
	}

	/**
	 * The name of the site the URL belongs to, or null.
	 */
	public static String getSourceName(String url) {
		// Only the first matching site is used here, while getIds looks at all of them.
		if (instance == null)
			return null;
		SystemConfigList.SiteEntry entry = instance.config.findEntry(url);
		return entry == null ? null : entry.getName();
	}
}
