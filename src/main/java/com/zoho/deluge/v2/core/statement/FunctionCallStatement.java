/*
 * Statement that runs a function call expression for its effect and passes its result back from
 * execute. Validation does not look into the call and reports an empty, non-null set of classes.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.expression.FunctionExpression;

import java.util.HashSet;
import java.util.Set;

public class FunctionCallStatement implements Statement {
  protected FunctionExpression valueExpression;

  public FunctionCallStatement(FunctionExpression valueExpression) {
    this.valueExpression = valueExpression;
  }

  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    return valueExpression.execute(executionDetails,engineSet);
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    // A new set each time, unlike the null the other statements here return.
    return  new HashSet<Class<?>>();
  }
}
