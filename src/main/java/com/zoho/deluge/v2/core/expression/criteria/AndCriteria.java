/*
 * Joins two criteria, kept as lhsCriteria and rhsCriteria, into one node of a criteria tree, the
 * form that a fetch filter takes.
 */
package com.zoho.deluge.v2.core.expression.criteria;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public class AndCriteria implements Criteria {

	Criteria lhsCriteria;
	Criteria rhsCriteria;

	/**
	 * Both sides are stored exactly as given, with no null check.
	 */
	public AndCriteria(Criteria lhs, Criteria rhs) {
		this.lhsCriteria = lhs;
		this.rhsCriteria = rhs;
	}

	@Override
	public void validateCriteria(ExpressionFactory statementFactory, ValidationDetails vd) {
	}

	@Override
	public Object executeCriteria(ExpressionFactory statementFactory, ExecutionDetails executionDetails) {
		return null;
	}
}
