/*
 * Describes one callable function so that callers can find it by identifier, check the classes its
 * arguments may produce against its argument slots, and run it.
 */
package com.zoho.deluge.v2.core.engine.expression.function;

import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;

import java.util.List;
import java.util.Set;

public interface FunctionDetail {
    FunctionIdentifier getFunctionIdenttifier();
    Class<?>[] getReturnType();
    List<Class<?>[]> getArgumentValueClasses();
    void validate(Set<Class<?>>[] argumentsReturnType);
    Object execute(ExpressionEngine expressionEngine,Object[] arguments);
}
