/*
 * Downloads the site configuration XML over HTTP and turns it into a SystemConfigList held by a
 * lazily created singleton. parseSiteConfig attaches android.sax listeners to DOCUMENT/sites/site
 * and its children: each site start appends a new SiteEntry to a shared list, and each child's
 * text fills the last entry. The parsed result replaces the held config only when every entry has
 * a code, a filetype and at least one match rule. A failed or partial load therefore keeps the
 * earlier config, and getConfig retries while none has been accepted.
 */
package com.allavel.common;

import android.app.Application;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.vodapp4tv.R;

import java.io.InputStream;
import java.util.ArrayList;

public final class SiteConfigManager {
	
	private static String logTag = "SystemConfigs";
	private static SiteConfigManager instance = null;
	private SystemConfigList config = null;
	private Application application = null;
	
	private SiteConfigManager(Application application) {
		this.application = application;
		loadSiteConfig();
	}
	
	/**
	 * The constructor performs the network load, so the first call blocks on it. Later calls
	 * ignore the argument and return the existing instance.
	 */
	public static SiteConfigManager getInstance(Application application) {
		if (instance == null)
            instance = new SiteConfigManager(application);

        return instance;	
	}
	
	private boolean parseSiteConfig(InputStream is){

		SystemConfigList config = new SystemConfigList();
		
		RootElement root = new RootElement("DOCUMENT");
		
		final ArrayList entries = new ArrayList();
		
		Element sites = root.getChild("sites");
		Element site = sites.getChild("site");
		
		site.setStartElementListener(new SiteStartListener(this, entries, config));
		site.setEndElementListener(new SiteEndListener(this));
		
		Element siteCode = site.getChild("code");
		siteCode.setEndTextElementListener(new SiteCodeTextListener(this, entries));
		
		Element siteName = site.getChild("name");
		siteName.setEndTextElementListener(new SiteNameTextListener(this, entries));
		
		Element siteReferer = site.getChild("referer");
		siteReferer.setEndTextElementListener(new SiteRefererTextListener(this, entries));
		
		Element siteMineType = site.getChild("filetype");
		siteMineType.setEndTextElementListener(new SiteFiletypeTextListener(this, entries));
		
		Element siteBitrateLevel = site.getChild("bitratelevel");
		siteBitrateLevel.setEndTextElementListener(new SiteBitrateTextListener(this, entries));
		
		Element urlRules = site.getChild("urlrules");
		Element match = urlRules.getChild("match");
		match.setEndTextElementListener(new SiteMatchTextListener(this, entries));
		
		try {
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// An XML document with no site elements counts as a failed load, not as an empty config.
		boolean isXMLIntact = entries.size() > 0;
		
		if(isXMLIntact){
			for(int i=0; i<entries.size(); i++){
				SystemConfigList.SiteEntry siteEntry = (SystemConfigList.SiteEntry) entries.get(i); 
				if(siteEntry.code == null 
							|| siteEntry.filetype == null 
								|| siteEntry.matchRules.size() == 0){
					isXMLIntact = false;
					break;
				}
			}
		}
		
		if(isXMLIntact){
			this.config = config;
			this.config.setEntries(entries);
			
			return true;
		}else{
		    return false;
		}
	}
	
	private boolean loadSiteConfig(){
		boolean isSuccess = false;
		try{
			String siteConfigUrl = application.getString(R.string.siteConfigUrl); 
			Logger.log(logTag,"get configs from " + siteConfigUrl);
			InputStream is = HttpHelper.getStream(siteConfigUrl);
			isSuccess = parseSiteConfig(is);
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Retries the download only while no config has been accepted. The result can still be null if
	 * the retry also fails.
	 */
	public SystemConfigList getConfig(){
		if(config == null)
			loadSiteConfig();
		return config;
	}
}
