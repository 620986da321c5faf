/*
 * Static helpers around device activation state and a signature check. getActiveInfo parses the
 * activation JSON that ActiveRunnable and registerDevice save under ACTIVE_INFO_KEY in the
 * ".activeinfo" preference file, and getToken reads its "token". getUuid loads a uuid saved in a
 * Runtime.dat properties file. verifySignature compares an MD5-based value derived from the
 * signing certificate against a cached value or a server reply, with static counters throttling
 * repeated failures. startActiveTask runs ActiveRunnable on a new thread, and registerDevice does
 * the activation request synchronously.
 */
package com.allavel.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.ApiUrls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

/**
 * 应用注册工具
 *
 */
public final class AppActiveUtil {
    public static String TAG = "AppActiveUtil";

    public static String ACTIVE_INFO_KEY = "ACTIVEINFO";
    /**
     * Serves as both a suffix of the preference file name and the key inside it in ActiveRunnable.
     */
    static String LAST_OPEN_TIME_KEY = "LAST_OPEN_TIME";
    
    /**
     * Mixed into the signature digest both when checking the cached value and when checking the
     * server reply.
     */
    private static byte[] SECRET_KEY_BYTES = "SECRET_KEY_PLACEHOLDER".getBytes();
    /**
     * Converted with new String to form the preference key for the cached signature inside the
     * ACTIVE_INFO_KEY group.
     */
    public static byte[] SIGNATURE_PREF_KEY = new byte[]{121, 122, 120, 48, 119, 99, 120, 48, 106, 108};
    /**
     * Likewise converted to the preference key for the time at which the cached signature was
     * accepted.
     */
    private static byte[] TIME_PREF_KEY = new byte[]{118, 112, 52, 55, 104, 53, 50, 100, 101};
    
    /**
     * Failure count and time are static, so they are shared by every call in the process and reset
     * only by the two-hour rule in verifySignature.
     */
    private static int failCount = 0;
    private static long lastFailTime = 0;
    
    /**
     * 获取应用信息
     * @param context
     * @return
     */
    public static JSONObject getActiveInfo(Context context) {
        
        String activeInfoJsonStr = null;
        String packageName = "com.allavel.vodapp4tv"; 
        try {  
            // Only checks that the running package resolves; the file name itself uses the
            // hard-coded package name.
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } 
        String appActivePreferenceName = packageName + ".activeinfo";
        SharedPreferences active_preference = context.getSharedPreferences(appActivePreferenceName, Context.MODE_PRIVATE);
        activeInfoJsonStr = active_preference.getString(ACTIVE_INFO_KEY, "");
        JSONObject activeInfoJsonObj = null;
        // An empty or unparseable stored string yields null, so callers treat corrupt data the
        // same as never activated.
        if(activeInfoJsonStr != null && activeInfoJsonStr.trim().length() > 0) {
            try {
                activeInfoJsonObj = new JSONObject(activeInfoJsonStr);
            } catch (JSONException e) {
                activeInfoJsonObj = null;
            }
        }
        return activeInfoJsonObj;
    }
    
