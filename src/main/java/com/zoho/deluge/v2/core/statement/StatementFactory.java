/*
 * Extends ExpressionFactory with ways to turn language input of type T into one statement, an
 * array of them, a block, or a Function.
 */
package com.zoho.deluge.v2.core.statement;

import com.zoho.deluge.v2.core.expression.ExpressionFactory;

public interface StatementFactory<T, K> extends ExpressionFactory<T, K> {

    public K getStatement(T language);

    public K[] getStatements(T language);

    public K getStatementBlock(T language);

    public Function getFunction(T language);

}
