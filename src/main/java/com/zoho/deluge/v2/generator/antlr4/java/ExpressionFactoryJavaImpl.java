/*
 * Turns DelugeII parse-tree contexts produced by ANTLR into the engine's Expression and Criteria
 * objects. getExpression is the entry point. It branches on how many children an ExpressionContext
 * has (one, two or three) and on which sub-rule or operator token is present, then hands off to a
 * builder method. Each builder calls getExpression again on its operands, so the tree is built
 * bottom-up. getCriteria does the same for criteria contexts: it builds And, Or and Not trees
 * whose leaves are comparisons. The EngineSet given to the constructor is consulted only while
 * building function calls, and most nodes record the line of their context's first token.
 */
package com.zoho.deluge.v2.generator.antlr4.java;

import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionIdentifier;
import com.zoho.deluge.v2.core.exception.DelugeAdminException;
import com.zoho.deluge.v2.core.expression.AndExpression;
import com.zoho.deluge.v2.core.expression.BinaryOperatorExpression;
import com.zoho.deluge.v2.core.expression.BoundryExpression;
import com.zoho.deluge.v2.core.expression.CollectionExpression;
import com.zoho.deluge.v2.core.expression.ConstantExpression;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.expression.ExpressionFactory;
import com.zoho.deluge.v2.core.expression.FunctionExpression;
import com.zoho.deluge.v2.core.expression.IdentifierExpression;
import com.zoho.deluge.v2.core.expression.KeyValuePairExpression;
import com.zoho.deluge.v2.core.expression.OrExpression;
import com.zoho.deluge.v2.core.expression.UnaryOperatorExpression;
import com.zoho.deluge.v2.core.expression.criteria.AndCriteria;
import com.zoho.deluge.v2.core.expression.criteria.BindaryCriteria;
import com.zoho.deluge.v2.core.expression.criteria.Criteria;
import com.zoho.deluge.v2.core.expression.criteria.NotCriteria;
import com.zoho.deluge.v2.core.expression.criteria.OrCriteria;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ExpressionFactoryJavaImpl implements ExpressionFactory<ParserRuleContext, Expression> {

	public static final Logger LOGGER=Logger.getLogger(ExpressionFactoryJavaImpl.class.getCanonicalName());
	
	/**
	 * Shared with subclasses. getFunctionExpression reads it directly and through getEngineSet.
	 */
	protected EngineSet engineSet;
	
	public ExpressionFactoryJavaImpl(EngineSet engineSet) {
		this.engineSet=engineSet;
	}

	/**
	 * Converts each key/value element in list order, so the result has exactly the list's size; an
	 * empty list gives an empty array.
	 */
	protected KeyValuePairExpression[] getKeyValueExpression(List<DelugeIIParser.KeyValueElementContext> keyValueContexts) {
		KeyValuePairExpression[] ret = new KeyValuePairExpression[keyValueContexts.size()];
		for (int i = 0; i < keyValueContexts.size(); i++) {
			ret[i] = getKeyValueExpression(keyValueContexts.get(i));
		}
		return ret;
	}

	/**
	 * The element's first expression child becomes the key and the second becomes the value; both
	 * are built recursively.
	 */
	protected KeyValuePairExpression getKeyValueExpression(DelugeIIParser.KeyValueElementContext keyValueContext) {
		Expression keyExpr = getExpression(keyValueContext.expression(0));
		Expression valueExpr = getExpression(keyValueContext.expression(1));
		int lineNumber = keyValueContext.getStart().getLine();
		return new KeyValuePairExpression(keyExpr, valueExpr, lineNumber);
	}

	protected CollectionExpression getCollectionExpression(
			DelugeIIParser.CollectionExpressionContext collectionExpressionContext) {
		int lineNumber = collectionExpressionContext.getStart().getLine();
		// Plain elements are checked first, so key/value elements are used only when there are no
		// plain ones. When neither is present, an empty collection is built.
		if (!collectionExpressionContext.expression().isEmpty()) {
			return new CollectionExpression(getExpression(collectionExpressionContext.expression()), lineNumber);

		} else if (!collectionExpressionContext.keyValueElement().isEmpty()) {
			return new CollectionExpression(getKeyValueExpression(collectionExpressionContext.keyValueElement()),
					lineNumber);
		} else {
			return new CollectionExpression(new Expression[] {}, lineNumber);
		}
	}

	protected ConstantExpression getConstantExpression(
			DelugeIIParser.ConstantExpressionContext constantExpressionContext) {
		// Only the text of the first child is kept; ConstantExpression receives the raw token text
		// to interpret.
		String scriptConstantString = constantExpressionContext.getChild(0).getText();
		int lineNumber = constantExpressionContext.getStart().getLine();
		return new ConstantExpression(scriptConstantString, lineNumber);
	}

	protected IdentifierExpression getIdentifierExpression(DelugeIIParser.IdentifierContext identifierContext) {
		// A bare identifier becomes a one-segment path. Unlike most nodes here, it carries no line
		// number.
		String[] path = new String[] { identifierContext.getText() };
		return new IdentifierExpression(path);
	}

	protected IdentifierExpression getIdentifierExpression(DelugeIIParser.FetchEndlessContext fetchExpressionContext) {
		// Each identifier becomes one path segment, in source order; for example, identifiers x, y
		// and z give the path {x, y, z}.
		String[] path = new String[fetchExpressionContext.identifier().size()];
		int index = 0;
		for (DelugeIIParser.IdentifierContext element : fetchExpressionContext.identifier()) {
			path[index++] = element.getText();
		}
		return new IdentifierExpression(path);
	}

	/**
	 * Builds a call in one of two shapes. A lone call has exactly one child. A three-child form
	 * has a receiver expression, a dot, and the call. Any other shape throws.
	 */
	protected FunctionExpression getFunctionExpression(DelugeIIParser.ExpressionContext exprContext) {
		String functionName = exprContext.functionCall().identifier().getText();
		List<DelugeIIParser.ExpressionContext> argumentExpressionContext = exprContext.functionCall().expression();
		// A lone call: the identifier is not applied to a receiver, has no package, and its arity
		// is the number of written arguments.
		if (exprContext.getChildCount() == 1 && exprContext.functionCall() != null) {
			Expression[] arguments = new Expression[argumentExpressionContext.size()];
			for (int i = 0; i < argumentExpressionContext.size(); i++) {
				arguments[i] = getExpression(argumentExpressionContext.get(i));
			}
			int lineNumber = exprContext.start.getLine();
			FunctionIdentifier fi = FunctionIdentifier.getFunctionIdentifier(false, null, functionName,arguments.length);
			// The engine's function lookup is called for this identifier before the node is built;
			// its return value is discarded.
			getEngineSet().getExpressionEngine().getFunction(fi);
			return new FunctionExpression(fi, arguments, lineNumber);
		}
		if (exprContext.getChildCount() == 3 && !exprContext.expression().isEmpty() && exprContext.functionCall() != null) {
			int lineNumber = exprContext.start.getLine();
			DelugeIIParser.ExpressionContext appliedExpressionContext = exprContext.expression(0);
			// If the receiver is a fetchEndless, its identifiers are joined into a package name
			// and checked against the expression engine.
			if(appliedExpressionContext.fetchEndless()!=null) {
				String[] packageNameArr= getDottedPackageName(appliedExpressionContext.fetchEndless());
				String packageName=FunctionIdentifier.getPackageName(packageNameArr);
				// When that package is known, the receiver is not an argument; for example, a
				// known package with call f(a) yields a packaged f with one argument.
				if(engineSet.getExpressionEngine().hasFunctionPackageName(packageName)) {
					Expression[] arguments = new Expression[argumentExpressionContext.size()];
					for (int i = 0; i < argumentExpressionContext.size(); i++) {
						arguments[i] = getExpression(argumentExpressionContext.get(i));
					}
					FunctionIdentifier fi = FunctionIdentifier.getFunctionIdentifier(false, packageName, functionName,arguments.length);
					
					
					return new FunctionExpression(fi, arguments, lineNumber);
					
				}
			}
			
			// Otherwise this is a method-style call on a value: the receiver becomes argument 0
			// and the written arguments shift right by one. For example, x.foo(a, b) yields three
			// arguments and an identifier marked as applied, with arity 3.
			Expression[] arguments = new Expression[argumentExpressionContext.size() + 1];
			arguments[0] = getExpression(appliedExpressionContext);
			for (int i = 1; i <= argumentExpressionContext.size(); i++) {
				arguments[i] = getExpression(argumentExpressionContext.get(i - 1));
			}
			FunctionIdentifier fi=FunctionIdentifier.getFunctionIdentifier(true, null, functionName,arguments.length);
			return new FunctionExpression(fi, arguments, lineNumber);
		}

		throw new DelugeAdminException("Unhandled");
	}

	protected UnaryOperatorExpression getUnaryExpression(DelugeIIParser.ExpressionContext exprContext) {
		Expression expr = getExpression(exprContext.expression(0));
		// The operator token is the first child and the operand is the only sub-expression; for
		// example, -x gives the subtraction token's text with x as the operand.
		TerminalNode token = (TerminalNode) exprContext.getChild(0);
		String operator = token.getSymbol().getText();
		int lineNumber = exprContext.getStart().getLine();
		return new UnaryOperatorExpression(operator, expr, lineNumber);
	}

	protected BoundryExpression getBoundryExpression(DelugeIIParser.ExpressionContext exprContext) {
		Expression lhsExpression = getExpression(exprContext.expression(0));

		DelugeIIParser.BoundaryPhraseContext boundaryPhraseContext = exprContext.boundaryPhrase();

		// Direction is 0 for THIS, -1 for AGO or LAST, and 1 for NEXT. It stays 0 when none of
		// these matches.
		int direction = 0;
		if (boundaryPhraseContext.THIS() != null) {
			direction = 0;
		} else if (boundaryPhraseContext.AGO() != null) {
			direction = -1;
		} else if (boundaryPhraseContext.period().NEXT() != null) {
			direction = 1;
		} else if (boundaryPhraseContext.period().LAST() != null) {
			direction = -1;
		}

		// Span is 1 for week, 2 for month and 3 for year, and 0 when no unit is given. The plural
		// check runs second, so it overrides the singular one if both are present.
		int span = 0;
		if (boundaryPhraseContext.duration() != null) {
			if (boundaryPhraseContext.duration().WEEK() != null) {
				span = 1;
			} else if (boundaryPhraseContext.duration().MONTH() != null) {
				span = 2;
			} else if (boundaryPhraseContext.duration().YEAR() != null) {
				span = 3;
			}
		}

		if (boundaryPhraseContext.durations() != null) {
			if (boundaryPhraseContext.durations().WEEKS() != null) {
				span = 1;
			} else if (boundaryPhraseContext.durations().MONTHS() != null) {
				span = 2;
			} else if (boundaryPhraseContext.durations().YEARS() != null) {
				span = 3;
			}
		}

		// The count expression is optional; it stays null when the phrase has none.
		Expression rhsValueExpression = null;
		if (boundaryPhraseContext.expression() != null) {
			rhsValueExpression = getExpression(boundaryPhraseContext.expression());
		}

		int lineNumber = exprContext.getStart().getLine();
		return new BoundryExpression(direction, span, lhsExpression, rhsValueExpression, lineNumber);
	}

	protected AndExpression getAndExpression(DelugeIIParser.ExpressionContext exprContext) {
		Expression lhs = getExpression(exprContext.expression(0));
		Expression rhs = getExpression(exprContext.expression(1));
		// The middle child is the operator token between the two operands.
		TerminalNode token = (TerminalNode) exprContext.getChild(1);
		String operator = token.getSymbol().getText();
		int lineNumber = exprContext.getStart().getLine();
		return new AndExpression(operator, lhs, rhs, lineNumber);
	}

	protected OrExpression getOrExpression(DelugeIIParser.ExpressionContext exprContext) {
		Expression lhs = getExpression(exprContext.expression(0));
		Expression rhs = getExpression(exprContext.expression(1));
		// The same layout as the AND case: the left operand, the operator token, then the right
		// operand.
		TerminalNode token = (TerminalNode) exprContext.getChild(1);
		String operator = token.getSymbol().getText();
		int lineNumber = exprContext.getStart().getLine();
		return new OrExpression(operator, lhs, rhs, lineNumber);
	}

	/**
	 * This is the catch-all for three-child forms not claimed earlier in getExpression. For
	 * example, a + b gives the operator "+" with lhs a and rhs b.
	 */
	protected BinaryOperatorExpression getBinaryExpression(DelugeIIParser.ExpressionContext exprContext) {
		Expression lhs = getExpression(exprContext.expression(0));
		Expression rhs = getExpression(exprContext.expression(1));
		String operator = ((TerminalNode) exprContext.getChild(1)).getSymbol().getText();
		int lineNumber = exprContext.getStart().getLine();
		return new BinaryOperatorExpression(operator, lhs, rhs, lineNumber);
	}

	/**
	 * Builds each context in order; the output array lines up index for index with the input list.
	 */
	protected Expression[] getExpression(List<? extends ParserRuleContext> exprContext) {
		Expression[] expressions = new Expression[exprContext.size()];
		int i = 0;
		for (i = 0; i < exprContext.size(); i++) {
			expressions[i] = getExpression(exprContext.get(i));
		}
		return expressions;
	}

	@Override
	public Expression getExpression(ParserRuleContext exprContext) {
		// Checks run in a fixed order, and the first match wins. With one child, the first
		// non-empty sub-rule among bracket, constant, collection, identifier, function call and
		// fetchEndless decides the node.
		if (exprContext instanceof DelugeIIParser.ExpressionContext) {
			if (exprContext.getChildCount() == 1) {
				if (((DelugeIIParser.ExpressionContext) exprContext).bracketExpression() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).bracketExpression().isEmpty()) {
					// Parentheses are unwrapped, and the inner expression is returned directly, so
					// brackets leave no node of their own.
					return getExpression(
							((DelugeIIParser.ExpressionContext) exprContext).bracketExpression().expression());
				} else if (((DelugeIIParser.ExpressionContext) exprContext).constantExpression() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).constantExpression().isEmpty()) {
					return getConstantExpression(
							((DelugeIIParser.ExpressionContext) exprContext).constantExpression());
				} else if (((DelugeIIParser.ExpressionContext) exprContext).collectionExpression() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).collectionExpression().isEmpty()) {
					return getCollectionExpression(
							((DelugeIIParser.ExpressionContext) exprContext).collectionExpression());
				} else if (((DelugeIIParser.ExpressionContext) exprContext).identifier() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).identifier().isEmpty()) {
					return getIdentifierExpression(
							((DelugeIIParser.ExpressionContext) exprContext).identifier());

				} else if (((DelugeIIParser.ExpressionContext) exprContext).functionCall() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).functionCall().isEmpty()) {
					return getFunctionExpression(
							((DelugeIIParser.ExpressionContext) exprContext));
				} else if (((DelugeIIParser.ExpressionContext) exprContext).fetchEndless() != null
						&& !((DelugeIIParser.ExpressionContext) exprContext).fetchEndless().isEmpty()) {
					return getIdentifierExpression(
							((DelugeIIParser.ExpressionContext) exprContext).fetchEndless());
				}
				// A single-child context with none of the expected sub-rules cannot be built.
				throw new RuntimeException();
			} else if (exprContext.getChildCount() == 2) {
				// Only logical NOT and minus are accepted as two-child forms.
				if (((DelugeIIParser.ExpressionContext) exprContext).NOT_SYMBOL() != null
						|| ((DelugeIIParser.ExpressionContext) exprContext).SUBTRACTION_SYMBOL() != null) {
					return getUnaryExpression(
							(DelugeIIParser.ExpressionContext) exprContext);
				}
				throw new RuntimeException();
			} else  if (exprContext.getChildCount() == 3) {
				// The dot is tested first, so receiver.call(...) is routed to the function builder
				// before any operator check.
				if(((DelugeIIParser.ExpressionContext) exprContext).DOT_SYMBOL() != null) {
					return getFunctionExpression(
							((DelugeIIParser.ExpressionContext) exprContext));
				}
				else if(((DelugeIIParser.ExpressionContext) exprContext).DOUBLE_AND_SYMBOL() != null) {
					return getAndExpression(
							((DelugeIIParser.ExpressionContext) exprContext));
				}
				else if(((DelugeIIParser.ExpressionContext) exprContext).DOUBLE_OR_SYMBOL() != null) {
					return getOrExpression(
							((DelugeIIParser.ExpressionContext) exprContext));
				}
				else if( ((DelugeIIParser.ExpressionContext) exprContext).boundaryPhrase() != null) {
					return getBoundryExpression(
							((DelugeIIParser.ExpressionContext) exprContext));
				}
				else {
					return getBinaryExpression(
							((DelugeIIParser.ExpressionContext) exprContext));	
				}
			}
			// Any other child count fails, and the message includes the context's tree text using
			// the parser's rule names.
			throw new DelugeAdminException("Unhandled expression context :: "+exprContext.toStringTree(Arrays.asList(DelugeIIParser.ruleNames)));
		}
		// Contexts that are not expression contexts are rejected.
		throw new DelugeAdminException("Unhandled");

	}

	/**
	 * Returns true when the expression is a single identifier. For a dot form that has an
	 * identifier, the check recurses into the left operand, so a chain counts as a variable when
	 * it bottoms out in a lone identifier. Everything else is false.
	 */
	public boolean isVariableExpression(DelugeIIParser.ExpressionContext exprContext) {
		if (exprContext.identifier() != null) {
			if (exprContext.DOT_SYMBOL() != null) {
				return isVariableExpression(exprContext.expression(0));
			} else if (exprContext.getChildCount() == 1) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Collects the text of each identifier, in order, into a new array.
	 */
	public String[] getIdentifierArray(List<DelugeIIParser.IdentifierContext> identifierContext) {	
		String[] path = new String[identifierContext.size()];
		int index = 0;
		for (DelugeIIParser.IdentifierContext idCtx : identifierContext) {
			path[index++] = idCtx.getText();
		}
		return path;
	}

	/**
	 * Produces the same segments as the fetchEndless identifier path, but as a raw array.
	 * getFunctionExpression passes it to FunctionIdentifier.getPackageName.
	 */
	public String[] getDottedPackageName(DelugeIIParser.FetchEndlessContext fetchExpressionContext) {
		String[] path = new String[fetchExpressionContext.identifier().size()];
		int index = 0;
		for (DelugeIIParser.IdentifierContext element : fetchExpressionContext.identifier()) {
			path[index++] = element.getText();
		}
		return path;
	}
	
	@Override
	public Criteria getCriteria(ParserRuleContext criteriaContext) {
		// The cast requires a CriteriaContext; any other context type throws ClassCastException.
		DelugeIIParser.CriteriaContext cri = (DelugeIIParser.CriteriaContext) criteriaContext;
		// The order of checks matters: AND, then OR, then parentheses, then NOT, then comparisons.
		// AND and OR recurse into both sides, while parentheses and NOT use only the first inner
		// criteria.
		if (cri.DOUBLE_AND_SYMBOL() != null) {
			Criteria lhsCriteria = getCriteria(cri.criteria(0));
			Criteria rhsCriteria = getCriteria(cri.criteria(1));
			return new AndCriteria(lhsCriteria, rhsCriteria);
		} else if (cri.DOUBLE_OR_SYMBOL() != null) {
			Criteria lhsCriteria = getCriteria(cri.criteria(0));
			Criteria rhsCriteria = getCriteria(cri.criteria(1));
			return new OrCriteria(lhsCriteria, rhsCriteria);
		} else if (cri.OPEN_PARANTHESIS_SYMBOL() != null && cri.CLOSE_PARANTHESIS_SYMBOL() != null) {
			return getCriteria(cri.criteria(0));
		} else if (cri.NOT_SYMBOL() != null) {
			return new NotCriteria(getCriteria(cri.criteria(0)));
		} else if (cri.IS() != null || cri.IS_NOT() != null || cri.EQUALS_SYMBOL() != null
				|| cri.DOUBLE_EQUALS_SYMBOL() != null || cri.NOT_EQUALS_SYMBOL() != null || cri.IN() != null
				|| cri.NOT_IN() != null) {
			// For a comparison, the identifiers form the column path and the second child supplies
			// the operator text, such as the IN keyword or the equals token. The expression is
			// built as the compared value, and the line argument is fixed at 0.
			String[] columnPath = getIdentifierArray(cri.identifier());
			return new BindaryCriteria(cri.getChild(1).getText(), columnPath, getExpression(cri.expression()), 0);
		}
		// A criteria context with none of the recognised tokens cannot be built.
		throw new RuntimeException();
	}

	/**
	 * Returns the set given to the constructor; getFunctionExpression uses it for the lone-call
	 * function lookup.
	 */
	@Override
	public EngineSet getEngineSet() {
		return engineSet;
	}

}
