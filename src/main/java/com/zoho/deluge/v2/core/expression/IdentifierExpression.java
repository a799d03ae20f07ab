/*
 * Reads a variable, named by a string array, through the expression engine: at run time it gives
 * the variable's value, and during validation it gives the variable's set of possible types.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.object.DelugeCustomObject;

import java.util.Set;

public class IdentifierExpression implements Expression{

	protected String[] variableName;
	/**
	 * Transient, so Java serialization does not write it and a deserialized copy holds null, as
	 * does an instance made with the one-argument constructor.
	 */
	private transient int[] identifierPositions;

	public IdentifierExpression(String[] variableName) {
		this.variableName = variableName;
		this.identifierPositions = null;
	}

	public IdentifierExpression(String[] variableName, int[] identifierPositions) {
		this.variableName = variableName;
		this.identifierPositions = identifierPositions;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		Object returnValue = engineSet.getExpressionEngine().getVariableValue(variableName);
		// A DelugeCustomObject is unwrapped so callers get the value it holds rather than the
		// wrapper; any other value, null included, passes through as it is.
		if(returnValue instanceof DelugeCustomObject) {
			returnValue = ((DelugeCustomObject) returnValue).getValue();
		}
		return returnValue;
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		Set<Class<?>> variableDataType = statementFactory.getEngineSet().getExpressionEngine().getVariableReturnType(this.variableName);
		// A null type set and an empty one both mean the engine knows no such variable, so
		// validation fails with VARIABLE_DOES_NOT_EXIST.
		if(variableDataType == null || variableDataType.isEmpty()) {
			throw new VariableException(VariableException.Type.VARIABLE_DOES_NOT_EXIST);
		}
		return variableDataType;
	}
}
