/*
 * Mutable description of one outgoing call: a URL with query parameters, a method, headers, a
 * form, raw text or file body, and an authentication name. Engines read the package-private fields
 * directly. excludeHeaders is shared with the engine when the request comes from
 * HttpEngine.getRequest.
 */
package com.zoho.deluge.v2.core.engine.expression.http;

import com.zoho.deluge.v2.core.object.DelugeFile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URIBuilder;

public class HttpRequest{
	URIBuilder uriBuilder;
	String method;
	String charSet;
	
	/**
	 * Several values for one name are stored as a single entry joined by ", ".
	 */
	Map<String,String> headers = new HashMap<>();
	Map<String,Object> formData;
	String raw;
	DelugeFile binary;
	String authenticationName;
	
	/**
	 * Stays null when a constructor is called directly; in that case addHeaders filters nothing.
	 */
	public Set<String> excludeHeaders;
	
	public HttpRequest() {
		this.uriBuilder = new URIBuilder();
	}
	
	public HttpRequest(String url) {
		try {
			this.uriBuilder = new URIBuilder(url);
		} catch (URISyntaxException ex) {
			throw new RuntimeException();
		}
	}
	
	public HttpRequest(String url, String method) {
		this(url);		
		this.method = method;
	}
	
	public URI getURI() {
		try {
			return uriBuilder.build();
		} catch (URISyntaxException ex) {
			throw new RuntimeException();
		}		
	}
	
	public void addParams(Map<String,String> params) {
		// Each pair is appended, not replaced, so adding a=1 twice gives ?a=1&a=1.
		params.entrySet().stream().forEach(entry->addParams(entry.getKey(),entry.getValue()));
	}
	
	public void addParams(String key, String value) {
		// The builder URL-encodes key and value when the URI is built.
		uriBuilder.addParameter(key,value);
	}
	
	public void addHeaders(Map<String,String> headers) {
		for(Map.Entry<String,String> each : headers.entrySet()) {
			addHeaders(each.getKey(), each.getValue());
		}
	}
	
	public void addHeaders(String key, String value) {
		// The exclusion check lowercases the key, but the duplicate check is exact, so "Accept"
		// and "accept" are kept as separate entries.
		if(excludeHeaders==null||(!excludeHeaders.contains(key.toLowerCase()))) {
			if(headers.containsKey(key)) {
				value = headers.get(key)+", "+value;
				headers.put(key, value);
			}
			else
				headers.put(key, value);
		}
	}
	
	public void setBody(Map<String,Object> formData) {
		for(Map.Entry<String,Object> eachData : formData.entrySet()) {
			addFormData(eachData.getKey(),eachData.getValue());
		}
	}
	
	public void addFormData(String key, Object value) {
		// Form data is refused once a raw or binary body has been set through setBody.
		if(raw!=null||binary!=null)
			throw new RuntimeException();
		if(formData==null)
			formData = new HashMap<>();
		formData.put(key, value);
	}
	
	public void setBody(String raw) {		
		this.raw = raw;
	}
	
	public void setBody(DelugeFile binary) {
		this.binary = binary;
		// The content type is looked up from the file extension; an unknown extension adds no
		// header.
		String contentType = HttpUtil.getContentTypeForExtension(this.binary.getExtension());
		if(contentType!=null) {
			// Only the exact lowercase key is checked, and an existing entry under that key is
			// left unchanged.
			if(!headers.containsKey("content-type"))
				headers.put("content-type", contentType);
		}
	}
	
	public void setAuthenticationName(String authenticationName) {
		this.authenticationName = authenticationName;
	}
	
	public String getAuthenticationName() {
		return this.authenticationName;
	}
}
