/*
 * Exercises PageAuthorizationUtil against a loopback AuthCenterStub loaded from
 * stubs/authcenter-data.json: fetching a template, checking URLs locally and at the server,
 * caching, and a wrong token. Each test first clears the cached template for the fixed user and
 * system and starts a fresh server, which is stopped after the test.
 */
package com.jd.authcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jd.authcenter.domain.auth.PageTemplate;
import com.jd.authcenter.stub.AuthCenterStub;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PageAuthorizationUtilTest {

	static final String USER = "demo_user";
	static final String SYSTEM = "JD_SMS_MAN_001";
	static final String TOKEN = "test-token";

	private HttpServer authCenter;
	private PageAuthorizationUtil pu = new PageAuthorizationUtil();

	/**
	 * Port 0 lets the system pick a free port; the util is pointed at it and given the token the
	 * server checks. CacheClearTest uses this too.
	 */
	static HttpServer startAuthCenter(PageAuthorizationUtil pu) throws IOException {
		HttpServer server = AuthCenterStub.start(0, TOKEN, "stubs/authcenter-data.json");
		pu.setHost_url("http://localhost:" + server.getAddress().getPort());
		pu.setToken(TOKEN);
		return server;
	}

	@Before
	public void setUp() throws IOException {
		// Without this, a template cached by an earlier test could let a fetch pass with no server
		// behind it.
		CacheUtil.removePageTemplate(USER, SYSTEM);
		authCenter = startAuthCenter(pu);
	}

	@After
	public void tearDown() {
		authCenter.stop(0);
	}

	@Test
	public void fetchesTemplateAndValidatesUrlAgainstIt() {
		PageTemplate pageTemplate = pu.getPageTemplate(USER, SYSTEM);

		assertEquals("/index.html", pageTemplate.getRootPageCategory().getPageFunction().getUrl());
		assertTrue(pu.isValidUrk(USER, SYSTEM, "/LEAF.html"));
		assertFalse(pu.isValidUrk(USER, SYSTEM, "/ABSENT.html"));
	}

	@Test
	public void servesTemplateFromCacheUntilRemoved() throws IOException {
		PageTemplate first = pu.getPageTemplate(USER, SYSTEM);
		authCenter.stop(0);
		// The server is down, so getting the same instance proves it came from the cache.
		assertSame(first, pu.getPageTemplate(USER, SYSTEM));
		// "demo_" + "userJD_SMS_MAN_001" joins to the same text as USER + SYSTEM, so null here
		// shows the cache key does not just concatenate user and system.
		assertNull(pu.getPageTemplate("demo_", "user" + SYSTEM));

		authCenter = startAuthCenter(pu);
		CacheUtil.removePageTemplate(USER, SYSTEM);
		// After removal the template must be fetched again, giving a new object.
		PageTemplate fetched = pu.getPageTemplate(USER, SYSTEM);
		assertNotNull(fetched);
		assertNotSame(first, fetched);
	}

	@Test
	public void missingTemplateIsNotCachedAndUrlIsInvalid() {
		// The server answers 403 for a wrong token, so no template is got and the URL check fails.
		pu.setToken("wrong-token");
		assertFalse(pu.isValidUrk(USER, SYSTEM, "/LEAF.html"));

		pu.setToken(TOKEN);
		// A null from the failed fetch must not stay cached, or this fetch with the right token
		// would also give null.
		assertNotNull(pu.getPageTemplate(USER, SYSTEM));
	}

	@Test
	public void checksUrlAtAuthCenter() {
		// These answers come from the server's isValidUrl.html endpoint, not from a locally held
		// template.
		assertTrue(pu.isValidUrkFromAuthCenter(USER, SYSTEM, "/LEAF.html"));
		assertFalse(pu.isValidUrkFromAuthCenter(USER, SYSTEM, "/ABSENT.html"));
	}
}
