/*
 * Builds a page template straight from a JSON string, with no server, and checks UrlValidator's
 * search of its category tree.
 */
package com.jd.authcenter.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.authcenter.common.utils.JsonUtil;
import com.jd.authcenter.domain.auth.PageCategory;
import com.jd.authcenter.domain.auth.PageTemplate;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UrlValidatorTest {

	@Test
	public void findsNestedUrlInTemplateFromJson() {
		// The map tells json-lib to build each subPageCategories element as a PageCategory.
		Map classMap = new HashMap();
		classMap.put("subPageCategories", PageCategory.class);
		// /LEAF.html lies two levels down under a category with no pageFunction, so a match needs
		// the search to go past a node whose pageFunction is null.
		PageTemplate pageTemplate = JsonUtil.getObject("{\"rootPageCategory\":{\"subPageCategories\":["
				+ "{\"pageFunction\":{\"url\":\"/A.html\"},\"subPageCategories\":[{\"pageFunction\":{\"url\":\"/B.html\"}}]},"
				+ "{\"subPageCategories\":[{\"pageFunction\":{\"url\":\"/LEAF.html\"}}]}]}}",
				PageTemplate.class, true, classMap);

		assertTrue(UrlValidator.isValidUrl(pageTemplate, "/LEAF.html"));
		assertFalse(UrlValidator.isValidUrl(pageTemplate, "/ABSENT.html"));
		// A blank URL and a null template must both give false.
		assertFalse(UrlValidator.isValidUrl(pageTemplate, " "));
		assertFalse(UrlValidator.isValidUrl(null, "/LEAF.html"));
	}
}
