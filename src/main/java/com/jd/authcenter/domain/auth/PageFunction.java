/*
 * Holds the URL of one page entry in the category tree.
 */
package com.jd.authcenter.domain.auth;

public class PageFunction {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
