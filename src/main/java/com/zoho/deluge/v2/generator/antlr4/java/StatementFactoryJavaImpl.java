/*
 * Turns parse-tree nodes from the DelugeII grammar into the engine's statement model: functions,
 * statement blocks and single statements, built on top of the expression conversion inherited from
 * ExpressionFactoryJavaImpl. Control runs top-down. getFunction registers parameter types and
 * converts the body through getStatementBlock, which calls getStatements, which sends each node
 * through getStatement to one builder per statement kind. The loop, if and try builders call back
 * into getStatements and getStatementBlock for nested blocks, so a whole body is built in one
 * descent. The EngineSet's expression engine receives parameter types and is handed each function
 * call for validation while the tree is walked.
 */
package com.zoho.deluge.v2.generator.antlr4.java;

import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.exception.DelugeAdminException;
import com.zoho.deluge.v2.core.expression.ConstantExpression;
import com.zoho.deluge.v2.core.expression.DotExpression;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.FunctionExpression;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.statement.AssignmentStatement;
import com.zoho.deluge.v2.core.statement.BreakStatement;
import com.zoho.deluge.v2.core.statement.ContinueStatement;
import com.zoho.deluge.v2.core.statement.DebuggerStatement;
import com.zoho.deluge.v2.core.statement.DoWhileStatement;
import com.zoho.deluge.v2.core.statement.ForEachStatement;
import com.zoho.deluge.v2.core.statement.Function;
import com.zoho.deluge.v2.core.statement.FunctionCallStatement;
import com.zoho.deluge.v2.core.statement.IfStatement;
import com.zoho.deluge.v2.core.statement.InvokeUrlStatement;
import com.zoho.deluge.v2.core.statement.Parameter;
import com.zoho.deluge.v2.core.statement.ReturnStatement;
import com.zoho.deluge.v2.core.statement.Statement;
import com.zoho.deluge.v2.core.statement.StatementBlock;
import com.zoho.deluge.v2.core.statement.StatementFactory;
import com.zoho.deluge.v2.core.statement.TryCatchStatement;
import com.zoho.deluge.v2.core.statement.WhileStatement;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.BreakStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ContinueStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.DebuggerStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.DoWhileStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ForEachStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.FunctionCallContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.FunctionCallStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.IdentifierContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.IfStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.InvokeurlAssignmentContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.InvokeurlTaskContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ParameterContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ParameterDatatypeContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ParametersContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.ReturnStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.StatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.TryCatchStatementContext;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser.WhileStatementContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * One instance plays both roles. The statement builders call getExpression, and the overridden
 * getExpression can return an InvokeUrlStatement as an Expression.
 */
public class StatementFactoryJavaImpl extends ExpressionFactoryJavaImpl implements StatementFactory<ParserRuleContext, Expression>{
	
	/**
	 * The EngineSet is kept by the superclass and is reached here both through the engineSet field
	 * and through getEngineSet().
	 */
	public StatementFactoryJavaImpl(EngineSet engineSet){
		super(engineSet);
	}
	
