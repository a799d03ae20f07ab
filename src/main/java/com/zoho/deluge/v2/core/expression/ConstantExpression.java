/*
 * Turns the constant's script text into a value through the expression engine on first use and
 * reuses that value afterwards.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;

import java.util.HashSet;
import java.util.Set;

public class ConstantExpression implements Expression {
	protected String scriptConstantString;
	/**
	 * Transient, so a deserialized node starts unset and parses its text again on its first
	 * execute.
	 */
	private transient boolean isValueSet = false;
	private transient Object value;
	protected int lineNumber;

	public ConstantExpression(String scriptConstantString, int lineNumber) {
		this.scriptConstantString = scriptConstantString;
		this.lineNumber = lineNumber;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		return getValue(engineSet.getExpressionEngine());
	}

	private Object getValue(ExpressionEngine ee) {
		// The value is parsed once per node; every later call returns the same object, even when a
		// different engine is passed.
		if (!isValueSet) {
			value = ee.getConstantValue(scriptConstantString);
			isValueSet = true;
		}
		return value;
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {

		Set<Class<?>> returnDatatypes = new HashSet<>();
		Class<?> returnDatatype = statementFactory.getEngineSet().getExpressionEngine().getConstantValueReturnType(scriptConstantString);
		// A null type from the engine leaves the set empty rather than holding null.
		if (returnDatatype != null)
			returnDatatypes.add(returnDatatype);

		return returnDatatypes;
	}

}
