/*
 * End callback for site elements in SiteConfigManager's parser. It does nothing when a site
 * closes.
 */
package com.allavel.common;

import android.sax.EndElementListener;

final class SiteEndListener implements EndElementListener {
	
	final SiteConfigManager owner;
	
	SiteEndListener(SiteConfigManager owner) {
		this.owner = owner;
	}
	
	public final void end() {
	}
}
