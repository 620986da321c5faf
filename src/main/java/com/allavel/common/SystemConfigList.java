package com.allavel.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The sites of the site configuration. A page URL belongs to a site when one of the site's match
 * rules (a regular expression) is found in it; the first such site in document order is used. The
 * site's bitrate level is the mode its pages are fetched with: level 0 makes a URL "secondary",
 * any other level "primary".
 */
public final class SystemConfigList {

	/**
	 * The list order is the document order, and it decides which site a URL belongs to.
	 */
	private ArrayList<SiteEntry> entries = new ArrayList<SiteEntry>();

	public final class SiteEntry {
		public String code = null;
		public String name = null;
		public String filetype = null;
		public int referer = 0;
		/**
		 * Also the fetch mode that ChannelIdStore.getIds returns for URLs matching this site.
		 */
		public int bitrateLevel = 0;
		public ArrayList<String> matchRules = new ArrayList<String>();

		public String getName() {
			return name;
		}

		/**
		 * A rule that is not a valid regular expression is matched as plain text.
		 */
		final boolean matches(String url) {
			// A site with no rules never matches.
			for (String rule : matchRules) {
				try {
					// The rule is compiled on each call. find is used, not matches, so a rule can
					// match any part of the URL.
					if (Pattern.compile(rule).matcher(url).find())
						return true;
				} catch (PatternSyntaxException e) {
					// For example, the rule "a[b" does not compile, so it is looked for as that
					// literal text.
					if (url.indexOf(rule) >= 0)
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * The list is kept as given, so later changes to it change the matching.
	 */
	public void setEntries(ArrayList<SiteEntry> entries) {
		this.entries = entries;
	}

	public ArrayList<SiteEntry> getEntries() {
		return entries;
	}

	/**
	 * The first site whose rules match the URL, or null.
	 */
	final SiteEntry findEntry(String url) {
		// A null URL matches no site instead of failing in the matcher.
		if (url == null)
			return null;
		for (SiteEntry entry : entries) {
			if (entry.matches(url))
				return entry;
		}
		return null;
	}

	/**
	 * True when the URL belongs to a configured site.
	 */
	public boolean contains(String url) {
		return findEntry(url) != null;
	}

	public boolean matchesPrimary(String url) {
		SiteEntry entry = findEntry(url);
		// A URL that belongs to no site is neither primary nor secondary.
		return entry != null && entry.bitrateLevel != 0;
	}

	public boolean matchesSecondary(String url) {
		SiteEntry entry = findEntry(url);
		return entry != null && entry.bitrateLevel == 0;
	}

	/**
	 * The sites in the XML form they are read from.
	 */
	public String toConfigString() {
		StringBuilder sb = new StringBuilder("<DOCUMENT><sites>");
		for (SiteEntry entry : entries) {
			sb.append("<site>");
			appendElement(sb, "code", entry.code);
			appendElement(sb, "name", entry.name);
			// Numbers are always written, even 0, so the read-back keeps the level.
			appendElement(sb, "referer", "" + entry.referer);
			appendElement(sb, "filetype", entry.filetype);
			appendElement(sb, "bitratelevel", "" + entry.bitrateLevel);
			sb.append("<urlrules>");
			for (String rule : entry.matchRules) {
				appendElement(sb, "match", rule);
			}
			sb.append("</urlrules></site>");
		}
		return sb.append("</sites></DOCUMENT>").toString();
	}

	/**
	 * A null value writes no element at all. Text is HTML-escaped so &, < and > in a rule survive
	 * the round trip.
	 */
	private static void appendElement(StringBuilder sb, String tag, String text) {
		if (text != null)
			sb.append('<').append(tag).append('>').append(TextUtils.htmlEncode(text)).append("</").append(tag).append('>');
	}
}
