package com.allavel.vodapp4tv;

/**
 * Addresses of the app market and of the user's own cloud pushes. Words in braces are
 * placeholders that each caller replaces.
 */
public final class UrlConfig {

	public static String APP_MARKET_URL = ApiUrls.TV + "/appMarket.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}&start=0&rows=20";
	/**
	 * Both lists ask for the first 20 entries. Changing start or rows here changes the paging for
	 * every caller.
	 */
	public static String MY_PUSH_URL = ApiUrls.WEB + "/push/myPush.jsp?login_name={login_name}&start=0&rows=20";
}
