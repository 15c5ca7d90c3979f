/*
 * Turns a JSON string into an instance of clazz through json-lib; classMap names the element class
 * of nested lists, and null input gives null.
 */
package com.jd.authcenter.common.utils;

import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class JsonUtil {
	public static <T> T getObject(String json,Class<T> clazz,boolean ignoreDefaultExcludes,Map classMap){
		if(null == json){
			return null;
		}
		JsonConfig jsonConfig = new JsonConfig();
		jsonConfig.setRootClass(clazz);
		jsonConfig.setClassMap(classMap);
		jsonConfig.setIgnoreDefaultExcludes(ignoreDefaultExcludes);
		return clazz.cast(JSONObject.toBean(JSONObject.fromObject(json), jsonConfig));
	}
}
