package com.zoho.deluge.v2.core.exception;

/**
 * This Exception occurs to the user in the validate stage while trying to
 * validate the contents written in the script.
 * 
 */
public class DelugeValidationException extends DelugeException {

	/**
	 * Cause may be null, as CollectionExpression passes.
	 */
	public DelugeValidationException(String message, DelugeException cause) {
		super(message, cause);
	}
}
