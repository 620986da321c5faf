/*
 * Holds the backend service addresses as static strings, grouped by feature. Three base roots are
 * joined with paths, and callers fill the placeholders and adjust the paging before they send a
 * request. Most fields are plain statics, not constants, so they are set in declaration order when
 * the class first loads.
 */
package com.allavel.vodapp4tv;

/**
 * Addresses of the backend services. Words in braces are placeholders that each caller replaces
 * (CommonUtil.replaceAllLiteral); the Solr selects already carry their query string, so callers
 * append "&amp;fq=..." and rewrite "start=0", "rows=20" and "sortrate" in place.
 */
public final class ApiUrls {

	/**
	 * These three roots are compile-time constants, so every later field that concatenates them is
	 * built from fixed text.
	 */
	static final String WEB = "http://w.video-host.example/webservice";
	static final String TV = "http://w.tvservice.example/webservice/tv";
	static final String SOLR = "http://solr.video-host.example/solr";

	// 资源检索 (Solr)
	public static String ASSET_SEARCH_URL = SOLR + "/asset/select?q=*%3A*&sort=sortrate+desc&start=0&rows=20";
	/**
	 * ASSET_SEARCH_URL is not a constant, so this field must be declared after it; placed earlier,
	 * the concatenation would read null. The result ends in "rows=20&fq=assetType%3A11".
	 */
	public static String BASE_URL = ASSET_SEARCH_URL + "&fq=assetType%3A11";
	/**
	 * Same query as SEARCH_URL except that it sorts by sortrate instead of clickTotal.
	 */
	public static String searchUrl = SOLR + "/asset/select?q={query}&sort=sortrate+desc&start=0&rows=20";
	public static String SEARCH_URL = SOLR + "/asset/select?q={query}&sort=clickTotal+desc&start=0&rows=20";
	/**
	 * {query} appears twice, so both occurrences must be replaced; replacing only the first would
	 * leave a literal placeholder in the second clause.
	 */
	public static String personnerUrlTemplate = SOLR + "/asset/select?q=personnel1%3A{query}+OR+personnel2%3A{query}&sort=year+desc&start=0&rows=20";
	/**
	 * Carries its own fq filters and a {agelimit} placeholder instead of {query}.
	 */
	public static String AGE_FILTER_URL_TEMPLATE = SOLR + "/asset/select?q=*%3A*&fq=assetType%3A15&fq=agelimit%3A{agelimit}&sort=sortrate+desc&start=0&rows=20";
	/**
	 * Has no sort, start or rows parameters, so rewriting "start=0" in place has nothing to change
	 * here.
	 */
	public static String PLAY_ITEM_QUERY_URL = SOLR + "/item/select?q=*%3A*";
	public static String CHILDREN_SONG_URL = SOLR + "/childsong/select?q=type%3A31&sort=createtime+desc&start=0&rows=20";
	public static String CHILDREN_SONG_ALT_URL = SOLR + "/childsong/select?q=type%3A32&sort=createtime+desc&start=0&rows=20";
	public static String CARTOON_URL = SOLR + "/childsong/select?q=type%3A34&sort=createtime+desc&start=0&rows=20";
	public static String MUSIC_URL = SOLR + "/childsong/select?q=type%3A35&sort=createtime+desc&start=0&rows=20";

	// 资源详情、播放地址
	public static String ASSET_DETAIL_URL = WEB + "/tv/assetDetail.jsp?assettype={assettype}&assetid={assetid}&priority={priority}&sourcecode={sourcecode}";
	/**
	 * Ends at "assetid=" with no placeholders, so callers append the id straight after it.
	 */
	public static String singleAssetServicePrefix = WEB + "/tv/assetDetail.jsp?assetid=";
	public static String PLAY_URLS_URL = WEB + "/tv/playurls.jsp?assettype={assettype}&assetid={assetid}&itemid={itemid}&priority={priority}&sourcecode={sourcecode}";
	public static String RELATED_ASSETS_URL = WEB + "/tv/relatedAssets.jsp?assettype={assettype}&assetid={assetid}";
	public static String FLV_INFO_URL = "http://service.media.example/webservice/flvinfo.jsp?partner={partner}&packagename={packagename}&hd={hd}&sourceUrl={sourceUrl}&key={key}";
	public static String assetRequestUrl = WEB + "/tv/assetRequest.jsp?assettype={assettype}&assetid={assetid}&itemid={itemid}&platform={platform}&appcode={appcode}&type={type}&username={username}&deviceid={deviceid}&mac={mac}";
	public static String ASSET_COMMENT_URL = WEB + "/tv/assetComments.jsp?assetid={assetid}&assettype={assettype}&itemid={itemid}&start=0&rows=20";
	/**
	 * Same endpoint as ASSET_COMMENT_URL, but it adds cache=1, asks for 5 rows and has no type or
	 * item placeholders.
	 */
	public static String assetDetailUrl = WEB + "/tv/assetComments.jsp?assetid={assetid}&cache=1&start=0&rows=5";
	/**
	 * Has a fixed query and no placeholders, like favoriteUrl.
	 */
	public static String VOTE_URL = WEB + "/tv/vote.jsp?client=tv";
	public static String TWO_CODE_URL = WEB + "/mobile/asset.jsp?assettype={assettype}&assetid={assetid}&showtime={showtime}&idx={idx}";

