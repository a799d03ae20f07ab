/*
 * Checked exception that the collection classes throw, for example when list or collection text
 * cannot be parsed; it can carry a message, a cause, or both.
 */
package com.zoho.deluge.v2.core.object.collection;

public class TSException extends Exception {

    public TSException(String message) {
        super(message);
    }

    public TSException(Throwable exception) {
        super(exception);
    }

    public TSException(String message, Throwable exception) {
        super(message, exception);
    }
}
