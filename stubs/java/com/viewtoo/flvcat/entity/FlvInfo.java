/*
 * Stand-in for one media URL found by the optional page-parser plug-in (kscat.jar). Only what
 * FlvInfoFetcher calls.
 */
package com.viewtoo.flvcat.entity;

public class FlvInfo {
	private String flvUrl;

	public String getFlvUrl() {
		return flvUrl;
	}
}
