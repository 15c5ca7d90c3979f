/*
 * Top of a page tree: the one root category from which all nested categories hang.
 */
package com.jd.authcenter.domain.auth;

public class PageTemplate {
	private PageCategory rootPageCategory;

	public PageCategory getRootPageCategory() {
		return rootPageCategory;
	}

	public void setRootPageCategory(PageCategory rootPageCategory) {
		this.rootPageCategory = rootPageCategory;
	}
}