    /**
     * 开始启动注册线程
     * @param context
     */
    public static void startActiveTask(final Context context, final String partnerName) {
        // Only an Activity context starts the thread; any other context is logged and ignored.
        if(context instanceof Activity) {
            Thread activeThread = new Thread(new ActiveRunnable(context, partnerName));
            activeThread.start();
        } else {
            Logger.debug(TAG, "context is not available");
        }
    }
    /**
     * 从本地取得token
     * 
     * @param context
     * @return
     */
    public static long getToken(Context context) {
        long token = 0;
        JSONObject jsonObject = getActiveInfo(context);
        if(jsonObject != null) {
            try {
                // Returns 0 when there is no stored info or no "token" key; a non-numeric token
                // throws NumberFormatException, which is not caught here.
                token = Long.valueOf(jsonObject.getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return token;
    }
    
    public static String getUuid(Context context) {
        Logger.debug(TAG, "PreferenceSetting.getDownloadDir() = " + AppSettings.getDownloadDirProperty());
        // Initialises the download directory lazily so the path below can be built.
        if(AppSettings.getDownloadDirProperty() == null) {
            AppSettings.initDownloadDir(context);
        }
        
        File downloadDir = new File(AppSettings.getDownloadDirProperty());
        String uuidPath = downloadDir.getParent() + "/.system";
        String propertyFileName = "Runtime.dat";
        // The path is the download directory's parent plus "/.system/Runtime.dat", the same file
        // ActiveRunnable writes.
        File propertyFilePath = new File(uuidPath + "/" + propertyFileName);
        if(propertyFilePath.exists()) {
            Properties properties = new Properties();
            try {
                FileInputStream fis = new FileInputStream(propertyFilePath);
                properties.load(fis);
                fis.close();
                // Returns the "uuid" property, or null when absent; an IOException falls through
                // to the final null.
                return (String)properties.get("uuid");
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 校验应用签名信息
     * @param context
     * @return
     */
    public static boolean verifySignature(final Context context) {
        // Counters reset once more than 7,200,000 ms (two hours) have passed since the last
        // failure; on the first call lastFailTime is 0, so they always reset.
        if((System.currentTimeMillis() - lastFailTime) > 2 * 60 * 60 * 1000) {
            failCount = 0;
            lastFailTime = 0;
        }
        
        // From the eleventh failure on, the method returns false without doing any work until the
        // two-hour reset.
        if(failCount > 10) {
            return false;
        }
        
        PackageInfo packageInfo;
        
        String sign = AppSettings.getContextPreference(context, ACTIVE_INFO_KEY, new String(SIGNATURE_PREF_KEY));
        String timestamp = AppSettings.getContextPreference(context, ACTIVE_INFO_KEY, new String(TIME_PREF_KEY));
        
        // The address prefix comes from a byte array; the three %s slots receive the certificate
        // digest, the package name and the request time.
        String httpAddress = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 119, 46, 53, 49, 116, 118, 46, 99, 111, 109, 47, 107, 115, 97, 112, 112, 115, 47, 115, 105, 103, 110, 46, 106, 115, 112, 63}) + "s=%s&p=%s&t=%s";

        long now = System.currentTimeMillis();
        boolean signOk = false;
        try {
            // If the package cannot be read, the result is false and no failure is counted.
            packageInfo = context.getPackageManager().getPackageInfo("com.allavel.vodapp4tv", PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return signOk;
        }
        // The cached value is used only if it is non-empty, its timestamp is not in the future and
        // it is under 86,400,000 ms old; a missing timestamp parses to 0, so the check goes
        // online.
        if(sign != null && sign.trim().length() != 0 && System.currentTimeMillis() >= StringUtil.parseLongOrDefault(timestamp, 0l) && (System.currentTimeMillis() - StringUtil.parseLongOrDefault(timestamp, 0l))<(24*3600*1000l)) {
            //检查是否与签名一致
            if(sign.equals(CommonUtil.md5(CommonUtil.md5(packageInfo.signatures[0].toCharsString()) + timestamp + new String(SECRET_KEY_BYTES) + "com.allavel.vodapp4tv"))) {
                signOk = true;
            } else {
                    //签名错误
                    AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(SIGNATURE_PREF_KEY), null);
                    AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(TIME_PREF_KEY), null);
                    lastFailTime = System.currentTimeMillis();
                    failCount ++;
            }
        } else {
            try {
                String returnSign = HttpHelper.getText(String.format(httpAddress, CommonUtil.md5(packageInfo.signatures[0].toCharsString()), "com.allavel.vodapp4tv", now));
                if(returnSign == null || returnSign.trim().length() == 0) {
                    //在线验证错误
                    lastFailTime = System.currentTimeMillis();
                    failCount ++;   
                    return signOk;
                }
                // The reply must equal the same formula computed with now; a match caches the
                // reply and now, while a non-matching reply neither caches nor counts a failure.
                if(CommonUtil.md5(CommonUtil.md5(packageInfo.signatures[0].toCharsString()) + now + new String(SECRET_KEY_BYTES) + "com.allavel.vodapp4tv").equals(returnSign.trim())) {
                    signOk = true;
                    AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(SIGNATURE_PREF_KEY), returnSign);
                    AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(TIME_PREF_KEY), String.valueOf(now));
                }
            } catch (Exception e) {
                // Any exception during the online check clears the cache and counts a failure.
                AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(SIGNATURE_PREF_KEY), null);
                AppSettings.setContextPreference(context, ACTIVE_INFO_KEY, new String(TIME_PREF_KEY), null);
                lastFailTime = System.currentTimeMillis();
                failCount++;
            }
        }
        
        return signOk;
    }
    