	// 排行
	public static String rankingMovie1 = WEB + "/tv/ranking.jsp?assettype=10&origintype=1";
	/**
	 * The ranking addresses differ only in their assettype and origintype values, and the last
	 * five carry no origintype.
	 */
	public static String rankingMovie2 = WEB + "/tv/ranking.jsp?assettype=10&origintype=3";
	public static String rankingSeries1 = WEB + "/tv/ranking.jsp?assettype=11&origintype=1";
	public static String rankingSeries2 = WEB + "/tv/ranking.jsp?assettype=11&origintype=3";
	public static String rankingVariety = WEB + "/tv/ranking.jsp?assettype=12";
	public static String rankingCartoon = WEB + "/tv/ranking.jsp?assettype=13";
	public static String rankingDocumentary = WEB + "/tv/ranking.jsp?assettype=16";

	// 首页、频道、片单
	public static String filmListUrl = TV + "/filmList.jsp?start=0&rows=6";
	/**
	 * The first five addresses in this group use the TV root, and the last three use the WEB root.
	 */
	public static String POSTER_MAP_URL = TV + "/channelPosters.jsp";
	public static String DEFAULT_URL = TV + "/liveChannels.jsp";
	public static String mvProgramListUrl = TV + "/mvList.jsp?begintime={begintime}";
	/**
	 * Identical text to mvProgramListUrl, including the {begintime} placeholder.
	 */
	public static String mvListUrl = TV + "/mvList.jsp?begintime={begintime}";
	/**
	 * These three templates share the same packageName, partner and versionCode placeholders.
	 */
	public static String WALLPAPER_URL = TV + "/wallpaper.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";
	public static String SEARCH_KEYWORDS_URL = WEB + "/tv/searchKeywords.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";
	public static String POST_MESSAGE_URL = WEB + "/tv/postMessage.jsp?packageName={packageName}&partner={partner}&versionCode={versionCode}";

	// 专题视频点赞
	public static String VIDEO_URL = "http://w.vodservice.example/special?action=vote&videoid={videoid}";
	/**
	 * Same path and placeholder as VIDEO_URL on a different host.
	 */
	public static String voteUrl = "http://w.vodsite.example/special?action=vote&videoid={videoid}";

	// 用户、设备
	public static String userServiceUrl = WEB + "/user/userService.jsp";
	public static String bindMachineUrl = WEB + "/user/bind.jsp?usercode={usercode}&token={token}&key={key}";
	public static String LOGIN_STATE_URL = WEB + "/user/loginState.jsp?usercode={usercode}&token={token}&key={key}";
	/**
	 * This address points at unbind.jsp and takes the same three placeholders as the bind and
	 * login-state addresses.
	 */
	public static String USER_STATUS_URL = WEB + "/user/unbind.jsp?usercode={usercode}&token={token}&key={key}";
	public static String VIP_USERS_URL = WEB + "/user/vipUsers.jsp?token={token}&key={key}";
	public static String USER_NOTIFY_URL = WEB + "/user/notify.jsp?packageName={packageName}&usercode={usercode}&deviceId={deviceId}&mac={mac}";
	public static String favoriteUrl = WEB + "/user/favorite.jsp?client=tv";
	public static String APP_ACTIVE_URL = WEB + "/app/active.jsp?packageName={packageName}&partner={partner}&deviceId={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&token={token}&uuid={uuid}&mac={mac}";
	/**
	 * Same parameters as APP_ACTIVE_URL, except that {token} is dropped and {appversion} is added.
	 */
	public static String APP_USE_URL = WEB + "/app/use.jsp?packageName={packageName}&partner={partner}&deviceId={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&uuid={uuid}&mac={mac}&appversion={appversion}";
	/**
	 * The placeholders are spelled {username} and {deviceid} here, but {deviceId} in the app
	 * addresses, and literal replacement must use each template's exact spelling.
	 */
	public static String PUSH_URL = WEB + "/push/pull.jsp?username={username}&deviceid={deviceid}&uuid={uuid}&mac={mac}&token={token}";

	// 关于
	public static String serviceConfigUrl = WEB + "/tv/serviceConfig.jsp";
	public static String serverUrl = WEB + "/tv/serverTime.jsp?packageName={packageName}";
	public static String complainUrl = WEB + "/tv/complain.jsp";
	public static String appUrl = "http://w.video-host.example/media/vodapp4tv.apk";
	/**
	 * These three copy appUrl's value when the class loads; assigning appUrl later does not change
	 * them.
	 */
	public static String downloadUrl = appUrl;
	public static String DOWNLOAD_URL = appUrl;
	public static String defaultQrUrl = appUrl;

	// 本地存储名
	public static String PREFS_NAME = "com.allavel.vodapp4tv.download";
	public static String VOTE_PREFS_NAME = "com.allavel.vodapp4tv.vote";
	/**
	 * Copies VOTE_PREFS_NAME at load time, so both names refer to one preferences file.
	 */
	public static String VOTE_COOKIE_PREFS = VOTE_PREFS_NAME;
}
