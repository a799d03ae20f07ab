/*
 * Supplies header, query and form-field string maps for a request, plus a refresh hook.
 */
package com.zoho.deluge.v2.core.engine.expression.http.authentication;

import java.util.Map;

public interface Authentication {
	
	Map<String,String> getHeaderParams();

	Map<String,String> getQueryParams();

	Map<String,String> getFormData();
	
	void refreshAuthentication();
	
}
