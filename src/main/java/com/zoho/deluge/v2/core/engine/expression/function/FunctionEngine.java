/*
 * A lookup over a set of functions: callers ask whether a package or identifier is known, fetch
 * its FunctionDetail, and may validate a call expression against it.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import com.zoho.deluge.v2.core.expression.FunctionExpression;

public interface FunctionEngine {
    boolean hasPackageName(String packageName);
    FunctionDetail getFunctionDetails(FunctionIdentifier functionIdentifier);
    void validateFunction(FunctionIdentifier functionIdentifier,FunctionExpression functionExpression,Object functionCallContext);
    boolean hasFunctionDetails(FunctionIdentifier functionIdentifier);
}