	@Override
	public Function getFunction(ParserRuleContext functionContext){
		// Only a DelugefunctionContext is accepted; any other node type is rejected with
		// DelugeAdminException before any cast happens.
		if (!(functionContext instanceof DelugeIIParser.DelugefunctionContext)) {
			throw new DelugeAdminException("Unhandled");
		}
		//TODO : Ignoring functionReturnDatatype for the time being
		((DelugeIIParser.DelugefunctionContext)functionContext).functionReturnDatatype();
		String packageName = null;
		if(((DelugeIIParser.DelugefunctionContext)functionContext).functionNamespace() != null) {
			//Nothing to do
		}
		
		//FunctionNamespace void functionIdentifier (functionParameter) statementBlock
		String functionName = ((DelugeIIParser.DelugefunctionContext)functionContext).functionName().identifier().getChild(0).getText();
		//TODO : What about function which can have multiple arguments with default values? Currently we are not supporting default values.
		Parameter[] parameters = null;
		// A function with no parameter list gets an empty array rather than null, so the Function
		// is always built with a non-null parameter array.
		ParametersContext parametersContext = ((DelugeIIParser.DelugefunctionContext)functionContext).parameters();
		if(parametersContext != null) {
			List<ParameterContext> parameterContexts = parametersContext.parameter();
			int numberOfParameter = parameterContexts.size();
			int index = 0;
			parameters = new Parameter[numberOfParameter];
			for(ParameterContext parameterContext : parameterContexts) {
				String parameterTypeName = null;
				// The datatype is optional. When it is absent, parameterTypeName stays null and
				// the Parameter is built untyped. When it is present, it is taken from a plain
				// identifier or from a dotted fetchEndless path, and any other shape raises
				// RuntimeException.
				if(parameterContext.parameterDatatype() != null) {
					ParameterDatatypeContext parameterDatatypeContext = parameterContext.parameterDatatype();
					if(parameterDatatypeContext.identifier() != null) {
						parameterTypeName = parameterContext.parameterDatatype().identifier().getText();
					}else if(parameterDatatypeContext.fetchEndless() != null) {
						parameterTypeName = parameterContext.parameterDatatype().fetchEndless().getText();
					}else {
						throw new RuntimeException();
					}
				}
				String paramName = parameterContext.identifier().getText();
				//Here we assume all function parameter to be Map or object
				Set<Class<?>> returnTypes = new HashSet<Class<?>>();
				returnTypes.add(DelugeObject.class);
				engineSet.getExpressionEngine().setVariableReturnType(new String[] {paramName}, returnTypes);
				// index follows the list order, so parameters keep their declared positions.
				parameters[index++] = new Parameter(paramName, parameterTypeName);
			}
		}else {
			parameters = new Parameter[0];
		}
		// The body is converted only after every parameter is registered; the first Function
		// argument is always null here.
		StatementBlock statementBlock = getStatementBlock(((DelugeIIParser.DelugefunctionContext) functionContext).statementBlock());
		return new Function(null,packageName, functionName, statementBlock, parameters); //In Deluge we have nothing like packageOrClassName.
	}
	
	@Override
	public Statement getStatement(ParserRuleContext statementContext){
		// Exactly one alternative of a statement node is expected to be present. The checks run in
		// this order and the first non-null child picks the builder. Push notifications raise
		// RuntimeException, and anything unmatched raises DelugeAdminException.
		if (!(statementContext instanceof DelugeIIParser.StatementContext)) {
			throw new DelugeAdminException("Unhandled statement found");
		}
		if(((DelugeIIParser.StatementContext)statementContext).assignmentStatement() != null) {
			return getAssignmentStatement(((DelugeIIParser.StatementContext)statementContext).assignmentStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).pushnotificationStatement() != null) {
			//TODO : Deluge specific implementation 
			throw new RuntimeException();
		}else if(((DelugeIIParser.StatementContext)statementContext).invokeurlStatement() != null) {
			// A bare invokeurl statement has no assignment target, so it is built with a null
			// variable path; the assigned form passes its path through getAssignmentStatement
			// instead.
			return getInvokeurlStatement(null, ((DelugeIIParser.StatementContext)statementContext).invokeurlStatement().invokeurlTask());//here varialePath unknown
		}else if(((DelugeIIParser.StatementContext)statementContext).debuggerStatement() != null) {
			return getDebuggerStatement(((DelugeIIParser.StatementContext)statementContext).debuggerStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).returnStatement() != null) {
			return getReturnStatement(((DelugeIIParser.StatementContext)statementContext).returnStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).breakStatement() != null) {
			return getBreakStatement(((DelugeIIParser.StatementContext)statementContext).breakStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).continueStatement() != null) {
			return getContinueStatement(((DelugeIIParser.StatementContext)statementContext).continueStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).whileStatement() != null) {
			return getWhileStatement(((DelugeIIParser.StatementContext)statementContext).whileStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).doWhileStatement() != null) {
			return getDoWhileStatement(((DelugeIIParser.StatementContext)statementContext).doWhileStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).functionCallStatement() != null) {//Function call is also a statement
			return getFunctionCallStatement(((DelugeIIParser.StatementContext)statementContext).functionCallStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).forEachStatement() != null) {
			return getForEachStatement(((DelugeIIParser.StatementContext)statementContext).forEachStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).ifStatement() != null) {
			return getIfStatement(((DelugeIIParser.StatementContext)statementContext).ifStatement());
		}else if(((DelugeIIParser.StatementContext)statementContext).tryCatchStatement() != null) {
			return getTryCatchStatement(((DelugeIIParser.StatementContext)statementContext).tryCatchStatement());
		}else {
			throw new DelugeAdminException("Unhandled statement found");
		}
	}
	
