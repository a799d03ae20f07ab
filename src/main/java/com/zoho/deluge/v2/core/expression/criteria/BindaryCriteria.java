/*
 * Holds one comparison in a criteria tree: an operator string, a column named by a string array on
 * the left, an expression on the right, and the source line number.
 */
package com.zoho.deluge.v2.core.expression.criteria;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public class BindaryCriteria implements Criteria {

	protected String operator;
	protected String[] lhsColumn;
	protected Expression rhs;
	protected int lineNumber;

	/**
	 * The parameter lhsColumns is stored in the field lhsColumn; only the right side is an
	 * expression, so the left side is always a column name and never a computed value.
	 */
	public BindaryCriteria(String operator, String[] lhsColumns, Expression rhs, int lineNumber) {
		this.operator = operator;
		this.lhsColumn = lhsColumns;
		this.rhs = rhs;
		this.lineNumber = lineNumber;
	}

	@Override
	public void validateCriteria(ExpressionFactory statementFactory, ValidationDetails vd) {
	}

	@Override
	public Object executeCriteria(ExpressionFactory statementFactory, ExecutionDetails executionDetails) {
		return null;
	}
}
