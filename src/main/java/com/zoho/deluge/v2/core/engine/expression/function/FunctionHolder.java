/*
 * A callback that runs one builtin function on its arguments, with the engine passed in.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;

public interface FunctionHolder {
    Object execute(ExpressionEngine expressionEngine,Object[] arguments);
}
