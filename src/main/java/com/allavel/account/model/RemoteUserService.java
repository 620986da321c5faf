/*
 * Sends account requests to the remote user service. login gathers device details (maker, model,
 * telephony device id, Wi‑Fi MAC, an app uuid and the package name), builds a JSON body, encodes
 * it with PayloadEncoder and posts it, then decodes the reply and maps its resultCode to a
 * LoginResult. bindMachine instead fills a URL template with the user code, token and a signature
 * hash, fetches it with a GET and returns the parsed JSON. Both are reached through the one shared
 * instance, keep no per-call state, and return only after the HTTP helper hands back its text.
 */
package com.allavel.account.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.PayloadEncoder;
import com.allavel.vodapp4tv.ApiUrls;

import java.util.UUID;

import org.json.JSONObject;

public final class RemoteUserService {
	
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static RemoteUserService instance = new RemoteUserService();
	private String tag = "UserService";
	/**
	 * Read from ApiUrls once, when the instance is built; login appends "?method=login" to it.
	 */
	private String baseUrl = ApiUrls.userServiceUrl;
	private boolean loggedIn = false;
	
	private RemoteUserService(){}
	
	public static RemoteUserService getInstance(){
		return instance;
	}

	private static String getDeviceId2(Context context) {
        // Any exception from the telephony lookup is printed and swallowed, and a null id becomes
        // "", so callers always get a string.
        String deviceId = null;
        
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceId = (deviceId == null ? "" : deviceId);
 
        return deviceId;
    }
	
	// 获取mac地址
    private String getMacAddress(Context context){
    	// Returns the MAC of the current Wi‑Fi connection, or "" when getting the Wi‑Fi service or
    	// its connection info throws.
    	String macAdress = "";
    	
        try {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            Logger.log(tag , "getMacAddress = " + info.getMacAddress());
            macAdress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            macAdress = "";
        }
        
    	return macAdress;
    }
    
