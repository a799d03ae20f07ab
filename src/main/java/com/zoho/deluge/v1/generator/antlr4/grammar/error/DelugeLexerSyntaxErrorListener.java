/*
 * This lexer error listener ends lexing at the first error by throwing a DelugeSyntaxError, which
 * carries the line and column that ANTLR reports.
 */
package com.zoho.deluge.v1.generator.antlr4.grammar.error;

import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSyntaxError;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.LexerNoViableAltException;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.misc.Interval;

/** Turns a DelugeOld lexer error into a DelugeSyntaxError naming the character it could not read. */
public class DelugeLexerSyntaxErrorListener extends BaseErrorListener {

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        if(e instanceof LexerNoViableAltException) {
            // When no lexer rule can start at a character, the exception's start index points at
            // that character. The one-character interval then reads only that character, so "x = 1
            // # 2;" gives Unexpected token found '#'.
            int startIndex = ((LexerNoViableAltException)e).getStartIndex();
            String foundToken = ((Lexer)recognizer).getInputStream().getText(Interval.of(startIndex, startIndex));
            throw new DelugeSyntaxError(String.format("Unexpected token found '%s'",foundToken), line, charPositionInLine);
        }
        // Every other lexer error keeps ANTLR's own message at the same line and column.
        throw new DelugeSyntaxError(msg, line, charPositionInLine);
    }
}
