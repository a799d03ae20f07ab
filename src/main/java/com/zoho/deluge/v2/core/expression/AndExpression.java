/*
 * Evaluates a short-circuit logical operator by running the left operand and, only when the
 * expression engine judges it true, the right one.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class AndExpression implements Expression {

    protected Expression lhs;
    protected Expression rhs;
    protected String operator;
    protected int lineNumber;

    public AndExpression(String operator, Expression lhs, Expression rhs, int lineNumber) {
        this.operator = operator;
        this.lhs = lhs;
        this.rhs = rhs;
        this.lineNumber = lineNumber;
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        Object lhsValue = lhs.execute(executionDetails, engineSet);
        // Both operands must be DelugeObject values or the cast fails. A false left side returns
        // that left value untouched and the right side never runs.
        if (engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) lhsValue)) {
            Object rhsValue = rhs.execute(executionDetails, engineSet);
            // The truth result is discarded; the right operand's own value, not a Boolean, is what
            // the expression yields.
            engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) rhsValue);
            return rhsValue;
        }
        return lhsValue;

    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        // Unlike execute, validation always visits both sides.
        Set<Class<?>> lhsClasses = lhs.validateExpression(statementFactory, vd);
        Set<Class<?>> rhsClasses = rhs.validateExpression(statementFactory, vd);
        return statementFactory.getEngineSet().getExpressionEngine().getBinaryOperationReturnType(operator, lhsClasses, rhsClasses);
    }

}
