/*
 * Overrides the parent's syntaxError and ignores the message, the offending symbol and the
 * exception, keeping only the line and column. Throwing stops the parse at the first error, so no
 * recovery ever runs.
 */
package com.zoho.deluge.v2.generator.antlr4.grammar.error;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/**
 * Parser listener that still ends the parse at the first error, at its line and column, but
 * without working out which tokens were expected: the message is the plain "Syntax Error".
 */
public class DelugeSuppressErrorListner extends DelugeSyntaxErrorListener {

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        throw new DelugeSyntaxError(new DelugeExceptionMessageDetails().getMessage(), line, charPositionInLine);
    }
}
