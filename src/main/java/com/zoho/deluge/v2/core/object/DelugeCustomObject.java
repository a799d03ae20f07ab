/*
 * An abstract DelugeObject whose subclasses expose an underlying value through getValue.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.object.util.DelugeObject;

public abstract class DelugeCustomObject extends DelugeObject {
	
	public abstract Object getValue();
}
