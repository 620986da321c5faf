/*
 * Stores and reads the app's settings in Android SharedPreferences, and chooses the download and
 * media directories. Most methods open either the default preference file or a named file, then
 * either read one key with a fixed fallback or write one key and commit it synchronously.
 * initDownloadDir, saveDownloadDir and setMediaFileDir build paths, publish them as JVM system
 * properties and keep them in static fields. isDownloadDirWritable and isDownloadDirUsable read
 * those properties back, so their results only mean something after the setters have run in this
 * process. The chosen storage root is saved under rootDirKey, so later launches reuse it instead
 * of probing storage again.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.io.File;

public final class AppSettings {
	
	private static String logTag = "PreferenceSetting";
	/**
	 * Last download path set by initDownloadDir or saveDownloadDir. The check methods below
	 * declare locals with the same name and read the system property, not this field.
	 */
	private static String downloadDir = null;
	/**
	 * Last media path set by setMediaFileDir, kept alongside the matching system property.
	 */
	private static String mediaFileDir = null;
	/**
	 * Key in the default preferences that holds the storage root without the download suffix.
	 * initDownloadDir and saveDownloadDir write it, and initDownloadDir reads it first.
	 */
	private static String rootDirKey = "ks_root_dir";
	
	/**
	 * Reads the property that initDownloadDir or saveDownloadDir sets. It is null until one of
	 * them has run in this process, because system properties are not persisted.
	 */
	public static String getDownloadDirProperty(){
		Logger.log(logTag, "System.getProperty(kuaishou.downloadDir) = " + System.getProperty("kuaishou.downloadDir"));
		return System.getProperty("kuaishou.downloadDir");
	}
	
	/**
	 * Mode 0 equals Context.MODE_PRIVATE. A missing key gives null rather than an empty string.
	 */
	public static String getAppPreference(Application application, String prefName, String key) {
		SharedPreferences setting = application.getSharedPreferences(prefName, 0);
		return setting.getString(key, null);
	}
	
	public static String getContextPreference(Context context, String prefName, String key) {
		SharedPreferences setting = context.getSharedPreferences(prefName, 0);
		return setting.getString(key,  null);
	}
	
	/**
	 * commit() writes to disk before returning. Its boolean result is not checked here or in the
	 * other setters.
	 */
	public static void setAppPreferenceInt(Application application, String prefName, String key, int i) {
		SharedPreferences setting =application.getSharedPreferences(prefName, 0);
		Editor editor = setting.edit();
		editor.putInt(key, i);
		editor.commit();
	}
	
	public static void setAppPreference(Application application, String prefName,String key, String value) {
		SharedPreferences setting = application.getSharedPreferences(prefName, 0);
		Editor editor = setting.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Written to its own named file, not the default one. isFavoriteNoticeEnabled reads the same
	 * file and key and treats a missing value as true.
	 */
	public static void setFavoriteNoticeEnabled(Application application, boolean enabled) {
		SharedPreferences preferences = application.getSharedPreferences(application.getString(R.string.favorite_notice_settings), Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(application.getString(R.string.favorite_notice_attr), enabled);
        editor.commit();  
	}

	/**
	 * Picks the storage root in this order: the partner-specific private directory, then a root
	 * saved earlier, then mounted external storage, then /mnt/flash. The resource download suffix
	 * is appended to the root and the result is published as a property. The root is saved without
	 * the suffix, so the suffix is not doubled on the next launch.
	 */
	public static void initDownloadDir(Context context) {
		
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		String rootDir = null;
		
		// For one partner value, the app-private "task" directory always replaces any saved root
		// and the method returns early. If that fails, control falls through to the general logic
		// below.
		if("tcltv".equals(context.getString(R.string.partner))){
			
			try{
				File directory = context.getDir("task", Context.MODE_WORLD_WRITEABLE);
				rootDir = directory != null ? directory.getAbsolutePath() : null; 
				
				Editor editor = setting.edit();
				editor.putString(rootDirKey, rootDir);
				editor.commit();
				// Only the saved root lacks the suffix. The property and the field both get root
				// plus suffix.
				rootDir = rootDir + context.getString(R.string.kuaishou_downloadDir);
				System.setProperty("kuaishou.downloadDir", rootDir);
				downloadDir = rootDir;
				return;
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		// A non-empty saved root wins and storage is not probed. Storage is probed only when no
		// root has been saved or the saved one is empty.
		if(!setting.getString(rootDirKey, "").equals("")) {
			rootDir = setting.getString(rootDirKey, "");
			Logger.log(logTag, "KS_ROOT_DIR = "+ rootDir);
		} else {
			long sdCardSize = 0;
			
			try {
				// Mounted external storage is preferred. Otherwise /mnt/flash counts only if
				// StatFs reports more than zero blocks. Any exception leaves rootDir null.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && sdCardSize <= 0) {
					Logger.log(logTag, "Environment.getExternalStorageState() = "+ Environment.getExternalStorageState());
					rootDir = Environment.getExternalStorageDirectory().toString();
				} else {
					StatFs sf = new StatFs("/mnt/flash");
					long blockSize = sf.getBlockCount();
					Logger.log(logTag, "/mnt/flash blockCount = " + blockSize);
					if (blockSize > 0) {
						rootDir = "/mnt/flash";
					}
				}
			} catch(Exception e) {}
				
			// rootDir may be null here. Editor.putString with null removes the key, so the next
			// call probes storage again.
			Editor editor = setting.edit();
			editor.putString(rootDirKey, rootDir);
			editor.commit();
		}
		// If no root was found, rootDir is null and Java concatenation produces the text "null"
		// followed by the suffix.
		rootDir = rootDir + context.getString(R.string.kuaishou_downloadDir);
		System.setProperty("kuaishou.downloadDir", rootDir);
		
		downloadDir = rootDir;
	}

	/**
	 * Stored as an int under "Login". getLoginStatus returns 0 when it is absent.
	 */
	public static void setLoginStatus(Context context, int i) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putInt("Login", i);
		editor.commit();
	}

	/**
	 * Stored as a long. getVipEndTime falls back to 0, and clearVipEndTime removes the key.
	 */
	public static void setVipEndTime(Context context, long time) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putLong("vipEndtime", time);
		editor.commit();
	}

	/**
	 * Same persistence as initDownloadDir, for a root the caller chose. For example, with result
	 * "/mnt/usb" the preference gets "/mnt/usb" and the property and field get "/mnt/usb" plus the
	 * resource suffix.
	 */
	public static void saveDownloadDir(Context context, String result) {
		
 		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
 		Editor editor = setting.edit();
 		editor.putString(rootDirKey, result);
 		editor.commit();
 		result += context.getString(R.string.kuaishou_downloadDir);
 		System.setProperty("kuaishou.downloadDir", result);
 		
 		downloadDir = result;
 	}
	
	public static void setContextPreference(Context context, String prefName, String key, String value) {
		SharedPreferences setting = context.getSharedPreferences(prefName, 0);
		Editor editor = setting.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Generic boolean writer for the default file. getDefaultBoolean reads it back with a fallback
	 * of false.
	 */
	public static void setDefaultBoolean(Context context, String attr, boolean value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(attr, value);
        editor.commit();  
	}
	
	/**
	 * Uses the same key as isCloudShareEnabled, which defaults to false.
	 */
	public static void setCloudShareEnabled(Context context, boolean enabled) {
		setDefaultBoolean(context, context.getString(R.string.setting_cloudshare_switch_key), enabled);
	}

	/**
	 * Reads the video-progress file that setContinuePlayEnabled writes. It is false until it has
	 * been set.
	 */
	public static boolean isContinuePlayEnabled(Application application) {
		SharedPreferences preferences = application.getSharedPreferences(application.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
        return preferences.getBoolean(application.getString(R.string.continuePlay_key), false); 
	}

	/**
	 * Returns the property set by setMediaFileDir, which is null before that call. The property is
	 * read twice: once for the log line and once for the return value.
	 */
	public static String getMediaFileDirProperty() {
		String mediaDownloadDir = System.getProperty("kuaishou.downloadDir.mediaFileDir");
		Logger.log(logTag, "get downloadRootDir = " + mediaDownloadDir);
		return System.getProperty("kuaishou.downloadDir.mediaFileDir");	
	}

	/**
	 * Falls back to AppDefaults.Entrance when the user has not chosen an entrance.
	 */
	public static String getServiceEntrance(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getString(R.string.setting_service_entrance_key), AppDefaults.Entrance); 
	}

	public static void removeAppPreference(Application application, String prefName, String key) {
		SharedPreferences setting = application.getSharedPreferences(prefName, 0);
		Editor editor = setting.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Writes the same file and key that isContinuePlayEnabled reads.
	 */
	public static void setContinuePlayEnabled(Application context, boolean isChecked) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.continuePlay_key), isChecked);
        editor.commit(); 
	}

	public static void setResult(Context context, int i) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putInt("Result", i);
		editor.commit();
	}

	/**
	 * Normalizes a media directory so that it ends with the resource download suffix. A null path
	 * is replaced by the saved download-dir preference, or else the external storage root, or else
	 * "/mnt/". For example, "/mnt/sdcard" becomes "/mnt/sdcard/". Unless that already ends with
	 * the suffix, it then becomes "/mnt/sdcard" plus the suffix.
	 */
	public static void setMediaFileDir(Context context, String path) {
		
		if(path == null){
			String externalDir = "/mnt/";
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				externalDir = Environment.getExternalStorageDirectory().toString();
			}
			path = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_download_dir_key), externalDir);
		}
		// A trailing "/" is ensured before the suffix test, so an input with or without a final
		// slash is compared in the same form.
		if(!path.endsWith("/")){
			path += "/";
		}
		
		if(!path.endsWith(context.getString(R.string.kuaishou_downloadDir))){
			//以"/"结束，去除"/"
			if(path.endsWith("/")){
				// path is known to end in "/", so lastIndexOf finds that last character and
				// removes exactly one slash.
				path = path.substring(0, path.lastIndexOf("/"));
			}
			path = path + context.getString(R.string.kuaishou_downloadDir);
		}
		
		// isDownloadDirWritable and isDownloadDirUsable read this property back through
		// getMediaFileDirProperty.
		System.setProperty("kuaishou.downloadDir.mediaFileDir", path);
		mediaFileDir = path;
		Logger.log(logTag, "set downloadRootDir = "+ path);
	}

	public static void removeContextPreference(Context context, String prefName, String key) {
		SharedPreferences setting = context.getSharedPreferences(prefName, 0);
		Editor editor = setting.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * isSkipPreambles uses a default of true, so a missing value means enabled.
	 */
	public static void setSkipPreambles(Context context, boolean switchState) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		setting.edit().putBoolean(context.getString(R.string.setting_skip_preambles_key), switchState).commit();
	}

	/**
	 * Returns 0 both for a missing key and for a stored 0, so the two cases cannot be told apart.
	 */
	public static int getAppPreferenceInt(Application application, String prefName, String key) {
		SharedPreferences setting = application.getSharedPreferences(prefName, 0);		
		return setting.getInt(key, 0);
	}

	/**
	 * The priority is stored as a string, with "0" as the fallback.
	 */
	public static String getSystemConfigPriority(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getString(R.string.setting_systemconfig_priority_key), "0"); 
	}

	public static void setCloudShareUsername(Context context, String username) {
		setDefaultString(context, context.getString(R.string.setting_cloudshare_username_key), username);		
	}
	
	/**
	 * Generic string writer for the default file. getDefaultString reads it with a fallback the
	 * caller supplies.
	 */
	public static void setDefaultString(Context context, String attr, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(attr, value);
        editor.commit();  
	}

	/**
	 * Stored in its own named file. isDisplaySwitchOn defaults to true.
	 */
	public static void setDisplaySwitch(Context context, boolean switchState) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.display_switch), Context.MODE_PRIVATE);
		settings.edit().putBoolean(context.getString(R.string.display_switch_value), switchState).commit();
	}

	/**
	 * Returns false when either directory property is unset or blank. Otherwise it creates the
	 * media directory if it is missing, and returns true only if both directories report canWrite.
	 * A directory that mkdirs could not create reports false there.
	 */
	public static boolean isDownloadDirWritable() {
		
		boolean isPathWritable = false;
		
		String downloadDir = getDownloadDirProperty();
		String mediaFileDir = getMediaFileDirProperty();
		if(downloadDir == null || downloadDir.trim().length() <= 0
			|| mediaFileDir == null || mediaFileDir.trim().length() <= 0){
			return isPathWritable;
		}
		
		File downloadDirTemp = new File(downloadDir);
		File mediaFileDirTemp = new File(mediaFileDir);
 		try{
 			if(!mediaFileDirTemp.exists()){
 				mediaFileDirTemp.mkdirs();
 			}
		 }catch(Exception e){
			 return isPathWritable;
		 }
		if(downloadDirTemp.canWrite() 
				 && mediaFileDirTemp.canWrite()) {
			isPathWritable = true;
		}
		return isPathWritable;
	}

	/**
	 * The limit is stored as a string in the default preferences, with "2" as the stored fallback.
	 * The same value 2 is passed as the fallback to StringUtil.parseIntOrDefault.
	 */
	public static int getActiveTaskLimit(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		String activeTaskLimit = settings.getString(
				context.getString(R.string.setting_download_activetask_key),
				"2");
		return StringUtil.parseIntOrDefault(activeTaskLimit, 2);
	}
	
	public static String getDefaultString(Context context, String attr, String defaultValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(attr, defaultValue); 
	}

	/**
	 * Stored as a string under "First". getFirstRun returns "" until it has been set.
	 */
	public static void setFirstRun(Context context, String str) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putString("First", str);
		editor.commit();
	}

	/**
	 * Unlike isDownloadDirWritable, unset or blank properties give true here. Only the media
	 * directory is then tested: it must have a total volume size (block count times block size) of
	 * at least 2^30 bytes, be writable, and be a directory. For example, 262144 blocks of 4096
	 * bytes is exactly 1073741824 and passes, while one block fewer fails. Any exception gives
	 * false.
	 */
	public static boolean isDownloadDirUsable() {
		
		boolean isPathUsable = false;
		
		String downloadDir = getDownloadDirProperty();
		String mediaFileDir = getMediaFileDirProperty();
		if(downloadDir == null || downloadDir.trim().length() <= 0
			|| mediaFileDir == null || mediaFileDir.trim().length() <= 0){
			// directories that are not configured yet are not checked
			return true;
		}
		
		File downloadDirTemp = new File(downloadDir);
		File mediaFileDirTemp = new File(mediaFileDir);
 		try{
 			if(!mediaFileDirTemp.exists()){
 				mediaFileDirTemp.mkdirs();
 			}
 			StatFs sf = new StatFs(mediaFileDirTemp.getAbsolutePath());
 			Logger.log(logTag, " sf.getBlockCount() = " + sf.getBlockCount());
 			// blockSize holds the block count. Widening it to long makes the product below use
 			// long arithmetic, so large volumes do not overflow int.
 			long blockSize = new Long(sf.getBlockCount()).longValue();
 			
	        if((blockSize*sf.getBlockSize()) < 1073741824 
	        		|| !mediaFileDirTemp.canWrite()
	        		|| !mediaFileDirTemp.isDirectory()){
	        	return isPathUsable;
	        }
		 }catch(Exception e){
			 return isPathUsable;
		 }
		 isPathUsable = true;
		return isPathUsable;
	}

	public static boolean isFullscreenEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.setting_videoplayer_fullscreen_key), false); 
	}

	/**
	 * Checks only the default preference file, not the named files used elsewhere.
	 */
	public static boolean hasPreference(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.contains(key);
	}

	public static boolean isThirdPartyPlayerEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.setting_thirdparty_videoplayer_key), false); 
	}
	
	public static boolean getDefaultBoolean(Context context, String attr) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(attr, false); 
	}

	/**
	 * Uses a named file whose current-name key is separate from the history key used by
	 * setMachineNameHistory.
	 */
	public static String getMachineName(Context context, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.display_machinename), Context.MODE_PRIVATE);
		return settings.getString(context.getString(R.string.display_machinename_value), defaultValue);
	}

	/**
	 * Defaults to true, matching setFavoriteNoticeEnabled's file and key.
	 */
	public static boolean isFavoriteNoticeEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.favorite_notice_settings), Context.MODE_PRIVATE);
        return preferences.getBoolean(context.getString(R.string.favorite_notice_attr), true); 
	}

	public static void setMachineName(Context context, String machineName) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.display_machinename), Context.MODE_PRIVATE);
		settings.edit().putString(context.getString(R.string.display_machinename_value), machineName).commit();
	}

	public static boolean isCloudAcceptEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.setting_cloudaccept_switch_key), false); 
	}
	
	public static String getCloudShareUsername(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getString(R.string.setting_cloudshare_username_key), "");   
	}

	public static void setMachineNameHistory(Context context, String machineName) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.display_machinename), Context.MODE_PRIVATE);
		settings.edit().putString(context.getString(R.string.display_machinename_value_history), machineName).commit();
	}

	public static String getMachineNameHistory(Context context, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.display_machinename), Context.MODE_PRIVATE);
		return settings.getString(context.getString(R.string.display_machinename_value_history), defaultValue);
	}

	public static boolean isCloudShareEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(R.string.setting_cloudshare_switch_key), false); 
	}

	public static long getVipEndTime(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return setting.getLong("vipEndtime", 0);
	}

	/**
	 * The wallpaper URL lives in its own file. getAppWallpaperUrl returns "" when it is unset.
	 */
	public static void setAppWallpaperUrl(Context context, String url) {
		SharedPreferences appwallpager = context.getSharedPreferences("appwallpager_share_url", Context.MODE_PRIVATE);
		appwallpager.edit().putString("appwallpager_key", url).commit();
	}

	public static void clearVipEndTime(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.remove("vipEndtime");
		editor.commit();
	}

	/**
	 * Stored as a string under "day". getDay returns "" when it is absent, and setNight and
	 * getNight mirror this under "night".
	 */
	public static void setDay(Context context, String str) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putString("day", str);
		editor.commit();
	}

	public static String getFirstRun(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return setting.getString("First", "");
	}

	public static void setNight(Context context, String str) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = setting.edit();
		editor.putString("night", str);
		editor.commit();
	}

	/**
	 * Wraps the stored int, which is 0 when it is absent, in an Integer. getResult does the same
	 * for "Result".
	 */
	public static Integer getLoginStatus(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return Integer.valueOf(setting.getInt("Login", 0));
	}

	public static Integer getResult(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return Integer.valueOf(setting.getInt("Result", 0));
	}

	public static boolean isSkipPreambles(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return setting.getBoolean(context.getString(R.string.setting_skip_preambles_key), true);
	}

	public static boolean isDisplaySwitchOn(Context context) {
		SharedPreferences setting =context.getSharedPreferences(context.getString(R.string.display_switch), Context.MODE_PRIVATE);
		return setting.getBoolean(context.getString(R.string.display_switch_value), true);
	}

	public static String getAppWallpaperUrl(Context context) {
		SharedPreferences appwallpager = context.getSharedPreferences("appwallpager_share_url", Context.MODE_PRIVATE);
		return appwallpager.getString("appwallpager_key", "");
	}

	public static String getDay(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return setting.getString("day", "");
	}

	public static String getNight(Context context) {
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
		return setting.getString("night", "");
	}

	
}
