/*
 * Base for HTTP engines: it holds the lowercase header names callers may not set and the headers
 * added by default, and it creates requests that share that exclusion set. Subclasses do the
 * sending, the response conversion and the authentication lookup. trigger sends a request and
 * ignores the result. main sends a GET to the first argument, or to a sample URL, and prints the
 * request and the response.
 */
package com.zoho.deluge.v2.core.engine.expression.http;

import com.zoho.deluge.v2.core.engine.expression.http.authentication.Authentication;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;

public abstract class HttpEngine {
	
	/**
	 * Each request from getRequest holds this same set by reference, so a later change here also
	 * filters headers on those requests.
	 */
	public Set<String> excludeHeaders = new HashSet<>();
	public Map<String,String> defaultHeaders = new HashMap<>();
	
	public HttpEngine() {
		excludeHeaders.add("user-agent");
		// The key is lowercase; ApacheHttpEngine adds it only when no header of that name, in any
		// case, is already present.
		defaultHeaders.put("user-agent", "Deluge");
	}
	
	public HttpRequest getRequest(String url,String method) {
		HttpRequest request = new HttpRequest(url, method);
		request.excludeHeaders = excludeHeaders;
		return request;
	}
	
	/**
	 * The object that initiateRequest returns is dropped here and is not closed by this method.
	 */
	public void trigger(HttpRequest request) {
		initiateRequest(request);		
	}	
	
	public abstract HttpResponse getResponse(HttpRequest request) throws IOException;
	
	protected abstract Object initiateRequest(HttpRequest request);
	
	protected abstract Authentication getAuthentication(HttpRequest request);
	
	public static void main(String[] args) throws ClientProtocolException, IOException {
		String url = args.length > 0 ? args[0] : "https://www.api.example/books/v3/organizations";
		String method = "GET";
		HttpEngine e = new ApacheHttpEngine();
		HttpRequest r = e.getRequest(url, method);
		System.out.println(r);
		HttpResponse resp = e.getResponse(r);
		System.out.println(resp);
	}
}
