/*
 * Holds page templates in a static map shared by the whole JVM, keyed by user and system, and as a
 * Runnable wipes the entire map every expireSeconds seconds in an endless loop. CacheManager sets
 * isStart and runs one instance, while PageAuthorizationUtil reads and fills the map.
 */
package com.jd.authcenter.service;

import com.jd.authcenter.domain.auth.PageTemplate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheUtil implements Runnable{
	
	//单位秒
	private int expireSeconds = 1800; 
	
	public CacheUtil(int expireSeconds) {
		this.expireSeconds = expireSeconds;
	}
	
	
	private static ConcurrentHashMap<String, PageTemplate> cacheMap = new ConcurrentHashMap<String, PageTemplate>();
	private static final Log log = LogFactory.getLog(CacheUtil.class);

	public static AtomicBoolean isStart = new AtomicBoolean(false);
	
	public static void putPageTemplate(String username,String systemId,PageTemplate pageTemplate){
		cacheMap.put(getKey(username, systemId), pageTemplate);
	}
	
	/**
	 * The username length prefix keeps pairs apart that would otherwise concatenate alike:
	 * ("ab","c") gives "Key2:abc" while ("a","bc") gives "Key1:abc". A null username becomes
	 * "null", so its length counts as 4.
	 */
	public static String getKey(String username,String systemId){
		return "Key"+String.valueOf(username).length()+":"+username+systemId;
	}
	
	public static void removePageTemplate(String username,String systemId){
		cacheMap.remove(getKey(username, systemId));
	} 
	
	public static PageTemplate getPageTemplateFromCache(String username,String systemId){
		return cacheMap.get(getKey(username, systemId));
	}

	@Override
	public void run() {
		do {
			try {
				if (!isStart.get()) {
					log.info("AuthCenterCacheUtil ->Sleep 1 minute.");
					TimeUnit.SECONDS.sleep(60);
				} else {
					log.info("AuthCenterCacheUtil ->Sleep 30 minute.");
					TimeUnit.SECONDS.sleep(expireSeconds);
					// Clears every entry at once rather than by age, so an entry may live anywhere
					// from zero to expireSeconds seconds.
					cacheMap.clear();
					log.info("AuthCenterCacheUtil ->Clear Cache.");
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop goes on and sleeps again.
				log.error("AuthCenterCacheUtil ->Sleep  exception.", e);
			}
		} while (true);
		
	}
	
	
	
}
