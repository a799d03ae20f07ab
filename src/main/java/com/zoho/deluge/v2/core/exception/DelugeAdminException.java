/*
 * Unchecked exception carrying a message and, through its second constructor, the exception that
 * caused it.
 */
package com.zoho.deluge.v2.core.exception;

public class DelugeAdminException extends RuntimeException {
	private static final long serialVersionUID = 1122320692686171597L;

	public DelugeAdminException(String message) {
		super(message);
	}

	public DelugeAdminException(String message, Exception ex) {
		super(message, ex);
	}
}