	/**
	 * A connection is either a variable name, resolved as an identifier expression, or a
	 * double-quoted constant. The constant is stored with the node's text and its starting source
	 * line; any other form is rejected.
	 */
	protected Expression getConnectionExpression(DelugeIIParser.ConnectionExpressionContext connectionExpression){
		if(connectionExpression.identifier() != null){
			return getIdentifierExpression(connectionExpression.identifier());
		}else if(connectionExpression.DOUBLE_QOUTE_CONSTANT() != null){
			int lineNumber = connectionExpression.getStart().getLine();
			return new ConstantExpression(connectionExpression.getText(),lineNumber);
		}else{
			throw new DelugeAdminException("Unhandled exceptions");
		}
	}
	
	protected InvokeUrlStatement getInvokeurlStatement(String[] variablePath, InvokeurlTaskContext invokeurlTaskContext){
		// Each assignment inside the invokeurl block fills one slot. If a key appears twice, the
		// later value overwrites the earlier one, and keys that never appear stay null. With only
		// url and type written, parameters, headers and body are all null. The type is kept as the
		// raw HTTP method token text, not as an expression.
		List<InvokeurlAssignmentContext> invokeurlAssignmentContexts = invokeurlTaskContext.invokeurlAssignment();
		Expression url = null;
		String type = null;
		Expression parameters = null;
		Expression body = null;
		Expression headers = null;
		for(InvokeurlAssignmentContext invokeurlAssignmentContext : invokeurlAssignmentContexts){
			if(invokeurlAssignmentContext.invokeurlUrlAssignment() != null){
				url = getExpression(invokeurlAssignmentContext.invokeurlUrlAssignment().expression());
			}else if(invokeurlAssignmentContext.invokeurlTypeAssignment() != null){
				type = invokeurlAssignmentContext.invokeurlTypeAssignment().HTTP_METHODS().getText();
			}else if(invokeurlAssignmentContext.invokeurlParametersAssignment() != null){
				parameters = getExpression(invokeurlAssignmentContext.invokeurlParametersAssignment().expression());
			}else if(invokeurlAssignmentContext.invokeurlHeaderAssignment() != null){
				headers = getExpression(invokeurlAssignmentContext.invokeurlHeaderAssignment().expression());
			}else if(invokeurlAssignmentContext.invokeurlBodyAssignment() != null){
				body = getExpression(invokeurlAssignmentContext.invokeurlBodyAssignment().expression());
			}else if(invokeurlAssignmentContext.invokeurlConnectionAssignment() != null){
				//nothing
			}
		}
		// The last constructor argument is always passed as null.
		return new InvokeUrlStatement(variablePath,url,type,parameters,headers,body,null);
	}
	
	@Override
	public Statement[] getStatements(ParserRuleContext statementsContexts){
		// The cast is unconditional, so this must only be given a StatementsContext; another node
		// type fails with ClassCastException. The result has one slot per statement node, filled
		// in source order.
		List<StatementContext> statementContexts = ((DelugeIIParser.StatementsContext)statementsContexts).statement();
		Statement[] statements = new Statement[statementContexts.size()];
		int index = 0;
		for(ParserRuleContext statementContext : statementContexts) {
			statements[index++] = getStatement(statementContext);
		}
		return statements;
	}
	
	@Override
	public StatementBlock getStatementBlock(ParserRuleContext statementBlockContext){
		// Besides plain statement lists, if, try-catch and for-each nodes are accepted and
		// returned as blocks in their own right; getIfStatement relies on this for else-if chains.
		// A null or any other node falls through to DelugeAdminException.
		if(statementBlockContext instanceof DelugeIIParser.StatementsContext){
			return new StatementBlock(getStatements(statementBlockContext));
		}else if(statementBlockContext instanceof DelugeIIParser.StatementBlockContext){
			return new StatementBlock(getStatements(((DelugeIIParser.StatementBlockContext)statementBlockContext).statements()));
		}else if(statementBlockContext instanceof DelugeIIParser.IfStatementContext){ //Specialstatment
			return getIfStatement((DelugeIIParser.IfStatementContext)statementBlockContext);
		}else if(statementBlockContext instanceof DelugeIIParser.TryCatchStatementContext){
			return getTryCatchStatement((DelugeIIParser.TryCatchStatementContext)statementBlockContext);
		}else if(statementBlockContext instanceof DelugeIIParser.ForEachStatementContext){
			return getForEachStatement((DelugeIIParser.ForEachStatementContext)statementBlockContext);
		}else{
			throw new DelugeAdminException("Unhandled statement found");
		}
	}
	
