/*
 * Static request helpers that turn ApiUrls templates or caller-supplied URLs into HTTP GET
 * requests, fetch the body with HttpHelper.getText and map the JSON into the app's model objects.
 * Most methods fill placeholders such as {assetid} with CommonUtil.replaceAllLiteral and append
 * shared query parameters such as partner and packagename. Account calls add a
 * CommonUtil.getSignatureHash value as the {key} placeholder, and the play-URL request adds it as
 * the s parameter. No state is shared between calls apart from the log tag, so the methods can be
 * called in any order. Failures are absorbed: errors print a stack trace, and depending on the
 * method the result is null, a default number, an empty list or whatever was built before the
 * error, so callers must check each result for null.
 */
package com.allavel.common.epg;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.account.model.LoginAccount;
import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.AdItem;
import com.allavel.common.model.AppInfo;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.FilmAssetInfo;
import com.allavel.common.model.AssetList;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;
import com.allavel.common.model.CloudAsset;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.PostMessage;
import com.allavel.common.model.SearchKeyword;
import com.allavel.common.model.ShortHint;
import com.allavel.common.model.WallpaperItem;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.newindex.model.HomeData;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, and each one takes everything it needs from its arguments, Context
 * resources or AppSettings, so callers use it without creating an instance.
 */
public final class ContentApi {
    /**
     * Log tag for the Logger.debug calls in this class; getPlayUrls instead passes the literal
     * "TAG" and puts this value inside the message text.
     */
    private static String TAG = "EpgQueryHelper";

