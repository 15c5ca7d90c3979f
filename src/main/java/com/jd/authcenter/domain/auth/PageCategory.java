/*
 * One node of a page tree: an optional page function plus child categories, so categories nest to
 * any depth.
 */
package com.jd.authcenter.domain.auth;

import java.util.ArrayList;
import java.util.List;

public class PageCategory {
	private PageFunction pageFunction;
	/**
	 * Starts empty rather than null, so a node built without children can be walked at once; the
	 * setter can still put null here.
	 */
	private List<PageCategory> subPageCategories = new ArrayList<PageCategory>();

	public PageFunction getPageFunction() {
		return pageFunction;
	}

	public void setPageFunction(PageFunction pageFunction) {
		this.pageFunction = pageFunction;
	}

	public List<PageCategory> getSubPageCategories() {
		return subPageCategories;
	}

	public void setSubPageCategories(List<PageCategory> subPageCategories) {
		this.subPageCategories = subPageCategories;
	}
}
