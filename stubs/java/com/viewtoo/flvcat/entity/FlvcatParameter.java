/*
 * Stand-in for the request type of the optional page-parser plug-in (kscat.jar). Only what
 * FlvInfoFetcher calls.
 */
package com.viewtoo.flvcat.entity;

public class FlvcatParameter {
	private int hd;
	private String pageUrl;
	private String sourceCode;

	public void setHd(int hd) {
		this.hd = hd;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
}
