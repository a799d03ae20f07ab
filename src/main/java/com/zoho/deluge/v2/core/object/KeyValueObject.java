/*
 * Both parts are set once by the constructor and only read afterwards. Nothing checks them, so
 * either part may be null.
 */
package com.zoho.deluge.v2.core.object;

/**
 * One key and its value, as a map literal's pair evaluates to before it is inserted.
 */
public class KeyValueObject {

	private final Object key;
	private final Object value;

	public KeyValueObject(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
