/*
 * Implements RequestEngine by accepting a request's method, URL, query parameters, headers, body
 * and response options.
 */
package com.zoho.deluge.v2.core.engine.http.builtin;

import com.zoho.deluge.v2.core.engine.http.HttpResponse;
import com.zoho.deluge.v2.core.engine.http.RequestEngine;

import java.util.Map;

public class BuiltinRequestEngine implements RequestEngine {

	@Override
	public HttpResponse trigger(Method method, String url, Map<Object, Object> queryParameters, Map<String, String> headers, BodyType type, Object body,
			Boolean isDetailed, String connectionName, ResponseType responseType) {
		// Every call returns null, whatever the arguments.
		return null;
	}

}
