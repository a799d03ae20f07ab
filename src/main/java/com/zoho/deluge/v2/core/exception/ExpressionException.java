/*
 * Reports a failure while validating or evaluating an expression, such as division by zero or a
 * missing function, as a Type with optional arguments. The message is built from the Type text on
 * each getMessage call, and two instances are equal whenever their types match, whatever their
 * values.
 */
package com.zoho.deluge.v2.core.exception;

import java.text.MessageFormat;

public class ExpressionException extends SuperDelugeException {

	public enum Type {
		OPERATION_INVALID_DATATYPE("Cannot apply '{0}' operation on '{1}' datatype"), VARIABLE_DOES_NOT_EXIST("The variable {0} does not exist"), CANNOT_PERFORM_OPERATION_ON_NULL_VALUE(
				"Cannot apply operation on null value"), CANNOT_PERFORM_OPERATION("Cannot perform '{0}' operation on given Data-Types"), DIVIDE_BY_ZERO("Divide by zero"), MODULO_BY_ZERO(
						"Modulo by zero"), MATHEMATICALY_INVALID("Invalid mathematical operation"), ERROR_DURING_OPERATION("Error occured while performing {0} operation on {1} and {2}"), UNSUPPORTED_OPERATION(
								"Unsupported Operation '{0}'"), EXPECTING_BOOLEAN_VALUE("Expecting a boolean value"), FUNCTION_NOT_FOUND("Funtion not found {0}"), INVALID_ARGUMENTS_FOR_FUNCTION(
										"Invalid arguments for function"), INVALID_COLLECTION_EXPRESSION("Invalid data found in collection expression");

		String text;

		Type(String text) {
			this.text = text;
		}
	}

	Type type;
	Object[] values;
	Exception cause;

	public ExpressionException(Type type) {
		this.type = type;
	}

	public ExpressionException(Type type, Object[] values) {
		this(type);
		this.values = values;
	}

	public ExpressionException(Exception cause, Type type, Object[] values) {
		this(type, values);
		this.cause = cause;
	}

	/**
	 * Quotes are doubled so the quoted markers still format: OPERATION_INVALID_DATATYPE with
	 * values {"+", "List"} gives "Cannot apply '+' operation on 'List' datatype", while the
	 * undoubled text would print {0} and {1} literally.
	 */
	@Override
	public String getMessage() {
		return MessageFormat.format(type.text.replace("'", "''"), values);
	}

	@Override
	public synchronized Throwable getCause() {
		return this.cause;
	}

	@Override
	public int hashCode() {
		return type.text.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return ((obj instanceof ExpressionException) && ((ExpressionException) obj).type.equals(type));
	}
}
