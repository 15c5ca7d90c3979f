package com.jd.authcenter.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {
	
	private static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
	
	
	public static void checkStart(int expireSeconds){
		
		if (!CacheUtil.isStart.get()) {
			CacheUtil.isStart.set(true);
			singleThreadPool.execute(new CacheUtil(expireSeconds));
		}
		
	}
	
	
}
