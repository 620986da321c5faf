package com.allavel.common.epg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Looks up installed packages.
 */
public final class PackageUtil {
	/**
	 * Returns the launcher activity of packageName, or null when the package is not installed.
	 */
	public static ActivityInfo getActivityInfo(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Limits the launcher query to this one package.
		intent.setPackage(packageName);
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
		// When several launcher activities match, the first one returned is used.
		return (list == null || list.isEmpty()) ? null : list.get(0).activityInfo;
	}
}
