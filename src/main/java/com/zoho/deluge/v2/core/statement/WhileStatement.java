/*
 * Repeats the inherited statement block while the condition, judged by the expression engine's
 * truth test, holds. Break and continue arrive as exceptions from the body.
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

public class WhileStatement extends StatementBlock {

  protected Expression conditionExpression;

  public WhileStatement(Expression conditionExpression, Statement[] statements) {
    super(statements);
    this.conditionExpression = conditionExpression;
  }

  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    // The condition is evaluated again before every pass, so a false first value runs the body
    // zero times. Each pass adds the block's usage counts: 3 statements over 2 passes add 8.
    while(engineSet.getExpressionEngine().returnTrueOrFalse((DelugeObject)this.conditionExpression.execute(executionDetails, engineSet))) {
      try {
        // A ContinueException ends only the current pass; the loop goes back to the condition.
        super.execute(executionDetails, engineSet);
      } catch(BreakException be) {
        // A break leaves the loop at once, without evaluating the condition again.
        return null;
      } catch(ContinueException ce) {
        // go on to the condition
      }
    }
    return null;
  }
  public  Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd){
    // The condition is validated before the body, the same order in which execute evaluates them.
    this.conditionExpression.validateExpression(statementFactory,vd);
    super.validateExpression(statementFactory,vd);
    return null;
  }
}
