/*
 * Common contract for expression nodes: execute computes a value from execution details and
 * engines, and validateExpression returns the set of classes that value may have.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;

import java.io.Serializable;
import java.util.Set;

public interface Expression extends Serializable {

    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet);

    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd);

    public default void d() {
        return;
    }

}