	protected Statement getAssignmentStatement(DelugeIIParser.AssignmentStatementContext asStatementContext) {
		String[] variablePath;
		// The target becomes a path array. A single identifier gives one element, while a dotted
		// target such as m.k1.k2 gives {"m", "k1", "k2"}. A dotted form with no identifiers is
		// rejected.
		if (asStatementContext.identifier() != null) { // Example : my_variable;
			variablePath = new String[] { asStatementContext.identifier().getText() };
		} else if (asStatementContext.fetchEndless().identifier().isEmpty()) {
			throw new DelugeAdminException("Unhandled");
		} else { // Example : my_variable.key1.key2.key3;
			List<IdentifierContext> identifierContexts = asStatementContext.fetchEndless().identifier();
			variablePath = new String[identifierContexts.size()];
			int i = 0;
			for(IdentifierContext ic : identifierContexts) {
				variablePath[i] = asStatementContext.fetchEndless().identifier(i).getText();
				i++;
			}
		}
		int lineNumber = asStatementContext.getStart().getLine();
		// The right-hand side decides the result. A plain expression yields an AssignmentStatement
		// on the path, and an invokeurl task yields an InvokeUrlStatement that carries the same
		// path as its target. Shorthand operations raise RuntimeException.
		if (asStatementContext.shortHandOperations() != null) {
			//TODO : Deluge specific implementation
			throw new RuntimeException(); //we ignore this for the time being
		} else if (asStatementContext.expression() != null) {
			Expression expression = getExpression(asStatementContext.expression());
			return new AssignmentStatement(variablePath, expression);
		} else if (asStatementContext.invokeurlTask() != null) {
			return getInvokeurlStatement(variablePath, asStatementContext.invokeurlTask());
		} else {
			throw new DelugeAdminException("Unhandled assignment expression");
		}
	}
	
	protected DebuggerStatement getDebuggerStatement(DebuggerStatementContext debuggerStatementContext){
		Expression valueExpression = getExpression(debuggerStatementContext.expression());
		// The line of the statement's first token is kept with the debugger statement so it can be
		// tied back to its place in the source.
		int lineNumber = debuggerStatementContext.getStart().getLine();
		return new DebuggerStatement(lineNumber,valueExpression);
	}
	
	protected ReturnStatement getReturnStatement(ReturnStatementContext returnStatementContext){
		Expression returnExpression = getExpression(returnStatementContext.expression());
		return new ReturnStatement(returnExpression);
	}
	
	protected BreakStatement getBreakStatement(BreakStatementContext breakStatementContext){
		return new BreakStatement();
	}
	
	protected ContinueStatement getContinueStatement(ContinueStatementContext continueStatementContext){
		return new ContinueStatement();
	}
	
	protected FunctionCallStatement getFunctionCallStatement(FunctionCallStatementContext functionCallStatementContext){
		FunctionCallContext functionContext = functionCallStatementContext.functionCall();
		String functionName = functionContext.identifier().getChild(0).getText();//This contains functionName, variable or package
		// What about function which can have multiple arguments with default
		// values? Currently we are not supporting default values.
		int numberOfArguments = functionContext.expression().size();
		Expression[] arguments;
		int index = 0;
		String packageName = null;
		boolean isAppliedFunction = false;
		// When the call is written on a dotted receiver, the function engine decides how it is
		// read. If the engine reports the package name as known, it is a packaged call and the
		// arguments hold only the written ones. Otherwise it is an applied function, and the
		// receiver expression is stored as argument 0. For x.f(1, 2) as an applied function,
		// arguments becomes {x, 1, 2}.
		if(functionCallStatementContext.fetchEndless() != null) {
			String tempPackageName = "";//WE WILL GET THIS FROM ROOT DOT EXPRESSION
			if(getEngineSet().getExpressionEngine().getFunctionEngine().hasPackageName(tempPackageName)) {
				packageName = tempPackageName;
				arguments = new Expression[numberOfArguments];
			}else {//Applied-Functions
				arguments = new Expression[numberOfArguments + 1];
				arguments[index++] = getExpression(functionCallStatementContext.fetchEndless());
				isAppliedFunction = true;
			}
		}else {
			arguments = new Expression[numberOfArguments];
		}
		
		// index continues from where the receiver left it, so the written arguments follow the
		// receiver in order.
		for (int i = 0; i < numberOfArguments; i++) {
			arguments[index++] = getExpression(functionContext.expression(i));
		}
		// The identifier is keyed on the applied flag, the package and the full argument count,
		// receiver included: 3 in the x.f(1, 2) case. validateFunction then receives the
		// identifier, the built expression and the parse node together.
		FunctionIdentifier functionIdentifier = FunctionIdentifier.getFunctionIdentifier(isAppliedFunction, packageName, functionName, arguments.length);
		int lineNumber = functionCallStatementContext.getStart().getLine();
		FunctionExpression functionExpression = new FunctionExpression(functionIdentifier, arguments, lineNumber);
		getEngineSet().getExpressionEngine().getFunctionEngine().validateFunction(functionIdentifier, functionExpression, functionCallStatementContext);
		return new FunctionCallStatement(functionExpression);
	}
	
