/*
 * Checks that a cached page template disappears without being removed by hand: one fetch through a
 * local AuthCenterStub fills the cache, then the test polls until the entry is gone.
 */
package com.jd.authcenter.service;

import static com.jd.authcenter.service.PageAuthorizationUtilTest.SYSTEM;
import static com.jd.authcenter.service.PageAuthorizationUtilTest.USER;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

// The clearing thread starts once per JVM; surefire runs each test class in a JVM of its own.
public class CacheClearTest {

	@Test
	public void clearingThreadEmptiesCacheAfterExpireSeconds() throws Exception {
		PageAuthorizationUtil pu = new PageAuthorizationUtil();
		pu.setExpireSeconds(3);
		HttpServer authCenter = PageAuthorizationUtilTest.startAuthCenter(pu);
		try {
			pu.getPageTemplate(USER, SYSTEM);
		} finally {
			authCenter.stop(0);
		}
		assertNotNull(CacheUtil.getPageTemplateFromCache(USER, SYSTEM));

		// Polls every 100 ms for up to 10 seconds, well past the 3-second setting, so a late
		// clearing run still passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (null != CacheUtil.getPageTemplateFromCache(USER, SYSTEM) && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertNull(CacheUtil.getPageTemplateFromCache(USER, SYSTEM));
	}
}
