/*
 * Runnable that opens the URL's stream through HttpHelper and reads every response line into a
 * buffer that is never used. It ignores all exceptions, so the request is fire-and-forget.
 */
package com.allavel.common.util;

import com.allavel.common.HttpHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class UrlFetcher implements Runnable {

	final String url;
	
	UrlFetcher(String url) {
		this.url = url;
	}
	
	@Override
	public final void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(HttpHelper.getStream(url)));
			StringBuffer buf = new StringBuffer("");
			String tmp = "";
			while ((tmp = reader.readLine()) != null) {
				buf.append(tmp + "\r\n");
			}
			reader.close();
		} catch (Exception e) {
		}
	}

}
