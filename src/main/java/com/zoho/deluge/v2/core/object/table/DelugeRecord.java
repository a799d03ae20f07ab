/*
 * Declares an abstract class with no members, so it adds no state or behaviour to subtypes.
 */
package com.zoho.deluge.v2.core.object.table;

public abstract class DelugeRecord {
}
