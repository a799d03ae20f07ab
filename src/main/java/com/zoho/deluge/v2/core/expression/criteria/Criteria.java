/*
 * Contract for the nodes of a filter tree. Each node can be validated against an ExpressionFactory
 * and ValidationDetails, and executed with the factory and ExecutionDetails to give an Object
 * result.
 */
package com.zoho.deluge.v2.core.expression.criteria;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public interface Criteria {

	public void validateCriteria(ExpressionFactory statementFactory, ValidationDetails vd);

	public Object executeCriteria(ExpressionFactory statementFactory, ExecutionDetails executionDetails);

}
