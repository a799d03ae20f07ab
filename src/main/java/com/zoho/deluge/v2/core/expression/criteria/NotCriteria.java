/*
 * Wraps one criteria as the single child of a negation node in a criteria tree, so nested filters
 * are built by passing one node into another.
 */
package com.zoho.deluge.v2.core.expression.criteria;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public class NotCriteria implements Criteria{

	Criteria criteria;

	public NotCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public void validateCriteria(ExpressionFactory statementFactory, ValidationDetails vd) {
	}

	@Override
	public Object executeCriteria(ExpressionFactory statementFactory, ExecutionDetails executionDetails) {
		return null;
	}
}
