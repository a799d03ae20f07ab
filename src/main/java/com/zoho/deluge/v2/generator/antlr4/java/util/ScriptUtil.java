/*
 * Parses a Deluge script in one of three shapes (a whole function, a bare list of statements, or a
 * single expression) and either runs it or checks it, catching any Exception into the returned
 * details object. Each entry point builds a fresh parser through AntlrUtil and calls the grammar
 * rule that matches the shape. A factory bound to the given EngineSet then turns the parse tree
 * into executable objects, which are executed or validated. Two helpers build a default EngineSet
 * from built-in functions, app-wide date and time constants and an Apache HTTP engine.
 */
package com.zoho.deluge.v2.generator.antlr4.java.util;

import com.zoho.deluge.v2.core.constant.ReusableConstants;
import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.ExpressionEngine;
import com.zoho.deluge.v2.core.engine.expression.ExpressionEngineImpl;
import com.zoho.deluge.v2.core.engine.expression.function.builtin.BuiltinFunctions;
import com.zoho.deluge.v2.core.engine.expression.http.ApacheHttpEngine;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.statement.Function;
import com.zoho.deluge.v2.core.statement.StatementBlock;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser;
import com.zoho.deluge.v2.generator.antlr4.java.ExpressionFactoryJavaImpl;
import com.zoho.deluge.v2.generator.antlr4.java.StatementFactoryJavaImpl;
import com.zoho.deluge.v2.generator.antlr4.util.AntlrUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.v4.runtime.ParserRuleContext;

public class ScriptUtil {

	/**
	 * Shared logger; in this class only validateSnippet writes to it.
	 */
	public static final Logger LOGGER = Logger.getLogger(ScriptUtil.class.getName());
	
	/**
	 * Runs a script whose top level is a single function definition and passes the arguments to
	 * it. The same ExecutionDetails is handed to the function so its run can record results there.
	 */
	public static ExecutionDetails executeFunction(String script, Object[] arguments, EngineSet engineSet) {
		ExecutionDetails executionDetails = new ExecutionDetails();
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);

			// onlyDelugeFunction is the grammar entry that accepts a lone function, and its
			// delugefunction child is the tree the factory converts.
			DelugeIIParser.DelugefunctionContext functionContext = parser.onlyDelugeFunction().delugefunction();

