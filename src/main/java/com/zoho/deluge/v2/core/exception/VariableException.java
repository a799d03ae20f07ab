/*
 * Reports a missing variable, a missing variable path, or a variable that cannot be updated, with
 * equality and hashing by Type alone.
 */
package com.zoho.deluge.v2.core.exception;

public class VariableException extends SuperDelugeException {


	public enum Type {
		VARIABLE_DOES_NOT_EXIST("Variable does not exist"), VARIABLE_PATH_DOES_NOT_EXIST("Variable path does not exist"), VARIABLE_CANNOT_BE_UPDATED("Variable cannot be updated");

		String text;

		Type(String text) {
			this.text = text;
		}
	}

	/**
	 * Public and final, so callers can read the kind of failure directly.
	 */
	public final Type t;
	Object[] values;
	Exception cause;

	public VariableException(Type type) {
		this.t = type;
	}

	public VariableException(Type type, Object[] values) {
		this(type);
		this.values = values;
	}

	public VariableException(Exception cause, Type type, Object[] values) {
		this(type, values);
		this.cause = cause;
	}

	@Override
	public String getMessage() {
		// None of the texts hold a format specifier, so the message is always the Type text and
		// values do not appear in it.
		return String.format(t.text, values);
	}

	@Override
	public synchronized Throwable getCause() {
		return this.cause;
	}

	@Override
	public int hashCode() {
		return t.text.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return ((obj instanceof VariableException) && ((VariableException) obj).t.equals(t));
	}
}
