/*
 * Runs on a background thread started by AppActiveUtil.startActiveTask and reports the device to a
 * server at most about once a day. It first calls AppActiveUtil.verifySignature, then checks a
 * last-open timestamp, then loads the saved activation JSON through AppActiveUtil.getActiveInfo.
 * If that JSON holds a non-empty token with status 1, it calls the usage URL and stores the
 * returned visit time. Otherwise it calls the activation URL and stores the server's JSON with
 * device fields added. Both branches write to the same ".activeinfo" preference file under
 * ACTIVE_INFO_KEY that getActiveInfo reads, so each run's outcome picks the branch for the next
 * run.
 */
package com.allavel.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class ActiveRunnable implements java.lang.Runnable {
    final Context context;
    /**
     * Used only as a starting value; a partner stored in the saved activation JSON replaces it.
     */
    final String partnerName;
    
    ActiveRunnable(Context context, String partnerName) {
        this.context = context;
        this.partnerName = partnerName;
    }

    public final void run() {
        // Holds the raw HTTP response first, then is reused for the pretty-printed JSON that gets
        // saved.
        String returnContent = null;
        // Hard-coded package name used for the ".activeinfo" preference file and the activation
        // URL, independent of context.getPackageName().
        String packageName = "com.allavel.vodapp4tv"; 
        try { 
            
            // Its boolean result is not read here, so the run continues either way; the call's
            // effects are the cached signature preferences and the static fail counters in
            // AppActiveUtil.
            AppActiveUtil.verifySignature(context);
            /**
             * 首先检查上次打开时间，距上次打开不足1天就停止
             */
            String appOpenTimePreferenceName = ""; 
            try {  
                // The preference file is named after the running package plus LAST_OPEN_TIME_KEY,
                // and the same key is used inside it; on NameNotFoundException the name keeps its
                // initial value.
                appOpenTimePreferenceName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName + "." + AppActiveUtil.LAST_OPEN_TIME_KEY;  
            } catch (PackageManager.NameNotFoundException e) {
                
            } 
            final SharedPreferences openTimePreference = context.getSharedPreferences(appOpenTimePreferenceName, Context.MODE_PRIVATE);
            long lastOpenTime = openTimePreference.getLong(AppActiveUtil.LAST_OPEN_TIME_KEY, 0);
            Logger.debug(AppActiveUtil.TAG, "lastOpenTime = " + lastOpenTime);
            // Integer division by 86,400,000 ms truncates, so 23 hours since the last open gives 0
            // and returns, while 25 hours gives 1 and continues; a first run reads 0 and always
            // continues.
            if((System.currentTimeMillis() - lastOpenTime) / (1000 * 3600 * 24) < 1) {
                Logger.debug(AppActiveUtil.TAG, "Open less than a day!!!");
                return;
                
            } else {
                // The open time is saved before any network work, so a later failure still uses up
                // the day's attempt.
                long now = System.currentTimeMillis();
                final SharedPreferences.Editor openTimeEditor = openTimePreference.edit();
                openTimeEditor.putLong(AppActiveUtil.LAST_OPEN_TIME_KEY, now);
                openTimeEditor.commit();
            }
            
            final String model = android.os.Build.MODEL;
            final String manufacturer = android.os.Build.MANUFACTURER;
            final String version = android.os.Build.VERSION.RELEASE;
            
            /*
             * 先从本地注册信息中取uuid，如果没有，再从配置文件中取，
             * 如果配置文件也没有，就生成一个uuid并写入配置文件
             */
            String uuid = null;
            
            // At this point uuid is still null; the stored JSON, Runtime.dat or a random value
            // fill it below.
            Logger.debug(AppActiveUtil.TAG, "uuid1 = " + uuid);
                
            String macAddr = "";
            // The MAC is best-effort: any exception leaves the empty string, and a "mac" in the
            // stored JSON overrides it anyway.
            try {
                WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                Logger.debug(AppActiveUtil.TAG, "MacAddress = " + wifiInfo.getMacAddress());
                macAddr = wifiInfo.getMacAddress();
            } catch(Exception ex) {
               
            }
            String deviceId = ""; 
            String partner = "";
            String token = "";
            int status = 0;
            long lastVisitTime = 0;
            String jsonPackageName = "";
            
            Logger.debug(AppActiveUtil.TAG, "partner = " + partner);
            if(partnerName != null) {
                partner = partnerName;
            }
            
            JSONObject jsonObject = AppActiveUtil.getActiveInfo(context);
            
            if(jsonObject != null) {
                // All eight keys must be present; one missing key throws JSONException and ends
                // the run without contacting the server.
                try {
                    Logger.debug(AppActiveUtil.TAG, "local jsonObject = " + jsonObject.toString(4));
                    jsonPackageName = jsonObject.getString("packageName");
                    token = jsonObject.getString("token");
                    deviceId = jsonObject.getString("deviceId");
                    partner = jsonObject.getString("partner");
                    status = jsonObject.getInt("status");
                    lastVisitTime = jsonObject.getLong("lastVisitTime");
                    uuid = jsonObject.getString("uuid");
                    macAddr = jsonObject.getString("mac");
                } catch (JSONException e) {
                    return;
                }
            }
            
            if(uuid == null || uuid.trim().length() == 0) {
                // getUuid reads the "uuid" property from .system/Runtime.dat beside the download
                // directory, and calls AppSettings.initDownloadDir first when the directory
                // property is null.
                uuid = AppActiveUtil.getUuid(context);
                if(uuid == null || uuid.trim().length() == 0) {
                    uuid = UUID.randomUUID().toString();
                    
                    // The new uuid is written to the same file getUuid reads, so later runs reuse
                    // it; if writing fails, the trace is printed and the random value is used for
                    // this run only.
                    try {
                        File downloadDir = new File(AppSettings.getDownloadDirProperty());
                        String uuidPath = downloadDir.getParent() + "/.system";
                        String propertyFileName = "Runtime.dat";
                        File uuidFile = new File(uuidPath);
                        uuidFile.mkdirs();
                        Logger.debug(AppActiveUtil.TAG, "uuidPath = " + uuidFile.getAbsolutePath());
                        FileOutputStream out = new FileOutputStream(new File(uuidPath, propertyFileName));
                        Properties properties = new Properties();
                        properties.setProperty("uuid", uuid);
                        properties.store(out, "");
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // The usage branch needs a non-empty token with status 1; no stored JSON, a blank
            // token or any other status leads to the activation branch at the else.
            if(token != null && token.trim().length() > 0 && status == 1) {
                //验证应用运行时间间隔
                if((System.currentTimeMillis() - lastVisitTime) / (1000 * 3600 * 24) < 
                        Integer.valueOf(context.getString(R.string.ksapp_use_interval)).intValue()) {
                    return;
                }
                
                String appUseUrl = ApiUrls.APP_USE_URL;
                // Text fields are URL-encoded as GBK; version, uuid and mac are substituted as
                // they are.
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{packageName}", CommonUtil.urlEncode(jsonPackageName,"GBK"));
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{partner}", CommonUtil.urlEncode(partner,"GBK"));
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{deviceId}", CommonUtil.urlEncode(deviceId,"GBK"));
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{model}", CommonUtil.urlEncode(model,"GBK"));
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{manufacturer}", CommonUtil.urlEncode(manufacturer,"GBK"));
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{version}", version);
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{uuid}", uuid);
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{mac}", macAddr);
                PackageManager pm = context.getPackageManager();
                // The version code comes from the hard-coded package, not necessarily the running
                // one.
                PackageInfo packageInfo = pm.getPackageInfo("com.allavel.vodapp4tv",PackageManager.GET_CONFIGURATIONS);
                String versionCode = StringUtil.valueOrDefault(packageInfo.versionCode, "0");
                appUseUrl = CommonUtil.replaceAllLiteral(appUseUrl, "{appversion}", versionCode);
                // The current time in milliseconds is appended as a "t" parameter after all
                // placeholders are replaced.
                appUseUrl = appUseUrl + "&t=" + System.currentTimeMillis();
                
                Logger.debug(AppActiveUtil.TAG, "appUseUrl = " + appUseUrl);
                
                try {
                    // Any exception from the request ends the run quietly, leaving the stored JSON
                    // unchanged.
                    returnContent = HttpHelper.getText(appUseUrl);
                    Logger.debug(AppActiveUtil.TAG, "returnContent = " + returnContent);
                } catch (Exception e) {
                    return;
                }
                
                if(returnContent != null && returnContent.trim().length() > 0) {
                    /**
                     * 获取token成功之后，需要将信息保存在本地
                     */
                    try {
                        // The response body must be a decimal long; a NumberFormatException is not
                        // a JSONException, so it reaches the outer catch and is printed.
                        jsonObject.put("lastVisitTime", Long.valueOf(returnContent).longValue());
                        returnContent = jsonObject.toString(4);
                        
                        Logger.debug(AppActiveUtil.TAG, "jsonContent = " +returnContent);
                    } catch (JSONException e) {
                        return;
                    }
                    try {  
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    } 
                    // Saves the whole stored JSON back with only lastVisitTime changed, so the
                    // next interval counts from the server's value.
                    String appActivePreferenceName = packageName + ".activeinfo";
                    SharedPreferences active_preference = context.getSharedPreferences(appActivePreferenceName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = active_preference.edit();
                    editor.putString(AppActiveUtil.ACTIVE_INFO_KEY, returnContent);
                    editor.commit();
                }
            } else {
                try{
                    try {  
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    } 
                    String appActivePreferenceName = packageName + ".activeinfo";
                    
                    // A null or blank device id is replaced by the current time in milliseconds,
                    // so the URL always carries a value; a failure of this call is caught at the
                    // end of the branch.
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = tm.getDeviceId();
                    if(deviceId == null || deviceId.trim().length() == 0) {
                        deviceId = String.valueOf(System.currentTimeMillis());
                    }
                    
                    String appActiveUrl = ApiUrls.APP_ACTIVE_URL;
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{packageName}",CommonUtil.urlEncode(packageName, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{partner}",CommonUtil.urlEncode(partner, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{deviceId}",CommonUtil.urlEncode(deviceId, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{model}",CommonUtil.urlEncode(model, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{manufacturer}",CommonUtil.urlEncode(manufacturer, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{version}",version);
                    // The token here is whatever the stored JSON held, possibly empty.
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{token}",CommonUtil.urlEncode(token, "GBK"));
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{uuid}",uuid);
                    appActiveUrl  = CommonUtil.replaceAllLiteral(appActiveUrl,"{mac}",macAddr);
                    appActiveUrl = appActiveUrl + "&t=" + System.currentTimeMillis();
                    
                    try {
                        returnContent = HttpHelper.getText(appActiveUrl);
                    } catch (Exception e) {
                        return;
                    }
                    
                    if(returnContent != null && returnContent.trim().length() > 0) {
                        /**
                         * 获取token成功之后，需要将信息保存在本地
                         */
                        try {
                            // The server response must be a JSON object; its own fields are kept
                            // and the local fields are added or overwritten.
                            jsonObject = new JSONObject(returnContent);
                            jsonObject.put("deviceId", deviceId);
                            jsonObject.put("packageName", packageName);
                            jsonObject.put("partner", partner);
                            // Setting lastVisitTime to now makes the usage interval count from
                            // this activation.
                            jsonObject.put("lastVisitTime", System.currentTimeMillis());
                            jsonObject.put("uuid", uuid);
                            jsonObject.put("mac", macAddr);
                            returnContent = jsonObject.toString(4);
                        } catch (JSONException e) {
                            return;
                        }
                        
                        Logger.debug(AppActiveUtil.TAG, "Client get the token = " + token);
                        try {  
                            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
                        } catch (PackageManager.NameNotFoundException e) {
                            return;
                        } 
                        SharedPreferences active_preference = context.getSharedPreferences(appActivePreferenceName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = active_preference.edit();
                        editor.putString(AppActiveUtil.ACTIVE_INFO_KEY, returnContent);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch  (Exception e) {
            e.printStackTrace();
        } 
    }
        
}
