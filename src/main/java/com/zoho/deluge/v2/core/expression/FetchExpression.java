/*
 * Holds the parts of a fetch over a module: the module name parts, a Criteria filter, optional
 * from and to bound expressions and a sort column. They are set either through the four-argument
 * constructor or through the setters after construction.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.criteria.Criteria;

import java.util.Set;

public class FetchExpression implements Expression{

	String[] moduleName;
	Criteria criteria;
	Expression from;
	Expression to;
	String sortColumn;

	public FetchExpression(String[] moduleName, Criteria criteria) {
		this.moduleName = moduleName;
		this.criteria=criteria;
	}

	/**
	 * Chains to the two-argument constructor so moduleName and criteria are set the same way, then
	 * fills in the from and to bounds.
	 */
	public FetchExpression(String[] moduleName, Criteria criteria, Expression from, Expression to) {
		this(moduleName, criteria);
		this.from = from;
		this.to = to;
	}

	@Override
	public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
		return null;
	}

	@Override
	public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
		return null;
	}

	public void setFromExpression(Expression fromExpression) {
		this.from = fromExpression;
	}

	public void setToExpression(Expression toExpression) {
		this.to = toExpression;
	}

	/**
	 * sortColumn has no constructor parameter, so this setter is the only way to give it a value;
	 * until it is called the field stays null.
	 */
	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

}
