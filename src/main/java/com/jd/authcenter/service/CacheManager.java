/*
 * Launches the CacheUtil cleaner on a single daemon worker thread, guarded by the shared
 * CacheUtil.isStart flag.
 */
package com.jd.authcenter.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CacheManager {
	
	private static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		}
	});
	
	
	public static void checkStart(int expireSeconds){
		
		// Once the flag is set, later calls do nothing, so only the first caller's expireSeconds
		// sets the clearing interval.
		if (!CacheUtil.isStart.get()) {
			CacheUtil.isStart.set(true);
			singleThreadPool.execute(new CacheUtil(expireSeconds));
		}
		
	}
	
	
}
