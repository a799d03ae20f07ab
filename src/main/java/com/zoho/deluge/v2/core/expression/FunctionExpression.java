/*
 * Represents a call to a named function, possibly in a package and possibly applied to a value,
 * with its argument expressions. Either constructor fixes a FunctionIdentifier, and both execute
 * and validateExpression use it to look up the function in the expression engine. Validation types
 * each argument first and lets the looked-up function check those types. Execution evaluates each
 * argument and hands the values to that function.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionDetail;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FunctionExpression implements Expression {

	protected boolean isAppliedFunction;
	protected String packageName;
	protected String functionName;
	protected Expression[] arguments;
	/**
	 * Serialized with the expression, so a deserialized copy looks up the same function.
	 */
	protected FunctionIdentifier functionIdentifier;
	protected int lineNumber;
	
	public FunctionExpression(boolean isAppliedFunction, String packageName, String functionName, Expression[] arguments, int lineNumber) {
		this.isAppliedFunction = isAppliedFunction;
		this.packageName = packageName;
		this.functionName = functionName;
		this.arguments = arguments;

		//for applied functions the callee expression is passed as one of the arguments,
		//so it is not counted in the function's argument count
		this.functionIdentifier = FunctionIdentifier.getFunctionIdentifier(isAppliedFunction, packageName, functionName, isAppliedFunction ? arguments.length - 1 : arguments.length);
		this.lineNumber = lineNumber;
	}

	/**
	 * Takes the flag and names from an identifier that is already built, so unlike the other
	 * constructor it does no lookup and the argument count is whatever the identifier holds.
	 */
	public FunctionExpression(FunctionIdentifier functionIdentifier, Expression[] arguments, int lineNumber) {
		this.functionIdentifier = functionIdentifier;
		this.isAppliedFunction = functionIdentifier.isAppliedFunction;
		this.packageName = functionIdentifier.packageName;
		this.functionName = functionIdentifier.functionName;
		this.arguments = arguments;
		this.lineNumber = lineNumber;
	}

	public Expression[] getArgumentExpression() {
		return arguments;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {

		int index = 0;
		Object[] argumentValues = new Object[arguments.length];

		// Arguments are evaluated left to right, all before the function runs, so their side
		// effects happen in source order; a failing argument stops the call before the function
		// lookup.
		for(int argumentIndex=0; argumentIndex<arguments.length; argumentIndex++) {
			argumentValues[index++] = arguments[argumentIndex].execute(executionDetails, engineSet);
		}
		return engineSet.getExpressionEngine().getFunction(this.functionIdentifier).execute(engineSet.getExpressionEngine(), argumentValues);
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {

		//first: get the return type value for all arguments
		Set<Class<?>>[] argumentsReturnTypes = new HashSet[this.arguments.length];
		int i = 0;
		for(Expression e: this.arguments) {
			argumentsReturnTypes[i++] = e.validateExpression(statementFactory, vd);
		}

		FunctionDetail f = statementFactory.getEngineSet().getExpressionEngine().getFunction(this.functionIdentifier);
		// Called for its checks on the argument types; the set returned below comes from the
		// function's return type, not from the argument types.
		f.validate(argumentsReturnTypes);
		
		return new HashSet<>(Arrays.asList(f.getReturnType()));
	}
}
