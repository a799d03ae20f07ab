package com.zoho.deluge.v2.core.engine;

import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;
import com.zoho.deluge.v2.core.engine.expression.http.HttpEngine;

/**
 * EngineSet is used to make Engine management simple to use. Implements
 * constructor injection strategy for ExpressionEngine and HttpEngine.
 * */
public class EngineSet{

	protected ExpressionEngine expressionEngine;

	protected HttpEngine httpEngine;

	/**
	 * Sets the ExpressionEngine and HttpEngine.
	 * 
	 * @param expressionEngine
	 * @param httpEngine
	 */
	public EngineSet( ExpressionEngine expressionEngine, HttpEngine httpEngine ) {
		// Both engines are stored as given without null checks, so either getter may return null.
		this.expressionEngine = expressionEngine;
		this.httpEngine = httpEngine;
	}

	public ExpressionEngine getExpressionEngine() {
		return expressionEngine;
	}

	public HttpEngine getHttpEngine(){
		return this.httpEngine;
	}
}
