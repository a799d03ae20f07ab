/*
 * Statement that stores an expression's value at a variable path. Validation records the
 * expression's possible result classes for that path, and execution evaluates the expression,
 * stores the value through the expression engine and returns it.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

import java.util.Set;

public class AssignmentStatement implements Statement {
  protected String[] variablePath;
  protected Expression expression;
  
  public AssignmentStatement(String[] variablePath, Expression expression) {
    this.variablePath = variablePath;
    this.expression = expression;
  }
  
  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    Object value = this.expression.execute(executionDetails, engineSet);
    engineSet.getExpressionEngine().setVariableValue(this.variablePath, value);
    return value;
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    // Records the result classes for the path; the statement itself reports null as its own type.
    var returnClasses = this.expression.validateExpression(statementFactory, vd);
    statementFactory.getEngineSet().getExpressionEngine().setVariableReturnType(this.variablePath, returnClasses);
    return null;
  }
}
