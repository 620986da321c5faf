/*
 * Runs on each site start in SiteConfigManager's parser and appends a fresh SiteEntry, tied to the
 * config being built, so the child callbacks fill it as the last entry.
 */
package com.allavel.common;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SiteStartListener implements StartElementListener {
	
	final SiteConfigManager owner;
	final ArrayList entries;
	final SystemConfigList config;
	
	SiteStartListener(SiteConfigManager owner, ArrayList entries, SystemConfigList config) {
		this.owner = owner;
		this.entries = entries;
		this.config = config;
	}
	
	public final void start(Attributes attributes) {
		entries.add(config.new SiteEntry());
	}
}