    /**
     * Synchronous form of ActiveRunnable's activation branch with the partner taken from a string
     * resource. It saves the response JSON under ACTIVE_INFO_KEY and returns
     * CommonUtil.getShortDeviceCode even when the response was empty. It returns null only when
     * the package lookup, the request or the JSON parse fails.
     */
    public static String registerDevice(Context context) {
        String returnContent = null;
        
        Resources resources = context.getResources();
        String partner = resources.getString(R.string.partner);
        
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String version = android.os.Build.VERSION.RELEASE;
        
        String uuid = "";
        // This condition is always true, so uuid always comes from getUuid or, if that is empty, a
        // random value that is not written to disk here.
        if("".trim().length() == 0) {
            uuid = AppActiveUtil.getUuid(context);
            if(uuid == null || uuid.trim().length() == 0) {
                uuid = UUID.randomUUID().toString();
            }
        }
        
        // Unlike ActiveRunnable, the WiFi read is not wrapped in a try, so exceptions here reach
        // the caller.
        WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();

        String packageName = "com.allavel.vodapp4tv"; 

        try {  
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } 
        String appActivePreferenceName = packageName + ".activeinfo";
        
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if(deviceId == null || deviceId.trim().length() == 0) {
            deviceId = String.valueOf(System.currentTimeMillis());
        }
        
        String httpAddress  = CommonUtil.replaceAllLiteral(ApiUrls.APP_ACTIVE_URL,"{packageName}",CommonUtil.urlEncode(packageName, "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{partner}",CommonUtil.urlEncode(partner, "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{deviceId}",CommonUtil.urlEncode(deviceId, "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{model}",CommonUtil.urlEncode(model, "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{manufacturer}",CommonUtil.urlEncode(manufacturer, "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{version}",version);
        // The token placeholder always receives an encoded empty string in this path.
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{token}",CommonUtil.urlEncode("", "GBK"));
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{uuid}",uuid);
        httpAddress  = CommonUtil.replaceAllLiteral(httpAddress,"{mac}",macAddress);
        httpAddress = httpAddress + "&t=" + System.currentTimeMillis();
        
        Logger.debug(TAG, "appActiveUrl = " + httpAddress);
        
        
        try {
            returnContent = HttpHelper.getText(httpAddress);
        } catch (Exception e) {
            return null;
        }
        
        if(returnContent != null && returnContent.trim().length() > 0) {
            /**
             * 获取token成功之后，需要将信息保存在本地
             */
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(returnContent);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("packageName", packageName);
                jsonObject.put("partner", partner);
                jsonObject.put("lastVisitTime", System.currentTimeMillis());
                jsonObject.put("uuid", uuid);
                jsonObject.put("mac", macAddress);
                returnContent = jsonObject.toString(4);
            } catch (JSONException e) {
                return null;
            }
            
            SharedPreferences active_preference = context.getSharedPreferences(appActivePreferenceName, Context.MODE_PRIVATE);
            
            SharedPreferences.Editor editor = active_preference.edit();
            editor.putString(ACTIVE_INFO_KEY, returnContent);
            editor.commit();
        }
        
        /**
         * 获取短设备号
         */
        returnContent = CommonUtil.getShortDeviceCode(context);
        
        return returnContent;
    }
}
