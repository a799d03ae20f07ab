package com.zoho.deluge.v2.core.exception;

/**
 * This Exception occurs to the user while the script is running
 * 
 */
public class DelugeExecutionException extends DelugeException {
	private static final long serialVersionUID = 7210454710177268843L;

	/**
	 * -1 marks the line as not yet known.
	 */
	int lineNumber = -1;

	public DelugeExecutionException(String message, Exception cause) {
		super(message, cause);
	}

	public String _getMessage() {
		return super.getMessage() + " at line no ::" + lineNumber;
	}

	/**
	 * Only the first call takes effect, so the line set nearest the failure is kept as the
	 * exception moves outward.
	 */
	public void setLineNumber(int lineNumber) {
		if (this.lineNumber == -1) {
			this.lineNumber = lineNumber;
		}
	}
}
