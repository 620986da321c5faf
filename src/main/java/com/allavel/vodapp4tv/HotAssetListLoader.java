/*
 * Runs a hot-asset search on a worker thread and reports to the activity's handler through message
 * codes. It first sends 3 for a refresh or 7 for an append, then 6 if filter views exist. Finally
 * it sends 1 (refresh) or 0 (append) with the PagedItems in obj, or -1 when the search returns
 * null. The query is built in the activity's filterQuery field, so that field holds the last query
 * sent once the run ends.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.Logger;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.DateFormatter;

final class HotAssetListLoader extends Thread{
	final HotActivity activity;
	final boolean refresh;
	HotAssetListLoader(HotActivity paramHotActivity, boolean paramBoolean){
		activity = paramHotActivity;
		refresh = paramBoolean;
	}
	
	@Override
	public void run(){
		Message localMessage1;
		if (refresh) {
			localMessage1=Message.obtain(activity.handler);
			localMessage1.what=3;
			localMessage1.sendToTarget();
		} else {
			localMessage1=Message.obtain(activity.handler);
			localMessage1.what=7;
			localMessage1.sendToTarget();
		}
		
		if(activity.filterViews!=null&&activity.filterViews.size()>0) {
			localMessage1=Message.obtain(activity.handler);
			localMessage1.what=6;
			localMessage1.sendToTarget();
		}
			
		Message localMessage2=Message.obtain(activity.handler);
		PagedItems result = new PagedItems();

		// The base query gets fixed filters: origintype 1, vote from 0.7 up and votetotal from 300
		// up. The colon is URL-encoded as %3A.
		activity.filterQuery = TwoCodeData.HOT_ASSET_QUERY_URL;
		activity.filterQuery += "&fq=origintype%3A1";
		activity.filterQuery += "&fq=vote%3A[0.7+TO+*]";
		activity.filterQuery += "&fq=votetotal%3A[300+TO+*]";

		// navIndex 10 to 13 each add a year range read from a string resource of the form
		// "from-to". Any failure to read or split it falls back to the fixed range in the catch,
		// and any other index adds no year filter.
		switch (activity.navIndex) {
		case 10:
			try {
				String year = activity.getString(R.string.reg_assetlist_nav_year01);
				String[] yearsplit = year.split("-");
				int maxYear = Integer.valueOf(yearsplit[1]);
				// For the first range only, the upper year is raised to the current year. For
				// example, a resource of "2011-2013" read in 2015 gives year:[2011 TO 2015].
				if(maxYear < DateFormatter.getYear(new java.util.Date())) {
					maxYear = DateFormatter.getYear(new java.util.Date());
				}
				activity.filterQuery += "&fq="
						+ java.net.URLEncoder.encode("year:["+yearsplit[0]+" TO "+maxYear+"]");
			} catch (Exception e) {
				activity.filterQuery += "&fq="
					+ java.net.URLEncoder.encode("year:[2011 TO "+DateFormatter.getYear(new java.util.Date())+"]");
			}
			break;
		case 11:
			try {
				String year = activity.getString(R.string.reg_assetlist_nav_year02);
				String[] yearsplit = year.split("-");
				activity.filterQuery += "&fq="
						+ java.net.URLEncoder.encode("year:["+yearsplit[0]+" TO "+yearsplit[1]+"]");
			} catch (Exception e) {
				activity.filterQuery += "&fq="
					+ java.net.URLEncoder.encode("year:[2006 TO 2010]");
			}
			break;
		case 12:
			try {
				String year = activity.getString(R.string.reg_assetlist_nav_year03);
				String[] yearsplit = year.split("-");
				activity.filterQuery += "&fq="
						+ java.net.URLEncoder.encode("year:["+yearsplit[0]+" TO "+yearsplit[1]+"]");
			} catch (Exception e) {
				activity.filterQuery += "&fq="
					+ java.net.URLEncoder.encode("year:[2000 TO 2005]");
			}
			break;
		case 13:
			try {
				String year = activity.getString(R.string.reg_assetlist_nav_year04);
				String[] yearsplit = year.split("-");
				activity.filterQuery += "&fq="
						+ java.net.URLEncoder.encode("year:["+yearsplit[0]+" TO "+yearsplit[1]+"]");
			} catch (Exception e) {
				activity.filterQuery += "&fq="
					+ java.net.URLEncoder.encode("year:[1980 TO 1999]");
			}
			break;
		}
		int offsite = activity.assetAdapter.getCount();
		// An append pages by the number of items already shown: with 40 loaded, start=0 becomes
		// start=40. A refresh keeps start=0 and fetches the first page again.
		if (offsite != 0&&!refresh) 
			activity.filterQuery = activity.filterQuery.replace("start=0", "start="+offsite);
		
		// SolrQueryHelper receives what buildFilterQuery returns, and that value also replaces
		// filterQuery.
		activity.filterQuery =activity.buildFilterQuery();
		Logger.debug(activity.logTag, "assetListUrl=="+activity.filterQuery);
		result=SolrQueryHelper.searchAssets(activity.getApplication(), activity.filterQuery);
		
		if (result == null) {
			localMessage2.what = -1;
		} else {
			if(refresh)
				localMessage2.what=1;
			else
				localMessage2.what=0;
			localMessage2.obj = result;
		}
		localMessage2.sendToTarget();
	}
}
