/*
 * SAX end-text callback that stores the parsed integer (fallback 0) as the bitrate level of the
 * most recently started site entry. Blank text or an empty list leaves everything unchanged.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.util.StringUtil;

import java.util.ArrayList;

final class SiteBitrateTextListener implements EndTextElementListener {
	
	final SiteConfigManager owner;
	final ArrayList entries;
	
	SiteBitrateTextListener(SiteConfigManager owner, ArrayList entries) {
		this.owner = owner;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0){
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).bitrateLevel = StringUtil.parseIntOrDefault(body, 0);
			}
		}
	}
}
