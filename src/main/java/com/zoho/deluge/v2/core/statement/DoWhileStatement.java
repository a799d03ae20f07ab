/*
 * Loop statement that runs its block first and then re-evaluates the condition through the
 * expression engine, repeating while it is true; break exits and continue skips to the condition.
 * Validation checks the condition, then the block.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.flow.BreakException;
import com.zoho.deluge.v2.core.flow.ContinueException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class DoWhileStatement extends StatementBlock {

  protected Expression conditionExpression;

  public DoWhileStatement(Expression conditionExpression ,Statement[] statements) {
    super(statements);
    this.conditionExpression = conditionExpression;
  }

  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    // The body always runs at least once, even if the condition is false from the start.
    do {
      try {
        super.execute(executionDetails, engineSet);
      } catch(BreakException be) {
        return null;
      } catch(ContinueException ce) {
        // go on to the condition
      }
    }while(engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject) this.conditionExpression.execute(executionDetails,engineSet)));
    return null;
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    this.conditionExpression.validateExpression(statementFactory, vd);
    super.validateExpression(statementFactory, vd);
    return null;
  }
}
