/*
 * Handles site/urlrules/match for SiteConfigManager by appending each non-blank text to the last
 * entry's matchRules. An entry that ends with no rules makes parseSiteConfig reject the load.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteMatchTextListener implements EndTextElementListener {
	
	final SiteConfigManager owner;
	final ArrayList entries;
	
	SiteMatchTextListener(SiteConfigManager owner, ArrayList entries) {
		this.owner = owner;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0){
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).matchRules.add(new String(body));
			}
		}
	}
}
