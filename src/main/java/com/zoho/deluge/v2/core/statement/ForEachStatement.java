/*
 * Loop statement that evaluates an expression and, when the result offers a value iterator, binds
 * each value to the loop variable and runs the block. Break ends the loop and continue moves to
 * the next value. Validation registers the loop variable with DelugeObject as its type before
 * validating the block.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.flow.BreakException;
import com.zoho.deluge.v2.core.flow.ContinueException;
import com.zoho.deluge.v2.core.object.operation.OperationUtil;
import com.zoho.deluge.v2.core.object.util.DelugeObject;

import java.util.HashSet;
import java.util.Set;

public class ForEachStatement extends StatementBlock {
  protected  String variableName;
  protected Expression iterationExpression;

  public ForEachStatement(String variableName,Expression iterationExpression,Statement[] statements) {
    super(statements);
    this.variableName = variableName;
    this.iterationExpression = iterationExpression;
  }

  @Override
  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    DelugeObject listExpressionValue = (DelugeObject) this.iterationExpression.execute(executionDetails, engineSet);
    String[] variablePath;
    // Any other result, including null, skips the loop entirely without error.
    if(listExpressionValue instanceof OperationUtil.ValueIteratorOperation valueIteratorOperation) {
      var iter = valueIteratorOperation.getDelugeValueIterator();
      // The loop variable is a one-element path, set again before each pass, so the block always
      // sees the current value.
      variablePath = new String[]{this.variableName};
      while(iter.hasNext()) {
        try {
          engineSet.getExpressionEngine().setVariableValue(variablePath,iter.getNextValue());
          super.execute(executionDetails, engineSet);
        } catch(BreakException be) {
          return null;
        } catch(ContinueException ce) {
          // move on to the next value
        }
      }
    }
    return null;
  }

  @Override
  public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
    this.iterationExpression.validateExpression(statementFactory, vd);
    // The element type is not known during validation, so the variable is typed with the base
    // DelugeObject class, and this is set before the block is validated since the block may read
    // it.
    var universalSet = new HashSet<Class<?>>();
    universalSet.add(DelugeObject.class);
    statementFactory.getEngineSet().getExpressionEngine().setVariableReturnType(new String[]{this.variableName},universalSet);
    super.validateExpression(statementFactory, vd);
    return null;
  }
}
