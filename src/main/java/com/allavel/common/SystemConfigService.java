/*
 * Bound service that, on creation, downloads a site configuration XML from a URL in the string
 * resources. It parses the XML into site entries and saves them as one string in shared
 * preferences. The parse is all or nothing: a parse error, or any entry missing its code, name or
 * match rules, leaves the stored value untouched. The binder declares no methods, so clients get
 * no calls into the service.
 */
package com.allavel.common;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.vodapp4tv.R;

import java.io.InputStream;
import java.util.ArrayList;

public class SystemConfigService extends Service {
	private static String logTag = "SystemConfig";
	private NotificationManager notificationManager;
	/**
	 * Receives the parsed entries and produces the string written to preferences.
	 */
	SystemConfigList siteConfigStore = new SystemConfigList();
	
	@Override
	public void onDestroy() {
	}
	
	private boolean loadSiteConfigs() {
		boolean result = false;
		InputStream is = null;
		try {
			String siteConfigUrl = SystemConfigService.this.getString(R.string.siteConfigUrl);
			Logger.debug(logTag, "get configs from " + siteConfigUrl);
			is = HttpHelper.getStream(siteConfigUrl);
			// Any failure while fetching or parsing is printed and reported as false.
			result = parseSiteConfigs(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean parseSiteConfigs(InputStream is) {
		boolean result = false;
		RootElement document = new RootElement("DOCUMENT");
		// Every listener below shares this list and this service.
		final ArrayList<SystemConfigList.SiteEntry> entries = new ArrayList<SystemConfigList.SiteEntry>();
		Element itemList = document.getChild("sites");
		Element item = itemList.getChild("site");
		item.setStartElementListener(new SiteEntryStartListener(SystemConfigService.this, entries));
		item.setEndElementListener(new SiteEntryEndListener(SystemConfigService.this));
		item.getChild("code").setEndTextElementListener(new SiteCodeListener(SystemConfigService.this, entries));
		item.getChild("name").setEndTextElementListener(new SiteNameListener(SystemConfigService.this, entries));
		item.getChild("filetype").setEndTextElementListener(new SiteFiletypeListener(SystemConfigService.this, entries));
		item.getChild("urlrules").getChild("match").setEndTextElementListener(new SiteMatchListener(SystemConfigService.this, entries));
		try {
			Xml.parse(is, Xml.Encoding.UTF_8,  document.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		// An empty document also returns false and stores nothing.
		if (entries.size() > 0) {
			for (int i=0; i<entries.size(); i++) {
				SystemConfigList.SiteEntry se = entries.get(i);
				// A single incomplete entry rejects the whole list.
				if (null == se.code || null == se.name || se.matchRules.size() == 0) {
					return result;
				}
			}
			if (null != siteConfigStore) {
				siteConfigStore.setEntries(entries);
				// Saved under the fixed key "key" in the preference file named by siteConfigPref;
				// commit writes synchronously.
				getSharedPreferences(getString(R.string.siteConfigPref), MODE_PRIVATE).edit().putString("key", siteConfigStore.toConfigString()).commit();
			}
			result = true;
		}
		return result;
	}
	
	public final class LocalBinder extends Binder {

	}
	
	/**
	 * The same binder instance is returned to every client.
	 */
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Failure is only logged; the service still starts and can be bound.
		if (!loadSiteConfigs()) {
			Logger.debug(logTag, "failed to create site configs");
		}
	}

}
