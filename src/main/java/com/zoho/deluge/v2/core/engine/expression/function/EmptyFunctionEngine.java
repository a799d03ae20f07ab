/*
 * A FunctionEngine that knows no packages and no functions. Both has-queries answer false, and
 * fetching or validating any identifier throws FUNCTION_NOT_FOUND.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.expression.FunctionExpression;

public class EmptyFunctionEngine implements FunctionEngine{

    @Override
    public boolean hasPackageName(String packageName) {
        return false;
    }

    @Override
    public FunctionDetail getFunctionDetails(FunctionIdentifier functionIdentifier) {
        // This throws instead of returning null as a map lookup would, so callers should ask
        // hasFunctionDetails first.
        throw new ExpressionException(ExpressionException.Type.FUNCTION_NOT_FOUND);
    }

    @Override
    public void validateFunction(FunctionIdentifier functionIdentifier, FunctionExpression functionExpression, Object functionCallContext) {
        throw new ExpressionException(ExpressionException.Type.FUNCTION_NOT_FOUND);
    }

    @Override
    public boolean hasFunctionDetails(FunctionIdentifier functionIdentifier) {
        return false;
    }
    
}
