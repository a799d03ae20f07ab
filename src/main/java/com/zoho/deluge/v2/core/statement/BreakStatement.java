/*
 * Statement that stops the nearest enclosing loop by throwing BreakException, which the do-while
 * and for-each statements catch to return early. Validation has nothing to check and returns null.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.flow.BreakException;

import java.util.Set;

public class BreakStatement extends FlowControlStatement {

  @Override
  public Object execute(ExecutionDetails executionDetails,EngineSet engineSet) {
    throw new BreakException();
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    return null;
  }
}
