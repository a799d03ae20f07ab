/*
 * Builds an ANTLR lexer and parser for old-style Deluge script text, sending syntax errors to
 * custom listeners instead of the ANTLR defaults. The input string goes through an
 * ANTLRInputStream, then the lexer, then a CommonTokenStream, and finally the parser. The parser
 * is returned before any parsing happens, so the caller chooses which grammar rule to run.
 */
package com.zoho.deluge.v1.generator.antlr4.util;

import com.zoho.deluge.v1.generator.antlr4.grammar.DelugeOldLexer;
import com.zoho.deluge.v1.generator.antlr4.grammar.DelugeOldParser;
import com.zoho.deluge.v1.generator.antlr4.grammar.error.DelugeLexerSyntaxErrorListener;
import com.zoho.deluge.v1.generator.antlr4.grammar.error.DelugeParserSyntaxErrorListener;

import java.io.IOException;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;

public class AntlrUtil {

    /**
     * Wires the pipeline from script text to parser but parses nothing; a grammar rule such as
     * delugefunction must be called on the result.
     */
    public static DelugeOldParser getAntlrParser(String script) throws IOException{

        DelugeLexerSyntaxErrorListener lexerErrorListener = new DelugeLexerSyntaxErrorListener();
        DelugeParserSyntaxErrorListener parserErrorListener = new DelugeParserSyntaxErrorListener();
        final ANTLRInputStream scriptStream = new ANTLRInputStream(script);

        final DelugeOldLexer lexer = new DelugeOldLexer(scriptStream);
        // Dropping the default listeners first keeps lexer errors out of the console and sends
        // them only to the Deluge listener.
        lexer.removeErrorListeners();
        lexer.addErrorListener(lexerErrorListener);

        final CommonTokenStream tokenStream = new CommonTokenStream(lexer);

        final DelugeOldParser parser = new DelugeOldParser(tokenStream);
        // The parser's defaults are replaced the same way, so parse errors reach only the Deluge
        // parser listener.
        parser.removeErrorListeners();
        parser.addErrorListener(parserErrorListener);

        return parser;
    }
    
    public static void main(String args[]) throws RecognitionException, IOException{

        String script = "";
        DelugeOldParser parser = getAntlrParser(script);
            // Invokes the delugefunction rule as the entry point; any errors go to the custom
            // listeners attached above.
            parser.delugefunction();
    }
}
