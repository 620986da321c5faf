/*
 * SAX end-text callback that holds a SystemConfigService and copies non-blank element text into
 * the last site entry's filetype. It does nothing when no entry has been started yet.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteFiletypeListener implements EndTextElementListener {
	
	final SystemConfigService service;
	final ArrayList entries;
	
	SiteFiletypeListener(SystemConfigService service, ArrayList entries) {
		this.service = service;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0){
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).filetype = new String(body);
			}
		}
	}
}
