/*
 * Statement that throws ContinueException; the do-while loop catches it and goes to its condition,
 * and the for-each loop moves to its next value. Validation checks nothing and returns null.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.flow.ContinueException;

import java.util.Set;

public class ContinueStatement extends FlowControlStatement {
  
  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    throw new ContinueException();
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    return null;
  }
}
