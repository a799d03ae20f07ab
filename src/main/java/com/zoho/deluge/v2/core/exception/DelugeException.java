/*
 * Unchecked exception that either wraps a message and cause, or records a Type, its arguments and
 * an admin flag beside a wrapped cause.
 */
package com.zoho.deluge.v2.core.exception;

public class DelugeException extends RuntimeException {
	private static final long serialVersionUID = 8429044966694320512L;

	/**
	 * These texts use numbered markers, but getMessage is not overridden here, so type and args
	 * never enter the message.
	 */
	public enum Type {
		INVALID_UNICODE_FOUND("Found invalid unicode '{0}'"), STRING_NOT_TERMINATED("The text value '{0}' is not terminated properly at {1}"), ILLEGAL_ESCAPE_SEQUENCE_FOUND("Impropert escape sequence found in '{0}' at {1}"), DATE_TIME_VALUE_CROSSES_VALID_LIMIT(
				"The Date-Time ({0}) Value crossess the allowed limit"), UNPARSABLE_DATE_TIME("Error while parsing Date-Time value {0} with format {1}"), NUMBER_IS_TOO_LARGE("Number is too large to be convert or perform actions"), ERROR_DURING_OPERATION(
						"Error occured while performing {0} operation on {1} and {2}"), CANNAOT_COMPARE("Cannot compare {0} with {1}"), INCOMPATIBLE_TYPE_CONVERSION("Error while trying to convert '{0}' to {1}");
		String text;

		Type(String text) {
			this.text = text;
		}
	}

	private Type type;
	private Object[] args;
	/**
	 * False unless the second constructor or setAdmin sets it.
	 */
	boolean admin;

	public DelugeException(String message, Exception cause) {
		super(message, cause);
	}

	/**
	 * With super(ex) the message becomes the cause's toString, or null when ex is null.
	 */
	public DelugeException(boolean admin, Exception ex, Type type, Object[] args) {
		super(ex);
		this.admin = admin;
		this.type = type;
		this.args = args;
	}

	public void setAdmin(boolean value) {
		this.admin = value;
	}
}