	/**
	 * 登录
	 * @return 1 成功 0 出错 2 失败 3 用户不存在
	 */
	public final LoginResult login(String userName , String password , Context context){
		LoginResult result = null;
		
		// trim makes whitespace-only input count as empty; such input is rejected with code 2
		// before any device lookup or network call.
		if (userName == null || userName.trim().length() == 0 ||
				password == null || password.trim().length() == 0){
			return new LoginResult(2,"登录失败,用户名密码没有填全");
		}
		
        // Each device field is turned into "" when null, so JSONObject.quote below always gets a
        // string.
        String fireware = android.os.Build.MANUFACTURER;
        if(fireware == null) {
        	fireware = "";
        }
        String deviceId = getDeviceId2(context);
        if(deviceId == null) {
        	deviceId = "";
        }
        String model = android.os.Build.MODEL;
        if(model == null) {
            model = "";
        }
        
        String packageName = null;
        // If the lookup throws, packageName stays null; it then enters the key input and the
        // packagename field as the text "null".
        try {
        	packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        String uuid = AppActiveUtil.getUuid(context);
        // With no stored uuid a random one is used; it is not saved here, so each such login sends
        // a different value.
        if(uuid == null || uuid.trim().length() == 0) {
        	uuid = UUID.randomUUID().toString();
        }
        String macAdress = getMacAddress(context);
		
        JSONObject json = null;
        long currenttime = System.currentTimeMillis();
        // The body is built by hand, and JSONObject.quote adds the surrounding quotes and escapes,
        // so a password containing " or \ still yields valid JSON. Every value, sharetype and
        // currenttime included, is sent as a string.
        StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"username\":").append(JSONObject.quote(userName)).append(",");
		sb.append("\"password\":").append(JSONObject.quote(password)).append(",");
		sb.append("\"sharetype\":").append(JSONObject.quote("" + 0)).append(",");
		sb.append("\"manufacturer\":").append(JSONObject.quote(fireware)).append(",");
		sb.append("\"currenttime\":").append(JSONObject.quote(String.valueOf(currenttime))).append(",");
		// The key is CommonUtil's signature hash of the send time followed by the package name;
		// for time 1000 and package "a.b" the input is "1000a.b". The same currenttime goes in the
		// body next to it.
		sb.append("\"key\":").append(JSONObject.quote(String.valueOf(CommonUtil.getSignatureHash(context, currenttime + packageName)))).append(",");
		sb.append("\"deviceid\":").append(JSONObject.quote(deviceId)).append(",");
		sb.append("\"model\":").append(JSONObject.quote(model)).append(",");
		sb.append("\"mac\":").append(JSONObject.quote(String.valueOf(macAdress))).append(",");
		sb.append("\"uuid\":").append(JSONObject.quote(uuid)).append(",");
		sb.append("\"packagename\":").append(JSONObject.quote(String.valueOf(packageName)));
		sb.append("}");
		
		String strJson = sb.toString();
		// Only the plain-text log masks the password, by replacing its quoted form with "******";
		// the encoded body logged below carries it unchanged.
		Logger.log(tag , "json:" + strJson.replace(JSONObject.quote(password), "\"******\""));
		String debug = PayloadEncoder.encode(strJson);
		
		// A null from encode means there is nothing to send; the final else then returns code 2.
		if (debug != null){
			Logger.log(tag , "json encrypt:" + debug);
			final String address = baseUrl + "?method=login";
	    	long beginTime = System.currentTimeMillis();
			String res = HttpHelper.postText(address, debug);
			long endTime = System.currentTimeMillis();
			Logger.log(tag,"request address:" + address + " used " + (endTime - beginTime) + "ms");
			// A null or whitespace-only reply is reported as a network problem with code 2 and is
			// not decoded.
			if (res != null && res.trim().length() != 0){
				Logger.log(tag , "res:" + res );
				debug = PayloadEncoder.decode(res);
				Logger.log(tag , "res decrypt:" + debug);
				// resultCode stays null if decryption or parsing fails before getString, and is
				// then treated as an empty code, giving a failed login.
				String resultCode = null;
				try{
					json = new JSONObject(debug);
					resultCode = json.getString("resultCode");
					if (resultCode.trim().equals("1")){
						return new LoginResult(1,"登录成功 ");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if (resultCode == null){
					resultCode = "";
				}
				// After success has returned early, "0" maps to 0 and "3" maps to 3. Any other
				// code, including "", "2" or an unknown value, gives 2.
				if (resultCode.trim().equals("0")){
					result = new LoginResult(0,"登录出错，请重试");
				}else if (resultCode.trim().equals("3")){
					result = new LoginResult(3,"用户不存在");
				}else{
					result = new LoginResult(2,"登录失败,请检查用户名密码是否填写正确! ");
				}
			}else{
				Logger.log(tag , "failed response is null! res:" + res );
				result = new LoginResult(2,"网络问题,请检查当前网络");
			}
		}else{
			Logger.log(tag , "encrypt failed response is null!");
			result = new LoginResult(2,"登录失败");
		}
		
		return result;
	}
	
	/**
	 * Returns null when token is null or usercode is blank, when the GET returns null, or when the
	 * reply isn't JSON. An empty token passes the check.
	 */
	public final JSONObject bindMachine(String usercode,String token,Activity activity){
		
		JSONObject result = null;
		
		if (token == null || usercode == null || usercode.trim().length() == 0) {
			return result;
		}

		// The hash input is usercode followed by token, so "u1" and "t9" give "u1t9".
		final String key = CommonUtil.getSignatureHash(activity, usercode + token);

		String bindManchineUrl = ApiUrls.bindMachineUrl;
		// The {usercode}, {token} and {key} placeholders of the ApiUrls template are filled in
		// that order.
		bindManchineUrl = CommonUtil.replaceAllLiteral(
				bindManchineUrl, "{usercode}", usercode);
		bindManchineUrl = CommonUtil
				.replaceAllLiteral(bindManchineUrl, "{token}", token);
		bindManchineUrl = CommonUtil.replaceAllLiteral(
				bindManchineUrl, "{key}", key);
		Logger.log(tag, "bindManchineUrl = " + bindManchineUrl);

		String json = HttpHelper.getText(bindManchineUrl);
		if (json != null) {
			try {
				// Parse errors are swallowed, so the caller sees null just as for any other
				// failure.
				result = new JSONObject(json);
			} catch (Exception e) {
			}
		}
		
		return result;
	}
}
