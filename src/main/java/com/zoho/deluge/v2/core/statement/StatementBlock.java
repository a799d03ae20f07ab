/*
 * Runs a fixed array of statements in order and validates each of them in the same order, counting
 * usage for the block and for every statement it runs.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.identifier.UsageHolder;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

import java.util.Set;

public class StatementBlock implements Statement {
  protected final Statement[] statements;

  public StatementBlock(Statement[] statements) {
    this.statements = statements;
  }

  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet){
    // One count is for the block itself and one more for each statement, so a block of 3
    // statements adds 4 and an empty block still adds 1.
    UsageHolder.USAGE.get().increamentStatement();
    for(Statement statement :statements){
      UsageHolder.USAGE.get().increamentStatement();
      // An exception from a statement stops the rest of the block and is not caught here.
      statement.execute(executionDetails,engineSet);
    }
    return null;
  }

  public  Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd){
    for(int i=0;i<statements.length;i++){
      Expression statement = statements[i];
      statement.validateExpression(statementFactory,vd);

    }
    return null;
  }
}
