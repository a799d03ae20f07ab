/*
 * Abstract serializable base for script values: subtypes give their text form and memory size, and
 * the base holds a usage holder plus a plain reference count.
 */
package com.zoho.deluge.v2.core.object.util;

import com.zoho.deluge.v2.core.engine.expression.identifier.UsageHolder;

import java.io.Serializable;

public abstract class DelugeObject implements Serializable {

	private UsageHolder uh;
	int reference = 0;
	
	public abstract String getTextValue();
	
	public void setUsageHolder(UsageHolder uh) {
		if(uh != null) {
			this.uh = uh;
		}else {
			throw new RuntimeException("Unexpected");
		}
	}
	
	public void reference() {
		this.reference ++;
	}
	
	public void dereference() {
		this.reference --;
	}
	
	public abstract Long memSize();
	
	/**
	 * The base version always throws, so a Java value comes only from a subtype that overrides
	 * this.
	 */
	public Object getJavaObject() {
		throw new RuntimeException();
	}
	
}
