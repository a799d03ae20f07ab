/*
 * Wraps one expression so that both execution and validation pass straight through to it, giving
 * parentheses no behavior of their own.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;

import java.util.Set;

public class BracketExpression implements Expression {

    protected Expression expression;

    public BracketExpression(Expression ex) {
        this.expression = ex;
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        // The inner value is returned as is, without conversion.
        return expression.execute(executionDetails, engineSet);
    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        return expression.validateExpression(statementFactory, vd);
    }

}
