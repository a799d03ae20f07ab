/*
 * Response type returned by RequestEngine.trigger; it declares no members.
 */
package com.zoho.deluge.v2.core.engine.http;

public class HttpResponse {

}
