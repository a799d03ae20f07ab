/*
 * Wires a Deluge lexer and parser around a script string and replaces ANTLR's default console
 * error listeners with Deluge syntax listeners on both. The parser is returned before any rule is
 * invoked; parsing happens only when the caller picks a top-level rule.
 */
package com.zoho.deluge.v2.generator.antlr4.util;

import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIILexer;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser;
import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSuppressErrorListner;
import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSyntaxErrorListener;

import java.io.IOException;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;

public class AntlrUtil {
	/**
	 * The one-argument form never suppresses parser error messages.
	 */
	public static DelugeIIParser getAntlrParser(String script) throws IOException {
		return getAntlrParser(script,false);
	}
	public static DelugeIIParser getAntlrParser(String script, boolean suppressErrorMessages) {
		DelugeSyntaxErrorListener lexerErrorListener=new DelugeSyntaxErrorListener();
		// Only the parser's listener depends on the flag; the lexer always gets the regular
		// listener.
		DelugeSyntaxErrorListener parserErrorListener=suppressErrorMessages?new DelugeSuppressErrorListner():new DelugeSyntaxErrorListener();
		ANTLRInputStream scriptStream = new ANTLRInputStream(script);
		DelugeIILexer delugeIILexer = new DelugeIILexer(scriptStream);
		// Clearing the listeners first stops ANTLR's default console listener from also reporting
		// each error.
		delugeIILexer.removeErrorListeners();
		delugeIILexer.addErrorListener(lexerErrorListener);
		
		CommonTokenStream tokenStream = new CommonTokenStream(delugeIILexer);
		DelugeIIParser delugeIIParser = new DelugeIIParser(tokenStream);
		delugeIIParser.removeErrorListeners();
		delugeIIParser.addErrorListener(parserErrorListener);
		return delugeIIParser;
	}
	public static void main(String[] args) throws RecognitionException, IOException {
	}

}