			StatementFactoryJavaImpl statementFactory = new StatementFactoryJavaImpl(engineSet);
			Function functionStatement = statementFactory.getFunction(functionContext);
			functionStatement.execute(arguments, executionDetails, engineSet);
		}
		catch (Exception ex) {
			// A status set during execution is kept, so an exception that escapes afterwards does
			// not overwrite it.
			if (executionDetails.getStatus() == null) {//only record the exception if no status was set yet
				executionDetails.setException(ex);
			}
		}
		return executionDetails;
	}

	/**
	 * Checks a function script by parsing it and building the Function object. Status true means
	 * both steps finished without an exception.
	 */
	public static ValidationDetails validateFunction(String script, EngineSet engineSet) {
		ValidationDetails validationDetails = new ValidationDetails();
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);

			DelugeIIParser.DelugefunctionContext functionContext = parser.onlyDelugeFunction().delugefunction();

			StatementFactoryJavaImpl statementFactory = new StatementFactoryJavaImpl(engineSet);
			Function f = statementFactory.getFunction(functionContext);
			// The built Function is kept so callers can inspect it after a successful check.
			validationDetails.setFunctionDetails(f);
			validationDetails.setStatus(true);
		}
		catch (Exception ex) {
			validationDetails.setException(ex);
		}

		return validationDetails;
	}

	/**
	 * Runs a bare sequence of statements with no function header. Status true is set only after
	 * the whole block has executed without throwing.
	 */
	public static ExecutionDetails executeSnippet(String script, Object[] arguments, EngineSet engineSet) {
		ExecutionDetails executionDetails = new ExecutionDetails();
		
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);

			DelugeIIParser.StatementsContext functionContext = parser.onlySatements().statements();
			
			StatementFactoryJavaImpl statementFactory = new StatementFactoryJavaImpl(engineSet);
			StatementBlock statementBlock = statementFactory.getStatementBlock(functionContext);
			statementBlock.execute(executionDetails,engineSet);
			
			executionDetails.setStatus(true);
			return executionDetails;
		}
		catch (Exception ex) {
			if (executionDetails.getStatus() == null) {//only record the exception if no status was set yet
				executionDetails.setException(ex);
			}
			return executionDetails;
		}
	}

	/**
	 * Builds the statement block and runs its validateExpression pass with the statement factory.
	 * Status true is set only if neither step throws; otherwise the exception is logged as SEVERE
	 * and then stored.
	 */
	public static ValidationDetails validateSnippet(String script, EngineSet engineSet) {
		ValidationDetails validationDetails = new ValidationDetails();
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);
			DelugeIIParser.StatementsContext functionContext = parser.onlySatements().statements();
			
			StatementFactoryJavaImpl statementFactory = new StatementFactoryJavaImpl(engineSet);
			StatementBlock sb=statementFactory.getStatementBlock(functionContext);
			ValidationDetails vd=new ValidationDetails();
			sb.validateExpression(statementFactory, vd);

			validationDetails.setStatus(true);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while validating script", ex);
			validationDetails.setException(ex);
		}
		return validationDetails;
	}
	
	/**
	 * Evaluates one expression and stores its value, cast to DelugeObject, as the return value. A
	 * result of any other type makes the cast throw ClassCastException, which the catch handles
	 * like any other failure.
	 */
	@SuppressWarnings("unchecked")
	public static ExecutionDetails executeExpression(String script, Object[] arguments, EngineSet engineSet) {
		ExecutionDetails executionDetails = new ExecutionDetails();
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);
			DelugeIIParser.ExpressionContext expressionContext = parser.onlyExpression().expression();

			ExpressionFactory<ParserRuleContext, Expression> expressionFactory = new ExpressionFactoryJavaImpl(engineSet);
			Expression expression = expressionFactory.getExpression(expressionContext);
			Object returnValue=expression.execute(executionDetails, engineSet);
			executionDetails.setReturnValue((DelugeObject)returnValue);
			
			
		}
		catch (Exception ex) {
			if (executionDetails.getStatus() == null) {//only record the exception if no status was set yet
				executionDetails.setException(ex);
			}
		}
		return executionDetails;
	}

	/**
	 * Same check as validateSnippet but for a single expression, using the expression factory for
	 * the validation pass; a failure is printed to standard error and then stored.
	 */
	@SuppressWarnings("unchecked")
	public static ValidationDetails validateExpression(String script, EngineSet engineSet) {
		ValidationDetails validationDetails = new ValidationDetails();
		try {
			DelugeIIParser parser = AntlrUtil.getAntlrParser(script);
			DelugeIIParser.ExpressionContext expressionContext = parser.onlyExpression().expression();
			

			ExpressionFactory<ParserRuleContext, Expression> expressionFactory = new ExpressionFactoryJavaImpl(engineSet);
			Expression e = expressionFactory.getExpression(expressionContext);
			ValidationDetails vd=new ValidationDetails();
			e.validateExpression(expressionFactory, vd);
			

			validationDetails.setStatus(true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			validationDetails.setException(ex);
		}
		return validationDetails;
	}
	
	/**
	 * Builds a new default EngineSet on each call, pairing the default expression engine with an
	 * Apache HTTP engine.
	 */
	@Deprecated
	public static EngineSet getEngineSet() {
		return new EngineSet(getExpressionEngine(), new ApacheHttpEngine());
	}
	
	/**
	 * Each call returns a new engine with the built-in function table and the app-wide date, time
	 * and time-zone constants.
	 */
	@Deprecated
	public static ExpressionEngine getExpressionEngine() {
		return new ExpressionEngineImpl(
				new BuiltinFunctions(), 
				ReusableConstants.APP_DATE_TIME_FORMAT,
				ReusableConstants.APP_DATE_FORMAT,
				ReusableConstants.APP_TIME_FORMAT,
				ReusableConstants.APP_TIME_ZONE);
	}
}
