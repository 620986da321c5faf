/*
 * SAX end-text callback, holding a SystemConfigService, that copies non-blank element text into
 * the code of the last site entry in the shared list. It does nothing when the list is empty.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteCodeListener implements EndTextElementListener {
	
	final SystemConfigService service;
	final ArrayList entries;
	
	SiteCodeListener(SystemConfigService service, ArrayList entries) {
		this.service = service;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0)
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).code = new String(body);
		}
	}
}
