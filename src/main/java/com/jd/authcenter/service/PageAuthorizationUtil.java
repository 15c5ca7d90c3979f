/*
 * Client for a remote authorization service: it fetches a user's page template over HTTP GET,
 * caches it through CacheUtil, and checks page URLs either locally against the cached template via
 * UrlValidator or remotely on each request. Both remote calls join the host URL to a path from
 * PageAuthConstant, send username, systemId and an MD5 digest of the token as query parameters,
 * and go through sendGetMessage. host_url must be set before any remote call. The first
 * getPageTemplate call starts the cache cleaner with this instance's expireSeconds.
 */
package com.jd.authcenter.service;

import com.jd.authcenter.common.utils.JsonUtil;
import com.jd.authcenter.common.utils.MD5Util;
import com.jd.authcenter.domain.auth.PageCategory;
import com.jd.authcenter.domain.auth.PageTemplate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageAuthorizationUtil {
	
	private static final Log log = LogFactory.getLog(PageAuthorizationUtil.class);
	
	private static final int HTTP_SUCCESS = 200;
    
	private String host_url;
	private String token;
	private String systemID;

	//单位秒
	private int expireSeconds = 1800; 

	
	public  PageTemplate getPageTemplate(String username,String systemId){
		// Called on every lookup, but only the first call in the JVM starts the cleaner, so later
		// changes to expireSeconds do not change the interval.
		CacheManager.checkStart(expireSeconds);
		PageTemplate pageTemplate = CacheUtil.getPageTemplateFromCache(username, systemId);
		if(null == pageTemplate){
			pageTemplate = getPageTemplateFromAuthCenter(username,systemId);
			// A null result is left out of the cache, where ConcurrentHashMap would reject it with
			// a NullPointerException, so the next call asks the service again.
			if(null != pageTemplate)
				CacheUtil.putPageTemplate(username, systemId, pageTemplate);
		}
		return pageTemplate;
	}
	
	private PageTemplate getPageTemplateFromAuthCenter(String username,String systemId){
		log.debug("Enter PageAuthorizationUtil.getPageTemplate("+username+","+systemId+")");
		
		String url = host_url + PageAuthConstant.PAGE_AUTH_ACTION;
        NameValuePair[] parameters =new NameValuePair[3];
        for(int i = 0; i < parameters.length; i++){
        	parameters[i] = new NameValuePair();
        }
        parameters[0].setName(PageAuthConstant.USERNAME);
		parameters[0].setValue(username);
		parameters[1].setName(PageAuthConstant.SYSTEM_ID);
		parameters[1].setValue(systemId);
		parameters[2].setName("token");
		// Sends the MD5 hex digest of the token rather than the token itself, and an empty value
		// when no token is set.
		if(token!=null){
			parameters[2].setValue(MD5Util.md5Hex(token));
		}else{
			parameters[2].setValue("");
		}

		String responseMessage = null;
		
		try {
			// On an IOException, or on a non-200 status, responseMessage stays null and is still
			// handed to the JSON parse below.
			responseMessage = sendGetMessage(url, parameters);
		} catch (IOException e) {
			log.error("<------Request PageTemplate failed ："+
				PageAuthConstant.USERNAME+" :"+username+" "+PageAuthConstant.SYSTEM_ID+" :"+systemId
				+"------>");
			e.printStackTrace();
		} 
		
		log.debug("ResponseMessage : "+responseMessage);
		
		 // Tells JsonUtil which class to use for the subPageCategories property, which
		 // UrlValidator later walks as a List of PageCategory.
		 Map classMap = new HashMap();
	     classMap.put("subPageCategories", PageCategory.class);
		
		PageTemplate pageTemplate =
				JsonUtil.getObject(responseMessage, PageTemplate.class, true,classMap);
		
		log.debug("PageTemplate : "+pageTemplate);
		
		log.debug("Finish PageAuthorizationUtil.getPageTemplate("+username+","+systemId+")");
		
		
		return pageTemplate;
	}
	
	/**
	 * Returns the response body for status 200 and null for any other status. A new HttpClient is
	 * made per call, and the connection is released in finally whether or not the request throws.
	 */
	protected String sendGetMessage(String url,NameValuePair[] params) 
			throws HttpException,IOException{
		   
		String responseMessage = null;
		   
		   HttpClient httpClient = new HttpClient();
	       GetMethod getMethod = new GetMethod(url);   
	       try{
		        getMethod.setRequestHeader("content-type",
		        		"application/x-www-form-urlencoded;charset=UTF-8");  
		        /**
		         * 加入参数
		         */
		        getMethod.setQueryString(params);
		   
		        httpClient.executeMethod(getMethod);  
		       
		       int statusCode = getMethod.getStatusCode();
		       if(HTTP_SUCCESS == statusCode){
		    	   responseMessage = getMethod.getResponseBodyAsString();
		       }else{
		    	   log.error("HTTP请求失败，Status Code:"+statusCode);
		    	   return responseMessage;
		       }
		       
	       }finally{
	    	   getMethod.releaseConnection();
	       }
	       
	       return responseMessage;
	   }
	
	public boolean isValidUrk(String username,
			String systemId,String url){
		// Uses the cached template, so a URL is checked against permissions as they were when the
		// entry was loaded, up to one clearing interval old.
		PageTemplate pageTemplate = getPageTemplate(username,systemId);
		
		// true 该url合法
		return UrlValidator.isValidUrl(pageTemplate, url);
	}
	
	public boolean isValidUrkFromAuthCenter(String username,
			String systemId,String pageUrl){
		
		log.debug("Enter PageAuthorizationUtil.getPageTemplate("
					+username+","+systemId+","+pageUrl+")");
		
		String url = host_url + PageAuthConstant.PAGE_URL_VALIDATION;
        NameValuePair[] parameters = new NameValuePair[4];
        for(int i = 0; i < parameters.length; i++){
        	parameters[i] = new NameValuePair();
        }
        parameters[0].setName(PageAuthConstant.USERNAME);
		parameters[0].setValue(username);
		parameters[1].setName(PageAuthConstant.SYSTEM_ID);
		parameters[1].setValue(systemId);
		parameters[2].setName(PageAuthConstant.PAGE_URL);
		parameters[2].setValue(pageUrl);
		parameters[3].setName("token");
		if(token!=null){
			parameters[3].setValue(MD5Util.md5Hex(token));
		}else{
			parameters[3].setValue("");
		}
		
		String responseMessage = null;
		boolean isValidUrl = false;
		
		try {
			responseMessage = sendGetMessage(url, parameters);
		} catch (IOException e) {
			log.error("<------URL Validation failed："+
				PageAuthConstant.USERNAME+" :"+username+" "+PageAuthConstant.SYSTEM_ID+" :"+systemId+" "+PageAuthConstant.PAGE_URL+" :"+pageUrl
				+"------>");
			e.printStackTrace();
		} 
		log.debug("ResponseMessage : "+responseMessage);
		
        // Only a body equal to "true", ignoring case, grants access; null, an error status or any
        // other text gives false.
        if("true".equalsIgnoreCase(responseMessage))
        	isValidUrl=true;
		return isValidUrl;
	}
	

	public String getHost_url() {
		return host_url;
	}

	public void setHost_url(String host_url) {
		this.host_url = host_url;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	
	
	public int getExpireSeconds() {
		return expireSeconds;
	}

	public void setExpireSeconds(int expireSeconds) {
		this.expireSeconds = expireSeconds;
	}

	public static void main(String[] args) {
		PageAuthorizationUtil pu = new PageAuthorizationUtil();
		pu.setHost_url(System.getProperty("authcenter.url", "http://authcenter.example"));
		pu.setToken("YOUR_TOKEN_HERE");
		// The second call with the same pair is served from the cache when the first returned a
		// template.
		pu.getPageTemplate("demo_user", "JD_SMS_MAN_001");
		pu.getPageTemplate("demo_user", "JD_SMS_MAN_001");
		System.out.println(pu.isValidUrk("demo_user", "JD_SMS_MAN_001", "/LEAF.html"));
		}
}
