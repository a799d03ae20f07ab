/*
 * Holds a single variable reference, named by a string array, as a leaf of a criteria tree.
 */
package com.zoho.deluge.v2.core.expression.criteria;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public class UnaryCriteria implements Criteria {

	protected String[] variableName;
	/**
	 * Transient, so Java serialization skips it; no constructor sets it, so it starts out null.
	 */
	private transient int[] identifierPositions;

	public UnaryCriteria(String[] variableName) {
		this.variableName = variableName;
	}

	@Override
	public void validateCriteria(ExpressionFactory statementFactory, ValidationDetails vd) {
	}

	@Override
	public Object executeCriteria(ExpressionFactory statementFactory, ExecutionDetails executionDetails) {
		return null;
	}
}
