/*
 * Holds an inner expression and an attribute name; running or validating it only runs or validates
 * the inner expression.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;

import java.util.Set;

public class AttributeExpression implements Expression {

	Expression expression;
	String attributeName;

	public AttributeExpression(Expression expression, String attributeName) {
		this.expression = expression;
		this.attributeName = attributeName;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		expression.execute(executionDetails, engineSet);
		// The inner result is dropped, so this always yields null.
		return null;
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		expression.validateExpression(statementFactory, vd);
		// Returns null rather than a set of classes.
		return null;
	}

}
