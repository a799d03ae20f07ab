/*
 * Abstract unchecked base shared by the constant, expression and variable exceptions.
 */
package com.zoho.deluge.v2.core.exception;

public abstract class SuperDelugeException extends RuntimeException {

}
