/*
 * Builds expressions and criteria from trees of type T and exposes the EngineSet used during
 * validation.
 */
package com.zoho.deluge.v2.core.expression;

import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.expression.criteria.Criteria;

public interface ExpressionFactory<T, K> {

    public K getExpression(T lexicalUnitTree);

    public Criteria getCriteria(T criteriaTree);

    public EngineSet getEngineSet();
}
