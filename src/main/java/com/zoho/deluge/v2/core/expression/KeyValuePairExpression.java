/*
 * Builds a KeyValueObject from a key expression and a value expression, evaluating the key first
 * and then the value. Failures other than Deluge exceptions are tagged with this pair's source
 * line.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.exception.SuperDelugeException;
import com.zoho.deluge.v2.core.object.KeyValueObject;

import java.util.HashSet;
import java.util.Set;

public class KeyValuePairExpression implements Expression{
	
	protected Expression keyExpr;
	protected Expression valueExpr;
	protected int lineNumber;
	
	public KeyValuePairExpression(Expression keyExpr, Expression valueExpr, int lineNumber) {
		this.keyExpr = keyExpr;
		this.valueExpr = valueExpr;
		this.lineNumber = lineNumber;
	}
	
	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		
		try {
			
			Object key = keyExpr.execute(executionDetails, engineSet);
			Object value = valueExpr.execute(executionDetails, engineSet);

			return new KeyValueObject(key, value);
		}catch (SuperDelugeException ex) {
			throw ex;
		}catch (Exception ex) {

			// Any other exception is wrapped with this pair's line number, so the reported error
			// points at the source line of the pair.
			DelugeExecutionException e = new DelugeExecutionException("Error while executing function", ex);
			e.setLineNumber(lineNumber);

			throw e;
		}
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		
		// Both sides are validated only for their errors; their types are dropped and an empty set
		// is returned, so this pair reports no result type.
		keyExpr.validateExpression(statementFactory, vd);
		valueExpr.validateExpression(statementFactory, vd);
		
		return new HashSet<Class<?>>();
	}
}
