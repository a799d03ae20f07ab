/*
 * An unchecked exception that carries an optional value, with a flag that tells a missing value
 * apart from a null one.
 */
package com.zoho.deluge.v2.core.flow;

public class ReturnException extends RuntimeException {
	private Object returnValue;
	private boolean hasReturnValue;
	
	public ReturnException() {
		this.hasReturnValue = false;
	}
	
	public ReturnException(Object returnValue) {
		this.hasReturnValue = true;
		this.returnValue = returnValue;
	}
	
	public Object getReturnValue() {
		return this.returnValue;
	}
	
	public boolean hasReturnValue() {
		return this.hasReturnValue;
	}
}
