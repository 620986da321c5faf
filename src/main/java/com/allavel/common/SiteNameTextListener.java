/*
 * Handles site/name for SiteConfigManager by setting the last entry's name from non-blank text.
 * The name is not among the fields parseSiteConfig validates.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteNameTextListener implements EndTextElementListener {
	
	final SiteConfigManager owner;
	final ArrayList entries;
	
	SiteNameTextListener(SiteConfigManager owner, ArrayList entries) {
		this.owner = owner;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0)
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).name = new String(body);
		}
	}
}
