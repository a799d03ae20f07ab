/*
 * Applies a unary operator, held as a string, to one operand. execute evaluates the operand and
 * has the expression engine perform the operation. Validation passes the operand's possible types
 * to the engine to get the result types.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class UnaryOperatorExpression implements Expression{
	
	protected String operator;
	protected Expression expr;
	protected int lineNumber;
	
	public UnaryOperatorExpression(String operator, Expression expr, int lineNumber){
		this.operator = operator;
		this.expr = expr;
		this.lineNumber = lineNumber;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		// The operand must be a DelugeObject; any other value fails the cast with
		// ClassCastException before the engine sees it.
		DelugeObject value = (DelugeObject) expr.execute(executionDetails, engineSet);
		return engineSet.getExpressionEngine().performUnaryOperation(operator, value);
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		Set<Class<?>> valueReturnType = expr.validateExpression(statementFactory, vd);
		return statementFactory.getEngineSet().getExpressionEngine().getUnaryOperationReturnType(operator, valueReturnType);
	}
}