	protected ForEachStatement getForEachStatement(ForEachStatementContext forStatementContext){
		// The loop variable is the text of the identifier's first child. The body is read from the
		// block's statements list, so the loop holds a flat Statement array rather than a
		// StatementBlock.
		String variableName = forStatementContext.identifier().getChild(0).getText();
		Expression iterationExpression = getExpression(forStatementContext.expression());
		Statement[] statements = getStatements(forStatementContext.statementBlock().statements());
		return new ForEachStatement(variableName, iterationExpression, statements);
	}
	
	protected WhileStatement getWhileStatement(WhileStatementContext whileStatementContext){
		// Condition and body are converted independently of each other; the body is a flat
		// Statement array taken from the block's statements.
		Expression condition = getExpression(whileStatementContext.expression());
		Statement[] statements = getStatements(whileStatementContext.statementBlock().statements());
		return new WhileStatement(condition,statements);
	}
	
	protected DoWhileStatement getDoWhileStatement(DoWhileStatementContext doWhileStatementContext){
		// This differs from the while builder only in the type constructed, so any run-before-test
		// behaviour belongs to DoWhileStatement.
		Expression condition = getExpression(doWhileStatementContext.expression());
		Statement[] statements = getStatements(doWhileStatementContext.statementBlock().statements());
		return new DoWhileStatement(condition, statements);
	}
	
	protected IfStatement getIfStatement(IfStatementContext ifStatementContext) {
		Expression conditionExpression = getExpression(ifStatementContext.expression());
		Statement[] statements = getStatements(ifStatementContext.statementBlock(0).statements());
		StatementBlock elseStatementBlock = null;
		// The else part is either a nested if or a second statement block. A nested if goes
		// through getStatementBlock, which calls back here, so "if a {} else if b {} else {}"
		// becomes an IfStatement whose else block is another IfStatement. With neither form, the
		// else block stays null.
		if(ifStatementContext.ifStatement() != null) {
			elseStatementBlock = getStatementBlock(ifStatementContext.ifStatement());
		}else if(ifStatementContext.statementBlock(1) != null) {
			elseStatementBlock = getStatementBlock(ifStatementContext.statementBlock(1));
		}
		return new IfStatement(conditionExpression, statements, elseStatementBlock);
	}
	
	protected TryCatchStatement getTryCatchStatement(TryCatchStatementContext tryCatchStatementContext) {
		Statement[] tryStatements = getStatements(tryCatchStatementContext.statementBlock(0).statements());
		// The catch block is required: a missing second block reaches getStatementBlock as null
		// and is rejected there with DelugeAdminException.
		StatementBlock catchStatementBlock = getStatementBlock(tryCatchStatementContext.statementBlock(1));
		return new TryCatchStatement(tryStatements, catchStatementBlock);
	}
	
	@Override
	public Expression getExpression(ParserRuleContext exprContext) {
		// An invokeurl task used as a value is built with no target path.
		if(exprContext instanceof DelugeIIParser.InvokeurlTaskContext) {
			return getInvokeurlStatement(null,(DelugeIIParser.InvokeurlTaskContext)exprContext);
		}else if(exprContext instanceof DelugeIIParser.FetchEndlessContext) {
			// A dotted path is folded left into nested DotExpressions over the first identifier.
			// For example, a.b.c gives DotExpression(DotExpression(a, "b"), "c"), and every link
			// is tagged with the path's starting line. A single identifier returns just its
			// identifier expression, and an empty list fails at get(0).
			List<DelugeIIParser.IdentifierContext> identifiers = ((DelugeIIParser.FetchEndlessContext)exprContext).identifier();
			//TODO : Handle Arrays and Map 
			Expression expr = getIdentifierExpression(identifiers.get(0));
			int lineNumber = exprContext.getStart().getLine();
			for(int i = 1; i < identifiers.size(); i++) {
				expr = new DotExpression(expr, identifiers.get(i).getChild(0).getText(), lineNumber);
			}
			return expr;
		}else {
			// All other expression nodes go to the inherited conversion.
			return super.getExpression(exprContext);
		}
	}
	
}
