/*
 * On each element start, appends a new SiteEntry created through the service's siteConfigStore, so
 * that later text callbacks fill the last entry in the list. Attributes are ignored.
 */
package com.allavel.common;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SiteEntryStartListener implements StartElementListener {
	
	final SystemConfigService service;
	final ArrayList entries;
	
	SiteEntryStartListener(SystemConfigService service, ArrayList entries) {
		this.service = service;
		this.entries = entries;
	}
	
	public final void start(Attributes attributes) {
		entries.add(service.siteConfigStore.new SiteEntry());
	}
}
