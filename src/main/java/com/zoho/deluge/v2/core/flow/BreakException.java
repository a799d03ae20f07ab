/*
 * An unchecked exception with no fields; only its type is the signal.
 */
package com.zoho.deluge.v2.core.flow;

public class BreakException extends RuntimeException {
}
