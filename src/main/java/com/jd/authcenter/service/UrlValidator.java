/*
 * Decides whether a URL appears in a page template by a depth-first walk of its PageCategory tree.
 * It matches the URL exactly against each node's PageFunction URL and stops at the first match.
 */
package com.jd.authcenter.service;

import com.jd.authcenter.domain.auth.PageCategory;
import com.jd.authcenter.domain.auth.PageFunction;
import com.jd.authcenter.domain.auth.PageTemplate;

import java.util.List;

public class UrlValidator {
	public static boolean isValidUrl(
			PageTemplate pageTemplate,String url){
		/**
		 * 1. url 不能为空
		 * 2. PageTemplate 不能为空
		 * 3. 遍历pageTemplate 中页面节点
		 *    3.1pageFunction 不能为空
		 * 4. 遍历PageCategory节点， 存在url等即为true
		 */
		if(null == url || 0==url.trim().length()){
			return false;
		}
		
		if(null == pageTemplate){
			return false;
		}
		
		PageCategory rootPageCategory = pageTemplate.getRootPageCategory();
		
		return findUrlInPageCategory(rootPageCategory,url);
	}
	
	private static boolean findUrlInPageCategory(PageCategory pageCategory,String url){
		boolean flag = isURLInCurrentNode(pageCategory, url);
		
		if(flag){
			return true;
		}
		// isURLInCurrentNode already returns false for a null node, so this check only stops the
		// walk before it reads children.
		if(null == pageCategory){
			return false;
		}
		List<PageCategory> pageCategories = 
						pageCategory.getSubPageCategories();
		// Example: a root with no function and one child whose URL is "/a.html" fails at the root,
		// then the child matches and the loop breaks with true.
		for(PageCategory subPageCategory:pageCategories){
			flag = findUrlInPageCategory(subPageCategory,url);
			if(flag){
				break;
			}
		}
		
		return flag;
	}
	
	private static boolean isURLInCurrentNode(PageCategory pageCategory,String url){
		
		if(null == pageCategory){
			return false;
		}
		
		PageFunction pageFunction = pageCategory.getPageFunction();
		if(null == pageFunction){
			return false;
		}
		
		if(null == pageFunction.getUrl() || 
				0==pageFunction.getUrl().trim().length()){
			return false;
		}
		
		// Case-sensitive match with no trimming, so " /a.html" does not match "/a.html" even
		// though the blank checks trim.
		if(url.equals(pageFunction.getUrl())){
			return true;
		}
		
		return false;

	}
}
