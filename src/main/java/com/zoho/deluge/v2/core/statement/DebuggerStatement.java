/*
 * Statement that evaluates an expression and adds its text to the execution log as an INFO entry
 * tagged with the statement's line number. Validation only validates the wrapped expression, and
 * execution always yields null.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.Log;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.Set;
import java.util.logging.Logger;

public class DebuggerStatement implements Statement {
  private static final Logger LOGGER = Logger.getLogger(DebuggerStatement.class.getName());
  protected Expression valueExpression;  
  /**
   * Script line number stored on each log entry this statement adds.
   */
  protected int lineNumber;
  public DebuggerStatement(int lineNumber, Expression valueExpression) {
    this.lineNumber = lineNumber;
    this.valueExpression = valueExpression;
  }

  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    // A null result logs the word null, a DelugeObject logs its getTextValue, and any other Java
    // object throws a RuntimeException.
    var resultObj = this.valueExpression.execute(executionDetails, engineSet);
    if(resultObj == null) {
      executionDetails.addLog(Log.Type.INFO,this.lineNumber,"null");
    } else if(resultObj instanceof DelugeObject delugeObject) {
      executionDetails.addLog(Log.Type.INFO,this.lineNumber,delugeObject.getTextValue());
    } else {
      throw new RuntimeException();
    }
    return null;
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd) {
    this.valueExpression.validateExpression(statementFactory, vd);
    return null;
  }

}
