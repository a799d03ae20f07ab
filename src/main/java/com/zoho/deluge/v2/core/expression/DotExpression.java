/*
 * Reads a named column from the value of a left-hand expression, which must evaluate to a
 * DelugeTable; failures surface as DelugeExecutionException tagged with this node's line number.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.DelugeExecutionException;
import com.zoho.deluge.v2.core.object.table.DelugeTable;

import java.util.Set;

public class DotExpression implements Expression {

    protected Expression lhsExpression;
    protected String columnName;
    protected int lineNumber;

    public DotExpression(Expression lhsExpression, String columnName, int lineNumber) {
        this.lhsExpression = lhsExpression;
        this.columnName = columnName;
        this.lineNumber = lineNumber;
    }

    public String getFetchColumnName() {
        return columnName;
    }

    public Expression getLHSExpression() {
        return lhsExpression;
    }

    @Override
    public Object execute(ExecutionDetails executionDetails, EngineSet engineSet) {
        try {
            Object lhsValue = lhsExpression.execute(executionDetails, engineSet);
            // Any other value, including null, fails here with a DelugeExecutionException that the
            // catch below tags.
            if (!(lhsValue instanceof DelugeTable)) {
                throw new DelugeExecutionException("The object does not have any sub fields to fetch", null);
            }
            DelugeTable dTable = (DelugeTable) lhsValue;
            return dTable.getColumnValue(columnName);
        } catch (DelugeExecutionException ex) {
            // setLineNumber only takes effect while the number is still -1, so an exception
            // already tagged by a nested expression keeps that inner line.
            ex.setLineNumber(lineNumber);
            throw ex;
        } catch (Exception ex) {
            // Other failures, such as one from getColumnValue, are wrapped with this line.
            DelugeExecutionException e = new DelugeExecutionException("Error while executing function", ex);
            e.setLineNumber(lineNumber);
            throw e;
        }
    }

    @Override
    public Set<Class<?>> validateExpression(ExpressionFactory statementFactory, ValidationDetails vd) {
        // Validation of this node always throws.
        throw new RuntimeException("Unexpected");
    }

}
