/*
 * Reports a failure while reading a constant from a script, such as an unterminated string or an
 * unparsable date, as one of the fixed Type values plus optional arguments for its text. The
 * message is built on demand from the Type text, and equality and hashing depend on the Type
 * alone, so two instances with the same type but different values are equal.
 */
package com.zoho.deluge.v2.core.exception;

import java.text.MessageFormat;

public class ConstantException extends SuperDelugeException {

	/**
	 * Each constant carries a MessageFormat pattern whose numbered markers are filled from the
	 * exception's values array.
	 */
	public enum Type {
		STRING_SIZE_EXECEEDED("The size of the string is more than {0} characters which is not allowed"), VALUE_TO_STRING_ISSUE("Error while converting to String"), STRING_NOT_TERMINATED(
				"The string is not terminated properly at index {0}"), ILLEGAL_ESCAPE_SEQUENCE_FOUND("The string contanins improper escape sequence at index {0}"), INVALID_DATA_FOUND("Invalid data found constant expression"), UNPARSABLE_DATE_TIME(
						"Error while parsing Date-Time value {0} with format {1}"), UNPARSABLE_DATE("Error while parsing Date value {0} with format {1}"), UNPARSABLE_TIME(
								"Error while parsing Time value {0} with format {1}"), DATE_TIME_FORMAT_ISSUE(
										"Improper Date-Time value is improperly formated. Please follow the application or universal format for Date-Time String"), DATE_FORMAT_ISSUE(
												"Improper Date value is improperly formated. Please follow the application or universal format for Date-Time String"), TIME_FORMAT_ISSUE(
														"Improper Time value is improperly formated. Please follow the application or universal format for Date-Time String"), DATE_TIME_VALUE_CROSSES_VALID_LIMIT("The Date-Time ({0}) Value crossess the allowed limit"), UNSUPPORTED_NUMBER("Unsupported number");

		String text;

		Type(String text) {
			this.text = text;
		}
	}

	Type type;
	Object[] values;
	/**
	 * Kept here instead of being passed to the superclass constructor, so the getCause override
	 * below is what exposes it.
	 */
	Exception cause;

	public ConstantException(Type type) {
		this.type = type;
	}

	public ConstantException(Type type, Object[] values) {
		this(type);
		this.values = values;
	}

	public ConstantException(Exception cause, Type type, Object[] values) {
		this(type, values);
		this.cause = cause;
	}

	/**
	 * Single quotes are doubled first because MessageFormat treats a lone quote as the start of
	 * literal text; doubling makes each one print as a single quote and keeps any marker it
	 * surrounds active.
	 */
	@Override
	public String getMessage() {
		// The text comes from the type, and its {0} and {1} markers take the entries of values in
		// order. values is null unless a constructor with values was used; the markers then stay.
		return MessageFormat.format(type.text.replace("'", "''"), values);
	}

	@Override
	public synchronized Throwable getCause() {
		return cause;
	}

	@Override
	public int hashCode() {
		return type.text.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConstantException) {
			if (((ConstantException) obj).type == type)
				return true;
		}
		return false;
	}
}
