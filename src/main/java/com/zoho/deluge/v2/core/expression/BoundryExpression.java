/*
 * Holds a direction, a span, a left expression and a right value expression with a line number,
 * but neither executes nor validates its parts.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;

import java.util.Set;

public class BoundryExpression implements Expression {

    protected Expression lhsExpression;
    protected Expression rhsValueExpression;
    protected int direction;
    protected int span;
    protected int lineNumber;

    public BoundryExpression(int direction, int span, Expression lhsExpression, Expression rhsValueExpression, int lineNumber) {
        this.direction = direction;
        this.span = span;
        this.lhsExpression = lhsExpression;
        this.rhsValueExpression = rhsValueExpression;
        this.lineNumber = lineNumber;
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        // Returns null without running either expression.
        return null;
    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        // Any validation of this node fails with a plain RuntimeException.
        throw new RuntimeException("Unexpected");
    }

}
