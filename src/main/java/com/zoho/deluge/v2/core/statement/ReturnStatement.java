/*
 * Ends a function early. execute evaluates the return expression, stores the value in
 * ExecutionDetails and throws ReturnException, which unwinds the enclosing statements until
 * something catches it.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.flow.ReturnException;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;

public class ReturnStatement extends FlowControlStatement {

  protected Expression returnExpression;

  public ReturnStatement(Expression returnExpression) {
    this.returnExpression = returnExpression;
  }

  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    DelugeObject returnValue = (DelugeObject)this.returnExpression.execute(executionDetails,engineSet);
    executionDetails.setReturnValue(returnValue);
    // Never returns normally. The value has to be stored first, because the exception is built
    // with no arguments.
    throw new ReturnException();
  }

  public  Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd){
    this.returnExpression.validateExpression(statementFactory,vd);
    // Returns null, so this statement contributes no type set.
    return null;
  }
  
}
