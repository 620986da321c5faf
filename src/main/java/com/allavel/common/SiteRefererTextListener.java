/*
 * Handles site/referer for SiteConfigManager by parsing the text with Integer.parseInt.
 * Non-numeric text throws out of Xml.parse, so parseSiteConfig returns false and keeps the
 * previous config.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteRefererTextListener implements EndTextElementListener {
	
	final SiteConfigManager owner;
	final ArrayList entries;
	
	SiteRefererTextListener(SiteConfigManager owner, ArrayList entries) {
		this.owner = owner;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0)
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).referer = Integer.parseInt(body);
		}
	}
}
