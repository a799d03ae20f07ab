/*
 * Declares the one call an HTTP engine must provide. The three nested enums type the method, body
 * kind and response kind that trigger takes.
 */
package com.zoho.deluge.v2.core.engine.http;

import java.util.Map;

/**
 * Sends one HTTP request described by its parts and hands back the answer.
 */
public interface RequestEngine {

	public enum Method {}

	public enum BodyType {}

	public enum ResponseType {}

	public HttpResponse trigger(Method method, String url, Map<Object, Object> queryParameters, Map<String, String> headers, BodyType type, Object body,
			Boolean isDetailed, String connectionName, ResponseType responseType);

}
