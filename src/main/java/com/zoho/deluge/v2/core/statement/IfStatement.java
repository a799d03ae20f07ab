/*
 * Conditional statement: the condition is evaluated and reduced to true or false by the expression
 * engine; true runs the statements held by the base block, false runs the optional else block.
 * Validation covers the condition, the main block, then the else block when present, and execution
 * always returns null.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class IfStatement extends StatementBlock {
  protected  Expression conditionExpression;
  /**
   * May be null when there is no else branch; both execution and validation skip it then.
   */
  protected  StatementBlock elseStatementBlock;

  public IfStatement(Expression conditionExpression,Statement[] statements,StatementBlock elseStatementBlock) {
    super(statements);
    this.conditionExpression = conditionExpression;
    this.elseStatementBlock = elseStatementBlock;
  }

  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    // The result is cast to DelugeObject, so a non-Deluge Java value throws ClassCastException.
    boolean conditionValue = engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) this.conditionExpression.execute(executionDetails, engineSet));
    if(conditionValue) {
      super.execute(executionDetails, engineSet);
    } else if(elseStatementBlock != null) {
      this.elseStatementBlock.execute(executionDetails, engineSet);
    }
    return null;
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    this.conditionExpression.validateExpression(statementFactory, vd);
    super.validateExpression(statementFactory, vd);
    if(this.elseStatementBlock!=null) {
    	this.elseStatementBlock.validateExpression(statementFactory, vd);
    }
    return null;
  }
}
