/*
 * Marks an Expression as usable as a statement; it adds no methods of its own.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.expression.Expression;

public interface Statement extends Expression {
}
