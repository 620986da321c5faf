/*
 * End-of-element callback that holds a SystemConfigService. Its end method takes no action.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class SiteEntryEndListener implements EndElementListener {
	
	final SystemConfigService service;
	
	SiteEntryEndListener(SystemConfigService service) {
		this.service = service;
	}
	
	public final void end() {
	}
}
