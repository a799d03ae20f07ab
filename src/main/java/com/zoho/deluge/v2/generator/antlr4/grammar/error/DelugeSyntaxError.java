/*
 * Unchecked exception that carries a syntax error message together with the line and character
 * position at which it was reported, and toString renders all three through ERROR_LOG_FORMAT.
 * Equality and hashing look only at the message, so two errors with the same text at different
 * positions compare equal.
 */
package com.zoho.deluge.v2.generator.antlr4.grammar.error;

public class DelugeSyntaxError extends RuntimeException {

    public static final  String ERROR_LOG_FORMAT = "Position::%d:%d\nMessage::%s";

    int line;
    int charPositionInLine;

    public DelugeSyntaxError(String message, int line, int charPositionInLine) {
        // The cause is always null, so the exception wraps nothing and reports only its own
        // message.
        super(message, null);
        this.line = line;
        this.charPositionInLine = charPositionInLine;
    }

    public int getLine() {
        return line;
    }

    public int getCharPositionInLine() {
        return charPositionInLine;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    @Override
    public boolean equals(Object obj) {
       // Positions are not compared, which keeps equals consistent with hashCode, since that
       // hashes the message alone.
       return obj == this || (obj != null && this.getClass() == obj.getClass() && this.getMessage().equals(((DelugeSyntaxError)obj).getMessage())); 
    }

    @Override
    public int hashCode() {
        return getMessage().hashCode();
    }

    @Override
    public String toString() {
        return String.format(ERROR_LOG_FORMAT, line, charPositionInLine ,getMessage());
    }
}
