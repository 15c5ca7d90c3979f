/*
 * Stand-in for the JD auth center server, which can't be had here: for the tests and the demo only.
 * Answers /getAuthPageTemplate.html and /isValidUrl.html from the templates of a JSON data file
 * keyed by user and system. Arguments: port, token, data file.
 */
package com.jd.authcenter.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;

public class AuthCenterStub implements HttpHandler {

	private final String tokenMd5;
	private final JSONObject templates;

	private AuthCenterStub(String tokenMd5, JSONObject templates) {
		this.tokenMd5 = tokenMd5;
		this.templates = templates;
	}

	public static HttpServer start(int port, String token, String dataFile) throws IOException {
		String data = new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new AuthCenterStub(DigestUtils.md5Hex(token), JSONObject.fromObject(data)));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Auth center stand-in on http://localhost:" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		JSONObject systems = templates.optJSONObject(String.valueOf(params.get("username")));
		JSONObject template = systems == null ? null : systems.optJSONObject(String.valueOf(params.get("systemId")));
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String body;
		if (!tokenMd5.equals(params.get("token"))) {
			status = 403;
			body = "wrong token";
		} else if (template == null) {
			status = 404;
			body = "no template";
		} else if ("/getAuthPageTemplate.html".equals(path)) {
			body = template.toString();
		} else if ("/isValidUrl.html".equals(path)) {
			body = String.valueOf(hasUrl(template.optJSONObject("rootPageCategory"), params.get("url")));
		} else {
			status = 404;
			body = "no such page";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static boolean hasUrl(JSONObject pageCategory, String url) {
		if (pageCategory == null) {
			return false;
		}
		JSONObject pageFunction = pageCategory.optJSONObject("pageFunction");
		if (pageFunction != null && pageFunction.optString("url").equals(url)) {
			return true;
		}
		JSONArray subPageCategories = pageCategory.optJSONArray("subPageCategories");
		for (int i = 0; subPageCategories != null && i < subPageCategories.size(); i++) {
			if (hasUrl(subPageCategories.getJSONObject(i), url)) {
				return true;
			}
		}
		return false;
	}
}