    /**
     * 获取最新登陆信息
     */
    public static int checkLoginState(Context context, String token,
	    String usercode) {
	// Result rules: -1 when the request throws or returns no body, otherwise the body parsed as an
	// integer, with 0 for a body that StringUtil.parseInt cannot read.
	int loginState = -1;
	try {
	    String geturl = ApiUrls.LOGIN_STATE_URL;
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{usercode}", usercode);
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{token}", token);
	    // The signature is computed over the token followed directly by the usercode, with no
	    // separator; for example, token "ab" and usercode "u1" sign "abu1". getUserStatus signs
	    // the same pair in the same way.
	    String signatureHash = CommonUtil.getSignatureHash(context, token
		    + usercode);
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{key}", signatureHash);

	    Logger.debug(TAG, "geturl=" + geturl);
	    String resultString = HttpHelper.getText(geturl);
	    if (resultString != null) {
		loginState = StringUtil.parseInt(resultString, 0);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return loginState;
    }


    /**
     * 获取视频详情
     */
    public static AssetInfo getAssetDetail(Context context, int assettype,
	    long assetid) {
	// The preferred source code comes from AppSettings.getContextPreference, called with the
	// priority-resourcecode setting name and the asset id as text. getPlayUrls repeats this lookup
	// when its caller passes a null source code.
	String sourcecode = AppSettings.getContextPreference(
		context,
		context.getString(R.string.setting_priority_resourcecode),
		(new StringBuilder()).append(assetid).toString());
	// Priority falls back to 0 when the stored system-config value is not numeric, so the
	// {priority} placeholder always receives a number.
	int priority = StringUtil.parseInt(AppSettings.getSystemConfigPriority(context), 0);

	String geturl = ApiUrls.ASSET_DETAIL_URL;
	geturl = CommonUtil.replaceAllLiteral(geturl, "{assettype}",
		(new StringBuilder()).append(assettype).toString());
	geturl = CommonUtil.replaceAllLiteral(geturl, "{assetid}",
		(new StringBuilder()).append(assetid).toString());
	geturl = CommonUtil.replaceAllLiteral(geturl, "{priority}",
		(new StringBuilder()).append(priority).toString());
	geturl = CommonUtil.replaceAllLiteral(geturl, "{sourcecode}",
		sourcecode);

	// These parameters are appended with & rather than ?, so the filled template must already
	// contain a query string for them to be read as parameters.
	geturl += "&wt=json";
	geturl += "&partner=" + context.getString(R.string.partner);
	geturl += "&packagename=" + context.getPackageName();

	Logger.debug(TAG, "geturl=" + geturl);

	// Stays null when the body is null or cannot be parsed as a JSON object. Once the object
	// exists, a later type error on a field leaves a partly filled AssetInfo, and that partial
	// object is still returned.
	AssetInfo assetInfo = null;
	try {
	    String resultString = HttpHelper.getText(geturl);
	    if (resultString != null) {
		JSONObject resultObject = new JSONObject(resultString);
		assetInfo = new AssetInfo();

		// Each field is copied only when its key is present, so an absent key leaves the field at
		// its AssetInfo default instead of throwing.
		if (resultObject.has("assetid")) {
		    assetInfo.setAssetId(resultObject.getLong("assetid"));
		}
		if (resultObject.has("assettype")) {
		    assetInfo.setAssetType(resultObject.getInt("assettype"));
		}
		if (resultObject.has("assetname")) {
		    assetInfo.setAssetName(resultObject.getString("assetname"));
		}

		if (resultObject.has("totalhit")) {
		    assetInfo.setTotalHit(resultObject.getLong("totalhit"));
		}

		if (resultObject.has("vote")) {
		    assetInfo.setVote(resultObject.getDouble("vote"));
		}
		if (resultObject.has("badvoter")) {
		    assetInfo.setBadVoter(resultObject.getLong("badvoter"));
		}
		if (resultObject.has("goodvoter")) {
		    assetInfo.setGoodVoter(resultObject.getLong("goodvoter"));
		}

		if (resultObject.has("resourcescode")) {
		    assetInfo.setResourceCodes(resultObject.getString("resourcescode"));
		}
		if (resultObject.has("resourcesname")) {
		    assetInfo.setResourceNames(resultObject.getString("resourcesname"));
		}

		if (resultObject.has("lastItemAssetName")) {
		    assetInfo.setLastItemAssetName((resultObject.getString("lastItemAssetName")));
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return assetInfo;
    }

    /**
     * 获取用户通知信息
     */
    public static String fetchUserNotify(Context context) {
	// Gathers three identifiers (device id, MAC address and user code), each with its own
	// fallback, so that failing to read one does not stop the request.
	TelephonyManager tm = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
	String deviceId = null;
	// getDeviceId can throw, for example a SecurityException when the phone-state permission is
	// missing; the exception is swallowed and the fallback below applies.
	try {
	    deviceId = tm.getDeviceId();
	} catch (Exception e) {
	}
	// A missing or blank device id is replaced by the current time in milliseconds, so in that
	// case the value differs on every call.
	if (deviceId == null || deviceId.trim().length() == 0) {
	    deviceId = String.valueOf(System.currentTimeMillis());
	}
	// Stays empty when the Wi-Fi service or its connection info cannot be read, because the catch
	// below keeps the initial value.
	String macAddress = "";
	try {
	    WifiManager wm = (WifiManager) context
		    .getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = wm.getConnectionInfo();
	    macAddress = info.getMacAddress();
	} catch (Exception e) {
	}
	// The cloud-share user name is preferred; a null or blank name falls back to
	// CommonUtil.getDeviceId, called with the application context.
	String usercode = AppSettings.getCloudShareUsername(context);
	if (usercode == null || usercode.trim().length() == 0) {
	    usercode = CommonUtil.getDeviceId(context.getApplicationContext());
	}
	String userNotifyUrl = ApiUrls.USER_NOTIFY_URL;
	// The package-name placeholder receives a fixed literal rather than context.getPackageName().
	userNotifyUrl = CommonUtil.replaceAllLiteral(userNotifyUrl,
		"{packageName}", "KSVOD");
	userNotifyUrl = CommonUtil.replaceAllLiteral(userNotifyUrl,
		"{usercode}", usercode);
	userNotifyUrl = CommonUtil.replaceAllLiteral(userNotifyUrl,
		"{deviceId}", deviceId);
	userNotifyUrl = CommonUtil.replaceAllLiteral(userNotifyUrl, "{mac}",
		macAddress);

	Logger.debug(TAG, "userNotifyUrl = " + userNotifyUrl);

	// Returns the raw response text without parsing it, or null when the request throws or yields
	// no body.
	String resultJson = null;
	try {
	    resultJson = HttpHelper.getText(context, userNotifyUrl);
	    Logger.debug(TAG, "resultJson=" + resultJson);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return resultJson;
    }

    /**
     * 获取播放源
     * 
     * @param sourcecode
     *            播放源代码
     */
    public static List<PlaySource> getPlayUrls(Context context, int assettype,
	    long assetid, long itemassetid, String sourcecode) {
	// Return contract: null when the response body is null; an empty list when "playurls" is
	// missing or parsing fails before the first entry; and the entries read so far when a later
	// entry throws.
	List<PlaySource> playSourceList = new ArrayList<PlaySource>();
	try {
	    // A null sourcecode means the caller made no explicit choice, so the stored per-asset
	    // preference is used, the same lookup that getAssetDetail makes.
	    if (sourcecode == null) {
		sourcecode = AppSettings
			.getContextPreference(
				context,
				context.getString(R.string.setting_priority_resourcecode),
				(new StringBuilder()).append(assetid).toString());
	    }
	    int priority = StringUtil.parseInt(AppSettings.getSystemConfigPriority(context), 0);

	    String playurlInterface = ApiUrls.PLAY_URLS_URL;
	    playurlInterface = CommonUtil.replaceAllLiteral(playurlInterface,
		    "{assettype}", (new StringBuilder()).append(assettype)
			    .toString());
	    playurlInterface = CommonUtil.replaceAllLiteral(playurlInterface,
		    "{assetid}",
		    (new StringBuilder()).append(assetid).toString());
	    playurlInterface = CommonUtil.replaceAllLiteral(playurlInterface,
		    "{itemid}",
		    (new StringBuilder()).append(itemassetid).toString());
	    playurlInterface = CommonUtil.replaceAllLiteral(playurlInterface,
		    "{priority}", (new StringBuilder()).append(priority)
			    .toString());
	    playurlInterface = CommonUtil.replaceAllLiteral(playurlInterface,
		    "{sourcecode}", sourcecode);
	    playurlInterface += "&partner=" + context.getString(R.string.partner);
	    playurlInterface += "&packagename=" + context.getPackageName();
	    // The play request is signed over the asset type and asset id joined by an underscore; for
	    // example, type 2 and id 1001 sign "2_1001". The item id and source code are not part of
	    // the signed text.
	    String signatureHash = CommonUtil.getSignatureHash(context,
		    assettype + "_" + assetid);
	    playurlInterface += "&s=" + signatureHash;
	    Logger.debug("TAG", TAG + " playurlInterface = " + playurlInterface);
	    String resultJson = HttpHelper.getText(playurlInterface);

	    if (resultJson != null) {
		JSONObject result = new JSONObject(resultJson);
		// getJSONArray throws when the key is absent; the catch then returns the still-empty list
		// rather than null.
		JSONArray _playsource = result.getJSONArray("playurls");
		for (int i = 0; i < _playsource.length(); i++) {
		    JSONObject playsourcejson = _playsource.getJSONObject(i);
		    PlaySource ps = new PlaySource();

		    // A missing key leaves the PlaySource default for that field. Each array entry yields
		    // one PlaySource, so the list keeps the server's order.
		    if (playsourcejson.has("resourcecode")) {
			ps.setResourceCode(playsourcejson.getString("resourcecode"));
		    }
		    if (playsourcejson.has("resourcename")) {
			ps.setResourceName(playsourcejson.getString("resourcename"));
		    }
		    if (playsourcejson.has("filetype")) {
			ps.setFileType(playsourcejson.getString("filetype"));
		    }
		    if (playsourcejson.has("hd")) {
			ps.setHd(playsourcejson.getInt("hd"));
		    }
		    if (playsourcejson.has("url")) {
			ps.setUrl(playsourcejson.getString("url"));
		    }

		    if (playsourcejson.has("videostart")) {
			ps.setVideoStart(playsourcejson.getInt("videostart"));
		    }
		    if (playsourcejson.has("videoend")) {
			ps.setVideoEnd(playsourcejson.getInt("videoend"));
		    }

		    playSourceList.add(ps);
		}
	    } else {
		playSourceList = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return playSourceList;
    }

    /**
     * 获取官方推荐分类
     */
    public static List<AssetInfo> getAssetList(Context context, String uri) {
	// The caller's uri must already hold a query string, because the format, partner, package and
	// both device parameters are appended with &.
	List<AssetInfo> assetList = new ArrayList<AssetInfo>();

	String geturl = uri;
	geturl += "&wt=json";
	geturl += "&partner=" + context.getString(R.string.partner);
	geturl += "&packagename=" + context.getPackageName();
	// The username and mac parameters both carry the value from CommonUtil.getDeviceId.
	geturl += "&username=" + CommonUtil.getDeviceId(context);
	geturl += "&mac=" + CommonUtil.getDeviceId(context);

	Logger.debug(TAG, "geturl=" + geturl);

	try {
	    String resultString = HttpHelper.getText(geturl);
	    if (resultString != null) {
		// The body must be a top-level JSON array; an object body throws here, and the method
		// returns the still-empty list.
		JSONArray resultArray = new JSONArray(resultString);
		for (int i = 0; i < resultArray.length(); i++) {
		    JSONObject resultObject = resultArray.getJSONObject(i);
		    AssetInfo assetInfo = new AssetInfo();
		    if (resultObject.has("assetid")) {
			assetInfo.setAssetId(resultObject.getLong("assetid"));
		    }
		    if (resultObject.has("assettype")) {
			assetInfo.setAssetType(resultObject.getInt("assettype"));
		    }
		    if (resultObject.has("assetname")) {
			assetInfo.setAssetName(resultObject.getString("assetname"));
		    }
		    if (resultObject.has("pubdate")) {
			assetInfo.setPubDate(resultObject.getString("pubdate"));
		    }
		    if (resultObject.has("personnel1")) {
			assetInfo.setPersonnel1(resultObject.getString("personnel1"));
		    }
		    if (resultObject.has("personnel2")) {
			assetInfo.setPersonnel2(resultObject.getString("personnel2"));
		    }
		    if (resultObject.has("smallphoto")) {
			assetInfo.setSmallPhoto(resultObject.getString("smallphoto"));
		    }

		    if (resultObject.has("totalhit")) {
			assetInfo.setTotalHit(resultObject.getLong("totalhit"));
		    }
		    if (resultObject.has("weekhit")) {
			assetInfo.setWeekHit(resultObject.getLong("weekhit"));
		    }
		    if (resultObject.has("vote")) {
			assetInfo.setVote(resultObject.getDouble("vote"));
		    }
		    if (resultObject.has("votetotal")) {
			assetInfo.setVoteTotal(resultObject.getLong("votetotal"));
		    }
		    if (resultObject.has("finished")) {
			assetInfo.setFinished(resultObject.getInt("finished"));
		    }
		    if (resultObject.has("total")) {
			assetInfo.setTotal(resultObject.getInt("total"));
		    }
		    if (resultObject.has("showtime")) {
			assetInfo.setShowTime(resultObject.getString("showtime"));
		    }
		    if (resultObject.has("hd")) {
			assetInfo.setHd(resultObject.getInt("hd"));
		    }
		    if (resultObject.has("lastItemAssetName")) {
			assetInfo.setLastItemAssetName((resultObject.getString("lastItemAssetName")));
		    }
		    assetList.add(assetInfo);
		}
	    } else {
		// Null marks "no response", which callers can tell apart from an empty array, which
		// returns an empty list.
		assetList = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return assetList;
    }

    /**
     * 获取私有云视频列表
     */
    public static List<CloudAsset> getCloudAssets(String url) {
	// Returns null for a null body and an empty list for an empty array or a failure before the
	// first entry. If a later entry throws, it returns the assets built so far.
	List<CloudAsset> cloudAssets = new ArrayList<CloudAsset>();
	try {
	    // Appends to the caller's url with &, so that url must already contain a query string.
	    url += "&wt=json";
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		JSONObject obj = new JSONObject(jsonString);
		JSONArray array = obj.getJSONArray("cloudAsset");
		if (array != null) {
		    if (array.length() == 0)
			return cloudAssets;
		    for (int i = 0; i < array.length(); i++) {
			// opt returns the element without a type check; a non-object element makes this cast
			// throw a ClassCastException, which the outer catch absorbs.
			JSONObject jsonObject = (JSONObject) array.opt(i);

			CloudAsset cloudAsset = new CloudAsset();
			// total and servicetime are read from the root object, not from the entry, so every
			// CloudAsset in the list gets the same copy of both.
			if (obj.has("total"))
			    cloudAsset.setTotal(obj.getLong("total"));
			if (jsonObject.has("id"))
			    cloudAsset.setId(jsonObject.getLong("id"));
			if (jsonObject.has("login_name"))
			    cloudAsset.setLoginName(jsonObject.getString("login_name"));
			if (jsonObject.has("contenturl"))
			    cloudAsset.setContentUrl(jsonObject.getString("contenturl"));
			if (jsonObject.has("contentname"))
			    cloudAsset.setContentName(jsonObject.getString("contentname"));
			if (jsonObject.has("oplusphoto"))
			    cloudAsset.setOplusPhoto(jsonObject.getString("oplusphoto"));
			if (jsonObject.has("createtime"))
			    cloudAsset.setCreateTime(jsonObject.getString("createtime"));

			if (obj.has("servicetime"))
			    cloudAsset.setServiceTime(obj.getLong("servicetime"));

			cloudAssets.add(cloudAsset);
		    }
		}
	    } else {
		cloudAssets = null;
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	return cloudAssets;
    }

    /**
     * 获取用户状态
     */
    public static int getUserStatus(Context context, String token,
	    String usercode) {
	// Defaults to 1 when the request throws, returns no body, or has no readable "status".
	int userstatus = 1;

	try {
	    String geturl = ApiUrls.USER_STATUS_URL;
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{usercode}", usercode);
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{token}", token);
	    // Signed over the token plus the usercode, exactly as in checkLoginState, and placed in
	    // the {key} placeholder.
	    String signatureHash = CommonUtil.getSignatureHash(context, token
		    + usercode);
	    geturl = CommonUtil.replaceAllLiteral(geturl, "{key}", signatureHash);

	    Logger.debug(TAG, "geturl=" + geturl);
	    String resultString = HttpHelper.getText(geturl);
	    if (resultString != null) {
		JSONObject resultObject = new JSONObject(resultString);
		// getInt throws when "status" is absent or not numeric; the default 1 then survives
		// through the catch.
		userstatus = StringUtil.toInt(resultObject.getInt("status"), 1);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return userstatus;
    }

    /**
     * 获取推荐搜索关键字
     */
    public static List<SearchKeyword> getSearchKeywords(
	    Context context) {
	// A null body gives null, and a JSON error partway through returns the keywords collected so
	// far. Only JSONException is caught here, so other runtime failures propagate to the caller.
	List<SearchKeyword> searchKeywords = new ArrayList<SearchKeyword>();
	String url = "";
	try {
	    int versionCode = 0;
	    String packageName = "";
	    // URL building has its own catch: if the package-info lookup fails, url keeps its initial
	    // value and the request below still runs with it.
	    try {
		versionCode = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).versionCode;
		packageName = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).packageName;
		url = ApiUrls.SEARCH_KEYWORDS_URL;
		url = CommonUtil.replaceAllLiteral(url, "{packageName}",
			packageName);
		url = CommonUtil.replaceAllLiteral(url, "{partner}",
			context.getString(R.string.partner));
		url = CommonUtil.replaceAllLiteral(url, "{versionCode}",
			versionCode + "");
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    String jsonString = HttpHelper.getText(context, url);
	    if (jsonString != null) {
		JSONArray jsonArray = new JSONArray(jsonString);
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
		    SearchKeyword hit = new SearchKeyword();
		    // keyword is required: getString throws on an entry without it, which ends the loop
		    // through the JSONException catch.
		    hit.setKeyword(jsonObject.getString("keyword"));
		    searchKeywords.add(hit);
		}
	    } else {
		searchKeywords = null;
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return searchKeywords;
    }

    /**
     * 获取相关推荐
     */
    public static List<AssetInfo> getRelatedAssets(Context context,
	    int assetType, long assetId) {
	// Return contract: null for a null body, otherwise the related assets in server order, with at
	// most six entries. An exception keeps the assets built before it.
	List<AssetInfo> assets = new ArrayList<AssetInfo>();
	try {
	    String url = ApiUrls.RELATED_ASSETS_URL;
	    url = CommonUtil.replaceAllLiteral(url, "{assettype}", assetType
		    + "");
	    url = CommonUtil.replaceAllLiteral(url, "{assetid}", assetId + "");
	    url += "&wt=json";
	    url += "&partner=" + context.getString(R.string.partner);
	    url += "&packagename=" + context.getPackageName();

	    Logger.debug(TAG, "geturl=" + url);
	    String resultString = HttpHelper.getText(url);
	    if (resultString != null) {
		JSONArray jsonArray = new JSONArray(resultString);
		for (int i = 0; i < jsonArray.length(); i++) {
		    // Caps the result at six assets: indices 0 to 5 are read, and the loop breaks when i
		    // reaches 6.
		    if (i > 5)
			break;
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    AssetInfo assetInfo = new AssetInfo();
		    if (jsonObject.has("assetid")) {
			assetInfo.setAssetId(jsonObject.getLong("assetid"));
		    }
		    if (jsonObject.has("assettype")) {
			assetInfo.setAssetType(jsonObject.getInt("assettype"));
		    }
		    if (jsonObject.has("assetname")) {
			assetInfo.setAssetName(jsonObject.getString("assetname"));
		    }
		    if (jsonObject.has("pubdate")) {
			assetInfo.setPubDate(jsonObject.getString("pubdate"));
		    }
		    if (jsonObject.has("personnel1")) {
			assetInfo.setPersonnel1(jsonObject.getString("personnel1"));
		    }
		    if (jsonObject.has("personnel2")) {
			assetInfo.setPersonnel2(jsonObject.getString("personnel2"));
		    }
		    if (jsonObject.has("smallphoto")) {
			assetInfo.setSmallPhoto(jsonObject.getString("smallphoto"));
		    }

		    if (jsonObject.has("oplusphoto")) {
			assetInfo.setOplusPhoto(jsonObject.getString("oplusphoto"));
		    }
		    if (jsonObject.has("totalhit")) {
			assetInfo.setTotalHit(jsonObject.getLong("totalhit"));
		    }
		    if (jsonObject.has("vote")) {
			assetInfo.setVote(jsonObject.getDouble("vote"));
		    }
		    if (jsonObject.has("finished")) {
			assetInfo.setFinished(jsonObject.getInt("finished"));
		    }
		    if (jsonObject.has("total")) {
			assetInfo.setTotal(jsonObject.getInt("total"));
		    }
		    if (jsonObject.has("showtime")) {
			assetInfo.setShowTime(jsonObject.getString("showtime"));
		    }
		    if (jsonObject.has("hd")) {
			assetInfo.setHd(jsonObject.getInt("hd"));
		    }
		    if (jsonObject.has("lastItemAssetName")) {
			assetInfo.setLastItemAssetName((jsonObject.getString("lastItemAssetName")));
		    }

		    assets.add(assetInfo);
		}
	    } else {
		assets = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return assets;
    }

    /**
     * 获取VIP用户列表
     */
    public static List<LoginAccount> getVipUsers(Context context, String token) {
	// Null for a null body; otherwise one LoginAccount per array entry, until an entry throws.
	List<LoginAccount> _accounts = new ArrayList<LoginAccount>();
	try {
	    String getUrl = ApiUrls.VIP_USERS_URL;
	    getUrl = CommonUtil.replaceAllLiteral(getUrl, "{token}", token);

	    // The VIP request is signed over the token alone, unlike the login and status calls, which
	    // also sign the usercode.
	    String signatureHash = CommonUtil
		    .getSignatureHash(context, token);
	    getUrl = CommonUtil.replaceAllLiteral(getUrl, "{key}", signatureHash);
	    Logger.debug(TAG, "geturl=" + getUrl);
	    String resultString = HttpHelper.getText(getUrl);
	    if (resultString != null) {
		JSONArray jsonArray = new JSONArray(resultString);
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    LoginAccount _account = new LoginAccount();
		    // vipendtime is read only together with usercode, and getLong throws if it is missing,
		    // so such an entry stops the loop and returns the accounts built so far. An entry
		    // without usercode still adds an empty LoginAccount.
		    if (jsonObject.has("usercode")) {
			_account.setUsername(jsonObject.getString("usercode"));
			_account.setVipEndTime(jsonObject.getLong("vipendtime"));
		    }
		    _accounts.add(_account);
		}
	    } else {
		_accounts = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return _accounts;
    }

    /**
     * 获取精彩片单
     */
    public static List<FilmInfo> getFilmList(
	    String url) {
	// Null for a null body, an empty list for an empty array or a failure on the first entry, and
	// a partial list when a later entry throws.
	List<FilmInfo> filmList = new ArrayList<FilmInfo>();
	try {
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		JSONArray array = new JSONArray(jsonString);
		if (array.length() == 0)
		    return filmList;
		for (int i = 0; i < array.length(); i++) {
		    // opt does no type check, so a non-object element makes this cast throw, and the catch
		    // returns the films read so far.
		    JSONObject jsonObject = (JSONObject) array.opt(i);
		    FilmInfo filmInfo = new FilmInfo();
		    // The same field mapping appears in getIndexMain's "films" section, so a change to the
		    // keys must be made in both places.
		    if (jsonObject.has("filmdes"))
			filmInfo.setFilmDes(jsonObject.getString("filmdes"));
		    if (jsonObject.has("filmid"))
			filmInfo.setFilmId(jsonObject.getString("filmid"));
		    if (jsonObject.has("filmimg"))
			filmInfo.setFilmImg(jsonObject.getString("filmimg"));
		    if (jsonObject.has("filmbigimg"))
			filmInfo.setFilmBigImg(jsonObject.getString("filmbigimg"));
		    if (jsonObject.has("filmname"))
			filmInfo.setFilmName(jsonObject.getString("filmname"));
		    if (jsonObject.has("isshowtop"))
			filmInfo.setIsShowTop(jsonObject.getString("isshowtop"));
		    if (jsonObject.has("sum"))
			filmInfo.setSum(jsonObject.getString("sum"));
		    filmList.add(filmInfo);
		}
	    } else {
		filmList = null;
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	return filmList;
    }

    /**
     * 获取提示消息
     */
    public static PostMessage getPostMessage(Context context) {
	// Stays null only when the response is null. A body that is not valid JSON still yields an
	// empty PostMessage, because the object is created before parsing starts.
	PostMessage postMessage = null;
	String messageUrl = "";
	int versionCode = 0;
	String packageName = "";
	// URL building and the request use separate try blocks, so a package-info failure still sends
	// a request with the initial messageUrl value.
	try {
	    versionCode = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).versionCode;
	    packageName = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).packageName;
	    messageUrl = ApiUrls.POST_MESSAGE_URL;
	    messageUrl = CommonUtil.replaceAllLiteral(messageUrl,
		    "{packageName}", packageName);
	    messageUrl = CommonUtil.replaceAllLiteral(messageUrl, "{partner}",
		    context.getString(R.string.partner));
	    messageUrl = CommonUtil.replaceAllLiteral(messageUrl, "{versionCode}",
		    versionCode + "");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	try {
	    // Only JSONException is caught around the request and parse, so other runtime errors
	    // propagate to the caller.
	    String resultJson = HttpHelper.getText(context, messageUrl);
	    if (resultJson != null) {
		postMessage = new PostMessage();
		JSONObject jsonObject = new JSONObject(resultJson);
		if (jsonObject.has("postBtnMsg")) {
		    postMessage.setPostBtnMsg(jsonObject.getString("postBtnMsg"));
		}
		if (jsonObject.has("msg")) {
		    postMessage.setMsg(jsonObject.getString("msg"));
		}
		if (jsonObject.has("isShow")) {
		    // isShow must be a JSON boolean or a string that org.json can coerce to one; otherwise
		    // getBoolean throws, and the partly filled message is returned.
		    postMessage.setShow(jsonObject.getBoolean("isShow"));
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return postMessage;
    }

    /**
     * 获取消息中心
     */
    public static List<AppInfo> getMessageList(Context context, String uri) {
	// A null body gives null; a body without "list" gives an empty list; a failure partway through
	// keeps the items already added.
	List<AppInfo> appInfos = new ArrayList<AppInfo>();
	try {
	    String jsonString = HttpHelper.getText(context, uri);
	    if (jsonString == null) {
		appInfos = null;
	    } else {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("list")) {
		    JSONArray jsonArray = jsonObject.getJSONArray("list");
		    if (jsonArray != null) {
			if (jsonArray.length() == 0)
			    return appInfos;
			for (int i = 0; i < jsonArray.length(); i++) {
			    JSONObject itemObject = jsonArray.getJSONObject(i);
			    AppInfo _appInfo = new AppInfo();
			    // init is called before any setter, so JSON values set afterwards override
			    // anything init assigns; each item is then given content type 1.
			    _appInfo.init();
			    _appInfo.setContentType(1);
			    if (itemObject.has("id")) {
				_appInfo.setId(itemObject.getLong("id"));
			    }
			    if (itemObject.has("url")) {
				_appInfo.setUrl(itemObject.getString("url"));
			    }
			    if (itemObject.has("image")) {
				_appInfo.setImage(itemObject.getString("image"));
			    }
			    if (itemObject.has("name")) {
				_appInfo.setName(itemObject.getString("name"));
			    }
			    if (itemObject.has("desc")) {
				_appInfo.setDescription(itemObject.getString("desc"));
			    }
			    if (itemObject.has("categorys")) {
				_appInfo.setCategories(itemObject.getString("categorys"));
			    }
			    if (itemObject.has("packagename")) {
				_appInfo.setPackageName(itemObject.getString("packagename"));
			    }
			    if (itemObject.has("updatetime")) {
				_appInfo
				    .setUpdateTime(itemObject.getString("updatetime"));
			    }
			    if (itemObject.has("filesize")) {
				_appInfo.setFileSize(itemObject.getString("filesize"));
			    }
			    if (itemObject.has("versioncode")) {
				_appInfo.setVersionCode(itemObject.getInt("versioncode"));
			    }
			    if (itemObject.has("versionname")) {
				_appInfo.setVersionName(itemObject.getString("versionname"));
			    }
			    if (itemObject.has("total")) {
				_appInfo.setTotal(itemObject.getInt("total"));
			    }
			    appInfos.add(_appInfo);
			}
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return appInfos;
    }

    /**
     * 精彩片单
     */
    public static List<FilmAssetInfo> getFilmAssets(
	    String url) {
	// Unlike most readers here, any exception returns null rather than a partial list, as does a
	// null body.
	List<FilmAssetInfo> filmAssetList = new ArrayList<FilmAssetInfo>();
	try {
	    Logger.debug(TAG, "getFilmAssetList url= " + url);
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		JSONObject rootobject = new JSONObject(jsonString);
		// count comes from the root, and getInt throws when it is missing, so such a body returns
		// null. The value is copied onto every item.
		int count = rootobject.getInt("count");

		JSONArray array = rootobject.getJSONArray("info");
		if (array != null) {
		    if (array.length() == 0)
			return filmAssetList;
		    for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			FilmAssetInfo assetItem = new FilmAssetInfo();
			assetItem.setCount(count);
			if (jsonObject.has("total"))
			    assetItem.setTotal(jsonObject.getInt("total"));
			if (jsonObject.has("assetkey"))
			    assetItem.setAssetKey(jsonObject.getString("assetkey"));
			if (jsonObject.has("finished"))
			    assetItem.setFinished(jsonObject.getInt("finished"));
			// topcount is read as an int and widened to long for the setter.
			if (jsonObject.has("topcount"))
			    assetItem.setTopCount((long) jsonObject.getInt("topcount"));
			if (jsonObject.has("smallphoto"))
			    assetItem.setSmallPhoto(jsonObject.getString("smallphoto"));
			if (jsonObject.has("oplusphoto"))
			    assetItem.setOplusPhoto(jsonObject.getString("oplusphoto"));
			if (jsonObject.has("assettype"))
			    assetItem.setAssetType(jsonObject.getInt("assettype"));
			if (jsonObject.has("assetid"))
			    assetItem.setAssetId(jsonObject.getLong("assetid"));
			if (jsonObject.has("assetname"))
			    assetItem.setAssetName(jsonObject.getString("assetname"));
			if (jsonObject.has("assetcode"))
			    assetItem.setAssetCode(jsonObject.getString("assetcode"));
			// This reader uses the camel-case key "showTime", while the other fields use
			// lower-case keys.
			if (jsonObject.has("showTime"))
			    assetItem.setShowTime(jsonObject.getString("showTime"));
			if (jsonObject.has("sort"))
			    assetItem.setSort(jsonObject.getInt("sort"));
			filmAssetList.add(assetItem);
		    }
		}
	    } else {
		filmAssetList = null;
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	    filmAssetList = null;
	}
	return filmAssetList;
    }

    /**
     * 获取主页面壁纸图片集合接口
     */
    public static List<WallpaperItem> getImageList(Context context) {
	// result and imageList are kept separate so each exit can choose its value. A null body, or an
	// "imgs" array that is null or empty, gives null; a missing "imgs" gives an empty list; an
	// exception gives the images gathered so far.
	List<WallpaperItem> result = null;
	List<WallpaperItem> imageList = new ArrayList<WallpaperItem>();
	try {
	    String wallpaperUrl = "";
	    int versionCode = 0;
	    String packageName = "";
	    // If the package-info lookup fails, wallpaperUrl keeps its initial value, and the request
	    // below still runs with it.
	    try {
		versionCode = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).versionCode;
		packageName = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).packageName;
		wallpaperUrl = ApiUrls.WALLPAPER_URL;
		wallpaperUrl = CommonUtil.replaceAllLiteral(wallpaperUrl,
			"{packageName}", packageName);
		wallpaperUrl = CommonUtil.replaceAllLiteral(wallpaperUrl,
			"{partner}", context.getString(R.string.partner));
		wallpaperUrl = CommonUtil.replaceAllLiteral(wallpaperUrl,
			"{versionCode}", versionCode + "");
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    String resultJson = HttpHelper.getText(context, wallpaperUrl);
	    if (resultJson != null) {
		JSONObject resultObject = new JSONObject(resultJson);
		WallpaperItem wallpaperItem = new WallpaperItem();
		if (resultObject.has("imgs")) {
		    JSONArray jsonArray = resultObject.getJSONArray("imgs");
		    if (jsonArray == null || jsonArray.length() == 0)
			return result;
		    for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			WallpaperItem image = new WallpaperItem();
			if (jsonObject.has("id")) {
			    image.setId(jsonObject.getString("id"));
			}
			if (jsonObject.has("oplusphoto")) {
			    image.setOplusPhoto(jsonObject.getString("oplusphoto"));
			}
			if (jsonObject.has("smallPhoto")) {
			    image.setSmallPhoto(jsonObject.getString("smallPhoto"));
			}
			// updateKey is a root field copied onto each image. getString throws when it is
			// missing, so the first image fails and the catch returns the empty list.
			image.setUpdateKey(resultObject.getString("updateKey"));
			imageList.add(image);
		    }
		}
		result = imageList;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    result = imageList;
	}
	return result;
    }

    /**
     * 官方公告
     */
    public static List<AssetList> getNoticeList(String url) {
	// Null unless a "response" array is read. An empty array gives an empty list, and any
	// exception, including a missing "response" key, gives null, because result is set only after
	// the loop completes.
	List<AssetList> result = null;
	Logger.debug(TAG, "KSMVList url ==" + url);
	List<AssetList> notices = new ArrayList<AssetList>();
	try {
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObject.getJSONArray("response");
		if (jsonArray != null) {
		    if (jsonArray.length() == 0) {
			result = notices;
		    } else {
			for (int i = 0; i < jsonArray.length(); i++) {
			    JSONObject noticeObject = jsonArray.getJSONObject(i);
			    AssetList _notice = new AssetList();
			    if (noticeObject.has("id")) {
				_notice.setId(noticeObject.getLong("id"));
			    }
			    if (noticeObject.has("begintime")) {
				_notice.setBeginTime(noticeObject.getInt("begintime"));
			    }
			    if (noticeObject.has("endtime")) {
				_notice.setEndTime(noticeObject.getInt("endtime"));
			    }
			    if (noticeObject.has("title")) {
				_notice.setTitle(noticeObject.getString("title"));
			    }
			    if (noticeObject.has("content")) {
				_notice.setContent(noticeObject.getString("content"));
			    }
			    if (noticeObject.has("createtime")) {
				_notice.setCreateTime(noticeObject.getString("createtime"));
			    }
			    if (noticeObject.has("updatetime")) {
				_notice.setUpdateTime(noticeObject.getString("updatetime"));
			    }
			    // The summary is read back and stored before content is run through formatText, so
			    // any value getSummary derives from the content comes from the unformatted text.
			    _notice.setSummary(_notice.getSummary());
			    _notice.setContent(AssetList.formatText(_notice.getContent()));
			    _notice.setUpdateTime(AssetList.formatText(_notice.getUpdateTime()));
			    notices.add(_notice);
			}
			result = notices;
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return result;
    }

    /**
     * 获取首页HOME数据
     */
    public static HomeData getIndexMain(Context context) {
	// A fixed endpoint is used here instead of an ApiUrls template, and the query parameters are
	// added below.
	String url = "http://w.tvservice.example/webservice/tv/indexMain4TV.jsp";
	try {
	    int version = 0;
	    String packageName = "";
	    try {
		version = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).versionCode;
		packageName = context.getPackageManager().getPackageInfo(
			context.getPackageName(), 0).packageName;
		// The ? check picks the separator so that the first parameter starts the query; this fixed
		// URL has no ?, so packageName is added after ?.
		if (url.contains("?")) {
		    url += "&packageName=" + packageName;
		} else {
		    url += "?packageName=" + packageName;
		}
		url += "&partner=" + context.getString(R.string.partner);
		url += "&appVersion=" + version;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // A package-info failure skips all three parameters, but the request still goes to the
	    // bare endpoint.
	    String jsonString = HttpHelper.getText(context, url);
	    if (jsonString != null) {
		// Each top-level section is optional and fills HomeData independently: adsVertical becomes
		// the topics, assets the channels, films the items, shorthint the unit map, and
		// piankuImage's smallphoto the title.
		HomeData homeData = new HomeData();
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("adsVertical")) {
		    JSONArray adVerticalArray = jsonObject
			    .getJSONArray("adsVertical");
		    if (adVerticalArray != null) {
			List<AdItem> ads = new ArrayList<AdItem>();
			for (int i = 0; i < adVerticalArray.length(); i++) {
			    JSONObject adVerticalObject = adVerticalArray
				    .getJSONObject(i);
			    AdItem ad = new AdItem();
			    if (adVerticalObject.has("id")) {
				ad.setId(adVerticalObject.getInt("id"));
			    }
			    if (adVerticalObject.has("text")) {
				ad.setText(StringUtil.orDefault(adVerticalObject
					.getString("text"), ""));
			    }
			    if (adVerticalObject.has("action")) {
				ad.setAction(StringUtil.orDefault(adVerticalObject
					.getString("action"), ""));
			    }
			    if (adVerticalObject.has("packagename")) {
				ad.setPackageName(StringUtil.orDefault(adVerticalObject
					.getString("packagename"), ""));
			    }
			    if (adVerticalObject.has("imageurl")) {
				ad.setImageUrl(StringUtil.orDefault(adVerticalObject
					.getString("imageurl"), ""));
			    }
			    ads.add(ad);
			}
			homeData.setTopics(ads);
		    }
		}
		if (jsonObject.has("assets")) {
		    JSONArray assetsArray = jsonObject.getJSONArray("assets");
		    if (assetsArray != null) {
			List<AssetInfo> assets = new ArrayList<AssetInfo>();
			for (int i = 0; i < assetsArray.length(); i++) {
			    JSONObject assetObject = assetsArray.getJSONObject(i);
			    AssetInfo assetInfo = new AssetInfo();
			    // Home assets use camel-case keys and "id", where getAssetList and
			    // getRelatedAssets read "assetid".
			    if (assetObject.has("id")) {
				assetInfo.setAssetId((assetObject.getLong("id")));
			    }
			    if (assetObject.has("assetName")) {
				assetInfo.setAssetName(StringUtil.orDefault(assetObject
					.getString("assetName"), ""));
			    }
			    if (assetObject.has("assetType")) {
				assetInfo.setAssetType(assetObject.getInt("assetType"));
			    }
			    // year is read with getInt, so a non-numeric year throws and discards the whole
			    // home result, returning null.
			    if (assetObject.has("year")) {
				assetInfo.setYear(StringUtil.toInt(assetObject
					.getInt("year"), 0));
			    }
			    if (assetObject.has("showTime")) {
				assetInfo.setShowTime(StringUtil.orDefault(assetObject
					.getString("showTime"), ""));
			    }
			    if (assetObject.has("origin")) {
				assetInfo.setOrigin(StringUtil.orDefault(assetObject
					.getString("origin"), ""));
			    }
			    if (assetObject.has("smallPhoto")) {
				assetInfo.setSmallPhoto(StringUtil.orDefault(assetObject
					.getString("smallPhoto"), ""));
			    }
			    if (assetObject.has("isFinished")) {
				assetInfo.setFinished(assetObject.getInt("isFinished"));
			    }
			    if (assetObject.has("total")) {
				assetInfo.setTotal(assetObject.getInt("total"));
			    }
			    if (assetObject.has("hd")) {
				assetInfo.setHd(assetObject.getInt("hd"));
			    }
			    if (assetObject.has("vote")) {
				assetInfo.setVote(assetObject.getDouble("vote"));
			    }
			    if (assetObject.has("recommend")) {
				assetInfo.setRecommend(StringUtil.orDefault(assetObject
					.getString("recommend"), ""));
			    }
			    if (assetObject.has("lastItemAssetName")) {
				assetInfo.setLastItemAssetName(StringUtil.orDefault(assetObject
					.getString("lastItemAssetName"), ""));
			    }
			    assets.add(assetInfo);
			}
			homeData.setChannels(assets);
		    }
		}
		if (jsonObject.has("films")) {
		    JSONArray filmsArray = jsonObject.getJSONArray("films");
		    if (filmsArray != null) {
			List<FilmInfo> filmList = new ArrayList<FilmInfo>();
			for (int i = 0; i < filmsArray.length(); i++) {
			    JSONObject jsonObject2 = filmsArray.getJSONObject(i);
			    FilmInfo filmInfo = new FilmInfo();
			    if (jsonObject2.has("filmdes"))
				filmInfo.setFilmDes(jsonObject2.getString("filmdes"));
			    if (jsonObject2.has("filmid"))
				filmInfo.setFilmId(jsonObject2.getString("filmid"));
			    if (jsonObject2.has("filmimg"))
				filmInfo.setFilmImg(jsonObject2.getString("filmimg"));
			    if (jsonObject2.has("filmbigimg"))
				filmInfo.setFilmBigImg(jsonObject2.getString("filmbigimg"));
			    if (jsonObject2.has("filmname"))
				filmInfo.setFilmName(jsonObject2.getString("filmname"));
			    if (jsonObject2.has("isshowtop"))
				filmInfo.setIsShowTop(jsonObject2.getString("isshowtop"));
			    if (jsonObject2.has("sum"))
				filmInfo.setSum(jsonObject2.getString("sum"));
			    filmList.add(filmInfo);
			}
			homeData.setItems(filmList);
		    }
		}

		if (jsonObject.has("shorthint")) {
		    JSONArray shortHintsArray = jsonObject
			    .getJSONArray("shorthint");
		    if (shortHintsArray != null) {
			// Hints are keyed by id, so a later hint with the same id replaces the earlier one,
			// and a hint without "id" is stored under whatever id ShortHint starts with.
			Map<Integer, ShortHint> shortHints = new HashMap<Integer, ShortHint>();
			for (int i = 0; i < shortHintsArray.length(); i++) {
			    JSONObject shortHintObject = shortHintsArray
				    .getJSONObject(i);
			    ShortHint shortHint = new ShortHint();
			    if (shortHintObject.has("id")) {
				shortHint.setId(shortHintObject.getInt("id"));
			    }
			    if (shortHintObject.has("des")) {
				shortHint.setTitle(StringUtil.orDefault(shortHintObject
					.getString("des"), ""));
			    }
			    if (shortHintObject.has("param")) {
				shortHint.setParam(StringUtil.orDefault(shortHintObject
					.getString("param"), ""));
			    }
			    // getId is cast to int to match the map's Integer key type.
			    shortHints.put((int) shortHint.getId(), shortHint);
			}
			homeData.setUnitMap(shortHints);
		    }
		}
		if (jsonObject.has("piankuImage")) {
		    JSONObject piankuImageObject = jsonObject
			    .getJSONObject("piankuImage");
		    if (piankuImageObject != null) {
			// getString throws when piankuImage lacks smallphoto, and like any error in this
			// method, that discards the whole HomeData.
			String smallPhoto = piankuImageObject
				.getString("smallphoto");
			if (smallPhoto != null) {
			    homeData.setTitle(smallPhoto);
			}
		    }
		}
		return homeData;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Reached for a null body or any exception while parsing; one bad field in any section loses
	// every section.
	return null;

    }

    /**
     * 获取电影点评集合
     */
    public static List<AssetComment> getAssetComments(String url) {
	// A null body or any exception gives null, and a blank body gives an empty list; otherwise
	// there is one comment per "signList" entry.
	List<AssetComment> comments = new ArrayList<AssetComment>();
	try {
	    Logger.debug(TAG, "getAssetVote url= " + url);
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		Logger.debug(TAG, "getAssetVote jsonString= " + jsonString);
		if (jsonString.trim().length() != 0) {
		    JSONObject obj = new JSONObject(jsonString);
		    JSONArray array = obj.getJSONArray("signList");
		    for (int i = 0; i < array.length(); i++) {
			// get returns an Object, and the cast throws for a non-object element, which sends
			// control to the catch and returns null.
			JSONObject jsonObject = (JSONObject) array.get(i);
			AssetComment comment = new AssetComment();
			if (jsonObject.has("createtime"))
			    comment
				    .setCreateTime(jsonObject.getString("createtime"));
			if (jsonObject.has("username"))
			    comment.setUsername(jsonObject.getString("username"));
			if (jsonObject.has("textcomments"))
			    comment
				    .setTextComments(jsonObject.getString("textcomments"));
			// id arrives as text and is parsed to int, then widened to long, with 0 when the text
			// is not numeric.
			if (jsonObject.has("id"))
			    comment.setId((long) StringUtil.parseInt(jsonObject
				    .getString("id"), 0));
			if (jsonObject.has("userphoto"))
			    comment.setUserPhoto(StringUtil.orDefault(jsonObject
				    .getString("userphoto"), ""));
			if (jsonObject.has("sex"))
			    comment
				    .setSex(StringUtil.orDefault(jsonObject.getString("sex"),
					    ""));
			if (jsonObject.has("nickname"))
			    comment.setNickname(StringUtil.orDefault(jsonObject
				    .getString("nickname"), ""));
			if (jsonObject.has("userlevel")) {
			    comment.setUserLevel(StringUtil.parseInt(jsonObject
				    .getString("userlevel"), 0));
			}
			// totalCount is a root field copied onto every comment, parsed from its string form
			// with 0 as the fallback.
			if (obj.has("totalCount")) {
			    comment.setTotalCount(StringUtil.parseInt(obj.getString("totalCount"), 0));
			}
			comments.add(comment);
		    }
		}
	    } else {
		comments = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    comments = null;
	}
	return comments;
    }


    /**
     * 获取直播应用信息
     */
    public static AppInfo getKsLiveApp(Context context) {
	// A fixed endpoint that takes the same package, partner and version parameters as
	// getIndexMain, with the same separator rule.
	String requestUrl = "http://w.tvservice.example/webservice/tv/index_ksapp_kslive.jsp";

	int version = 0;
	String packageName = "";
	try {
	    version = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).versionCode;
	    packageName = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0).packageName;
	    // The parameters are added only if the package-info lookup succeeds; otherwise the request
	    // goes to the bare endpoint.
	    if (requestUrl.contains("?")) {
		requestUrl += "&packageName=" + packageName;
	    } else {
		requestUrl += "?packageName=" + packageName;
	    }
	    requestUrl += "&partner=" + context.getString(R.string.partner);
	    requestUrl += "&appVersion=" + version;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Null for a null body or any parse error; a non-numeric id or versioncode discards the whole
	// AppInfo.
	try {
	    String jsonString = HttpHelper.getText(context, requestUrl);
	    if (jsonString != null) {
		AppInfo appInfo = new AppInfo();
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("id")) {
		    appInfo.setId((long) jsonObject.getInt("id"));
		}
		if (jsonObject.has("appname")) {
		    appInfo.setName(StringUtil.orDefault(jsonObject
			    .getString("appname"), ""));
		}
		if (jsonObject.has("packagename")) {
		    appInfo.setPackageName(StringUtil.orDefault(jsonObject
			    .getString("packagename"), ""));
		}
		if (jsonObject.has("downloadurl")) {
		    appInfo.setUrl(StringUtil.orDefault(jsonObject
			    .getString("downloadurl"), ""));
		}
		if (jsonObject.has("applogo")) {
		    appInfo.setImage(StringUtil.orDefault(jsonObject
			    .getString("applogo"), ""));
		}
		if (jsonObject.has("updateinfo")) {
		    appInfo.setUpdateInfo(StringUtil.orDefault(jsonObject
			    .getString("updateinfo"), ""));
		}
		if (jsonObject.has("versioncode")) {
		    appInfo.setVersionCode(jsonObject.getInt("versioncode"));
		}
		return appInfo;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;

    }

    /**
     * 获取缓存内容点评集合
     */
    public static List<AssetComment> getAssetCacheComments(String url) {
	// Same contract as getAssetComments, but the body is a top-level array and totalCount is read
	// from each entry rather than from the root.
	List<AssetComment> comments = new ArrayList<AssetComment>();
	try {
	    Logger.debug(TAG, "getAssetCacheVote url= " + url);
	    String jsonString = HttpHelper.getText(url);
	    if (jsonString != null) {
		Logger.debug(TAG, "getAssetCacheVote jsonString= " + jsonString);
		if (jsonString.trim().length() != 0) {
		    // A body that is not a JSON array throws here, and the catch returns null.
		    JSONArray array = new JSONArray(jsonString);
		    for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = (JSONObject) array.get(i);
			AssetComment comment = new AssetComment();
			if (jsonObject.has("createtime"))
			    comment
				    .setCreateTime(jsonObject.getString("createtime"));
			if (jsonObject.has("username"))
			    comment.setUsername(jsonObject.getString("username"));
			if (jsonObject.has("textcomments"))
			    comment
				    .setTextComments(jsonObject.getString("textcomments"));
			if (jsonObject.has("id"))
			    comment.setId((long) StringUtil.parseInt(jsonObject
				    .getString("id"), 0));
			if (jsonObject.has("userphoto"))
			    comment.setUserPhoto(StringUtil.orDefault(jsonObject
				    .getString("userphoto"), ""));
			if (jsonObject.has("sex"))
			    comment
				    .setSex(StringUtil.orDefault(jsonObject.getString("sex"),
					    ""));
			if (jsonObject.has("nickname"))
			    comment.setNickname(StringUtil.orDefault(jsonObject
				    .getString("nickname"), ""));
			if (jsonObject.has("userlevel")) {
			    comment.setUserLevel(StringUtil.parseInt(jsonObject
				    .getString("userlevel"), 0));
			}
			if (jsonObject.has("totalCount")) {
			    comment.setTotalCount(StringUtil.parseInt(jsonObject
				    .getString("totalCount"), 0));
			}
			comments.add(comment);
		    }
		}
	    } else {
		comments = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    comments = null;
	}
	return comments;
    }

    /**
     * 获取直播频道列表
     */
    public static List<ChannelGroup> getChannelList(String uri) {
	Logger.debug(TAG, "getKSChannelList url ==" + uri);
	// Null for a null body, a missing "response" key or any exception; an empty list for an empty
	// array; otherwise one ChannelGroup per distinct channel id.
	List<ChannelGroup> channelInfos = new ArrayList<ChannelGroup>();
	try {
	    String jsonString = HttpHelper.getText(uri);
	    if (jsonString != null) {
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray jsonArray = jsonObject.getJSONArray("response");
		if (jsonArray == null) {
		    channelInfos = null;
		} else {
		    if (jsonArray.length() == 0)
			return channelInfos;
		    // 按频道归并节目，频道顺序由比较器决定
		    Map temp = new TreeMap(new ChannelIdComparator());
		    for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject itemObject = jsonArray.getJSONObject(i);
			ChannelProgram channelProgram = new ChannelProgram();
			// The grouping key is the channel id that ChannelProgram.fromJson reads from the item;
			// the object created on the line above is discarded.
			channelProgram = ChannelProgram.fromJson(itemObject);
			// The first item seen for a channel supplies the group's channelid, channelname and
			// programid; later items for that channel only add their program to it.
			if (!temp.containsKey(channelProgram.getChannelId())) {
			    ChannelGroup channelGroup = new ChannelGroup();
			    if (itemObject.has("channelid")) {
				channelGroup.setChannelId(itemObject.getInt("channelid"));
			    }

			    if (itemObject.has("channelname")) {
				channelGroup.setChannelName(itemObject.getString("channelname"));
			    }

			    if (itemObject.has("programid")) {
				channelGroup.setProgramId(itemObject.getLong("programid"));
			    }
			    channelGroup.getPrograms().add(channelProgram);
			    temp.put(channelProgram.getChannelId(), channelGroup);
			} else {
			    ((ChannelGroup) temp.get(channelProgram.getChannelId())).getPrograms().add(channelProgram);
			}
		    }
		    // Groups are emitted in the key order that ChannelIdComparator gives the TreeMap, and
		    // orderId counts up from 1 in that order, so three channels get 1, 2 and 3.
		    Set keys = temp.keySet();
		    int orderId = 0;
		    for (Object object : keys) {
			// Each key is looked up again as Long.valueOf of its text, which relies on the
			// comparator treating that Long as equal to the stored key.
			ChannelGroup _channelGroup = (ChannelGroup) temp.get(Long.valueOf(object
				.toString()));
			_channelGroup.setOrderId(++orderId);
			channelInfos.add(_channelGroup);
		    }
		}
	    } else {
		channelInfos = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // Any failure, including one partway through grouping, discards the groups built so far
	    // and returns null.
	    channelInfos = null;
	}
	return channelInfos;
    }
}
