/*
 * SAX end-text callback, holding a SystemConfigService, that sets the last site entry's name from
 * non-blank element text. It does nothing when the list is still empty.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SiteNameListener implements EndTextElementListener {
	
	final SystemConfigService service;
	final ArrayList entries;
	
	SiteNameListener(SystemConfigService service, ArrayList entries) {
		this.service = service;
		this.entries = entries;
	}
	
	public final void end(String body) {
		if(body != null && !body.trim().equals("")){
			if(entries.size() > 0)
				((SystemConfigList.SiteEntry) entries.get(entries.size()-1)).name = new String(body);
		}
	}
}
