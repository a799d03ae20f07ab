/*
 * Result of one HTTP call, exposed to the language as a custom object with a status, a converted
 * body and merged headers. getValue and getTextValue give the body; status and headers are reached
 * through two-part paths whose second part is matched ignoring case. getReturnType and
 * getSubFieldReturnType list the possible types ahead of time, matching what getValue and
 * getSubField can return.
 */
package com.zoho.deluge.v2.core.engine.expression.http;

import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.DelugeCustomObject;
import com.zoho.deluge.v2.core.object.DelugeFile;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.collection.TSCollection;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HttpResponse extends DelugeCustomObject {

	int status;
	Object value;
	Map<String, String> headers;

	public HttpResponse() {
	}

	public HttpResponse(int status, Object value, Map<String, String> headers) {
		this.status = status;
		this.value = value;
		this.headers = headers;
	}

	@Override
	public Long memSize() {
		// Reports zero whatever the size of the body.
		return 0L;
	}

	@Override
	public String toString() {
		return status + "  ::  " + value + " :: " + headers;
	}

	@Override
	public String getTextValue() {
		// A missing body yields the text "null".
		return value != null ? value.toString() : "null";
	}

	/**
	 * Example: {"resp", "Status"} returns the status as a number. Any other path length or name
	 * throws a RuntimeException here, while getSubFieldReturnType throws a VariableException for
	 * the same path.
	 */
	public Object getSubField(String[] path) {
		if(path.length==2) {
			if("status".equalsIgnoreCase(path[1]))
				return DelugeNumber.getValueFromJavaObject(status);
			else if("headers".equalsIgnoreCase(path[1]))
				return new TSCollection(headers);
		}
		throw new RuntimeException();
	}

	@Override
	public Object getValue() {
		return value;
	}
	
	/**
	 * The three body types ApacheHttpEngine.getResponse can produce; a new set is built on each
	 * call.
	 */
	public static Set<Class<?>> getReturnType() {
		Set<Class<?>> returnType = new HashSet<>();
		returnType.add(DelugeText.class);
		returnType.add(TSCollection.class);
		returnType.add(DelugeFile.class);
		return returnType;
	}

	/**
	 * Mirrors getSubField: "status" maps to DelugeNumber and "headers" to TSCollection, compared
	 * ignoring case.
	 */
	public static Set<Class<?>> getSubFieldReturnType(String[] path) {
		if(path.length==2) {
			Set<Class<?>> returnType = new HashSet<>();
			if("status".equalsIgnoreCase(path[1]))
				returnType.add(DelugeNumber.class);
			else if("headers".equalsIgnoreCase(path[1]))
				returnType.add(TSCollection.class);
			else
				throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
			return returnType;
		}
		throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
	}
}
