/*
 * Shared string constants: the two request paths joined to the service host URL, and the query
 * parameter names and other keys used with the authorization service.
 */
package com.jd.authcenter.service;

public class PageAuthConstant {
	public static final String PAGE_AUTH_ACTION = "/getAuthPageTemplate.html";
	public static final String PAGE_URL_VALIDATION = "/isValidUrl.html";
	
	public static final String ENCODING = "UTF-8";
	
	public static final String USERNAME = "username";
	public static final String SYSTEM_ID = "systemId";
	public static final String PAGE_URL = "url";
	public static final String PAGE_TEMPLATE = "pageTemplate";
	public static final String USER_INFO = "userInfo";
}
