/*
 * Evaluates an or-style operator with short-circuit: the left side runs first, and the right side
 * runs only when the engine does not judge the left value true. The result is the operand value
 * itself, not a converted boolean. Validation asks the engine for the operator's result type over
 * the type sets of both sides.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class OrExpression implements Expression{

	protected Expression lhs;
	protected Expression rhs;
	protected String operator;
	protected int lineNumber;

	public OrExpression(String operator, Expression lhs, Expression rhs, int lineNumber) {
		this.operator = operator;
		this.lhs = lhs;
		this.rhs = rhs;
		this.lineNumber = lineNumber;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		
		Object lhsValue = lhs.execute(executionDetails, engineSet);
		// Each operand is cast to DelugeObject, so a value of any other type fails with
		// ClassCastException. Example: if lhs yields a value the engine treats as true, that value
		// is returned and rhs is never evaluated.
		if(engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) lhsValue)) {
			return lhsValue;
		}
		Object rhsValue = rhs.execute(executionDetails, engineSet);
		engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) rhsValue);
		return rhsValue;
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		// Unlike execute, validation always checks both sides, since either side may be reached at
		// run time.
		Set<Class<?>> lhsClasses = lhs.validateExpression(statementFactory, vd);
		Set<Class<?>> rhsClasses = rhs.validateExpression(statementFactory, vd);

		//pass the lhsClasses and rhsClasses to getBinaryOperationReturnType for the identified operator
		return statementFactory.getEngineSet().getExpressionEngine().getBinaryOperationReturnType(operator, lhsClasses, rhsClasses);
	}
}
