/*
 * Declares an empty public class with no fields or methods.
 */
package com.zoho.deluge.v2.core.object.parser;

public class XMLBuilder {
}
