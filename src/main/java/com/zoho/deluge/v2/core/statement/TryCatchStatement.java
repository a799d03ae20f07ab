/*
 * Runs the inherited statements as the try part. When any of them throws DelugeExecutionException,
 * it runs the catch block in place of the remaining try statements.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;

import java.util.Set;

public class TryCatchStatement extends StatementBlock {

  protected StatementBlock catchStatementBlock;

  public TryCatchStatement(Statement[] tryStatements, StatementBlock catchStatementBlock) {
    super(tryStatements);
    this.catchStatementBlock = catchStatementBlock;
  }

  public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
    try {
      // Statements that ran before the failure keep their effects and their usage counts; nothing
      // is rolled back.
      super.execute(executionDetails, engineSet);
    } catch(DelugeExecutionException ex) {
      this.catchStatementBlock.execute(executionDetails, engineSet);
    }
    return null;
  }

  public  Set<Class<?>> validateExpression(ExpressionFactory statementFactory,ValidationDetails vd){
    super.validateExpression(statementFactory,vd);
    this.catchStatementBlock.validateExpression(statementFactory,vd);
    return null;
  }
}
