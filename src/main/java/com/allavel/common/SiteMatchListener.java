/*
 * SAX end-text callback, holding a SystemConfigService, that appends each non-blank match text to
 * the last entry's matchRules. Repeated match elements accumulate instead of replacing each other.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteMatchListener implements EndTextElementListener {
	
	final SystemConfigService service;
	final ArrayList entries;
	
	SiteMatchListener(SystemConfigService service, ArrayList entries) {
		this.service = service;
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
