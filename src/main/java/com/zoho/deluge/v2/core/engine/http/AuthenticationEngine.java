/*
 * Looks up named authenticators, each of which writes authentication data into a request's header
 * and query-parameter maps using an options map.
 */
package com.zoho.deluge.v2.core.engine.http;

import java.util.Map;

public interface AuthenticationEngine {

	public static interface Authenticator {
		public void setAuthentication(Map<String, String> headers, Map<String, String> queryParams,
				Map<String, Object> options);
	}

	public boolean hasAuthenticator(String name);

	public Authenticator getAuthentinticator(String name);

	public void validateAuthenticator(String name, Object authObject);

}
