/*
 * Applies a named operator to two operand expressions, delegating both the runtime computation and
 * the result-type check to the expression engine.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class BinaryOperatorExpression implements Expression {

    /**
     * Engine key for the operation; the same string drives validation and execution.
     */
    protected String operator;
    protected Expression lhs;
    protected Expression rhs;
    protected int lineNumber;

    public BinaryOperatorExpression(String operator, Expression lhs, Expression rhs, int lineNumber) {
        this.operator = operator;
        this.lhs = lhs;
        this.rhs = rhs;
        this.lineNumber = lineNumber;
    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        Set<Class<?>> lhsClasses = lhs.validateExpression(statementFactory, vd);
        Set<Class<?>> rhsClasses = rhs.validateExpression(statementFactory, vd);
        // The possible classes of each side are passed to the engine, which decides the operator's
        // result classes.
        return statementFactory.getEngineSet().getExpressionEngine().getBinaryOperationReturnType(operator, lhsClasses, rhsClasses);
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        // The left operand runs before the right, and both always run; each result must be a
        // DelugeObject or the cast throws.
        DelugeObject lhsValue = (DelugeObject) lhs.execute(executionDetails, engineSet);
        DelugeObject rhsValue = (DelugeObject) rhs.execute(executionDetails, engineSet);
        return engineSet.getExpressionEngine().performBinaryOperation(operator, lhsValue, rhsValue);

    }

}
