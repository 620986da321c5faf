package com.allavel.vodapp4tv;

/**
 * Addresses used by the film lists, live TV, cloud push and the QR codes. Words in braces are
 * placeholders that each caller replaces.
 */
public final class TwoCodeData {

	public static String appDownloadUrl = ApiUrls.appUrl;
	public static String filmListUrl = ApiUrls.TV + "/filmList.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}";
	/**
	 * start and rows fix the page: the first 20 entries from offset 0.
	 */
	public static String filmAssetsUrl = ApiUrls.TV + "/filmAssets.jsp?filmid={filmid}&start=0&rows=20";
	public static String filmVoteUrl = ApiUrls.TV + "/filmVote.jsp?assetcode={assctcode}&filmid={pdtype}";
	public static String HOT_ASSET_QUERY_URL = ApiUrls.ASSET_SEARCH_URL;
	/**
	 * %3A is the encoded colon, so this narrows the search with the filter assetType:11.
	 */
	public static String assetSearchUrl = ApiUrls.ASSET_SEARCH_URL + "&fq=assetType%3A11";
	public static String defaultUrl = ApiUrls.DEFAULT_URL;
	/**
	 * Asks for the first 10 entries, where MY_PUSH_URL asks for 20.
	 */
	public static String cloudPushUrl = ApiUrls.WEB + "/push/cloudAssets.jsp?login_name={login_name}&start=0&rows=10";
	public static String VIDEO_STATS_URL = "http://api.videonews.example/special?action=vote&videoid={videoid}";
}
