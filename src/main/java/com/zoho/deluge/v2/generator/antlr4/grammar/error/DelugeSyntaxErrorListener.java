package com.zoho.deluge.v2.generator.antlr4.grammar.error;

import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIILexer;
import com.zoho.deluge.v2.generator.antlr4.grammar.DelugeIIParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.LexerNoViableAltException;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.atn.AtomTransition;
import org.antlr.v4.runtime.atn.RuleTransition;
import org.antlr.v4.runtime.atn.Transition;
import org.antlr.v4.runtime.misc.Interval;

/**
 * Turns the first lexer or parser error into a DelugeSyntaxError and throws it, so errors are
 * never collected and parsing ends there. It must only be attached to a DelugeIILexer or a
 * DelugeIIParser, because syntaxError casts the recognizer to one of them.
 */
public class DelugeSyntaxErrorListener extends BaseErrorListener{


    public static class DelugeExceptionMessageDetails{

        /**
         * A value of -1 means the position has not been set yet.
         */
        int line = -1;
        int charPosition = -1;

        /**
         * A set, so a token reached along several ATN paths is listed once. HashSet order is not
         * stable, so the order in the message can vary.
         */
        Set<String> expectedTokens = new HashSet<>();

        String foundToken;

        public void addExpectedToken(String token) {
            // Map lookups return null for ids that have no readable name; those ids are dropped
            // here instead of printing "null".
            if(token != null) {
                expectedTokens.add(token);
            }
        }

        public String getMessage() {
            String message = "";
            if(!expectedTokens.isEmpty()) {
                String[] expectedGrammarRulesArray = expectedTokens.toArray(new String[0]);

                int i = 0;
                // With three entries a, b, c this builds "a,b or c". With one entry it builds just
                // "a", and the " or " branch is skipped.
                StringBuilder listString = new StringBuilder(expectedGrammarRulesArray[i++]);
                if(expectedGrammarRulesArray.length > 1) {
                    for(; i<expectedGrammarRulesArray.length -1; i++) {
                        listString.append(',');
                        listString.append(expectedGrammarRulesArray[i]);
                    }
                    listString.append(" or ");
                    listString.append(expectedGrammarRulesArray[i]);
                }
                message += String.format("Expecting %s. ", listString.toString());
            }
            if(foundToken != null) {
                message+= String.format("Found '%s'.", foundToken);
            }
            // If there are no expected tokens and no found token, a generic text is used so the
            // message is never empty.
            return message.isEmpty() ? "Syntax Error" : message;
        }
        
        @Override
        public String toString() {
            return line+"::"+charPosition+"::"+expectedTokens+"::"+foundToken;
        }


    }

    /**
     * Keyed by RuleTransition.ruleIndex. The numbers must match the rule indices of the generated
     * DelugeIIParser, and regenerating the grammar with reordered rules shifts them.
     */
    private static final Map<Integer,String> EXPECTED_PARSER_TOKENS = new HashMap<>();

    /**
     * Keyed by AtomTransition.label, which is the token type of the generated DelugeIILexer. The
     * "';'" text is also matched literally in calculateErrorPosition.
     */
    private static final Map<Integer,String> EXPECTED_LEXER_TOKENS = new HashMap<>();

    private static final Set<Integer> NEW_LINE_RULES = new HashSet<>();

    static {

        NEW_LINE_RULES.add(11);

        NEW_LINE_RULES.add(60);

        NEW_LINE_RULES.add(36);

        NEW_LINE_RULES.add(16);

        NEW_LINE_RULES.add(29);

        NEW_LINE_RULES.add(42);

        //PARSER

        EXPECTED_PARSER_TOKENS.put(1,"deluge function");
        EXPECTED_PARSER_TOKENS.put(2,"namespace");
        EXPECTED_PARSER_TOKENS.put(3,"function name");
        EXPECTED_PARSER_TOKENS.put(4,"return datatype");
        EXPECTED_PARSER_TOKENS.put(5,"parameters");
        EXPECTED_PARSER_TOKENS.put(6,"parameter");
        EXPECTED_PARSER_TOKENS.put(7,"parameter datatype");
        EXPECTED_PARSER_TOKENS.put(8,"statement block");
        EXPECTED_PARSER_TOKENS.put(11,"statement");

        EXPECTED_PARSER_TOKENS.put(13,"assignment statement ");
        EXPECTED_PARSER_TOKENS.put(14,"short hand operator");

        EXPECTED_PARSER_TOKENS.put(15,"sendmail statement");
        EXPECTED_PARSER_TOKENS.put(16,"sendmail parameter values");
        EXPECTED_PARSER_TOKENS.put(17,"from value");
        EXPECTED_PARSER_TOKENS.put(18,"to value");
        EXPECTED_PARSER_TOKENS.put(19,"cc value");
        EXPECTED_PARSER_TOKENS.put(20,"bcc value ");
        EXPECTED_PARSER_TOKENS.put(21,"reply to value");
        EXPECTED_PARSER_TOKENS.put(22," subject value");
        EXPECTED_PARSER_TOKENS.put(23,"message value");
        EXPECTED_PARSER_TOKENS.put(24,"attachement value");
        EXPECTED_PARSER_TOKENS.put(25,"language value");
        EXPECTED_PARSER_TOKENS.put(26,"content type value");
        EXPECTED_PARSER_TOKENS.put(27,"trim tags value");

        EXPECTED_PARSER_TOKENS.put(28,"sendsms statement");
        EXPECTED_PARSER_TOKENS.put(29,"sendsms parameter values ");
        EXPECTED_PARSER_TOKENS.put(31,"to value");
        EXPECTED_PARSER_TOKENS.put(32,"message value");
        EXPECTED_PARSER_TOKENS.put(33,"connection value");
        
        EXPECTED_PARSER_TOKENS.put(34,"invokeurl statement");
        EXPECTED_PARSER_TOKENS.put(59,"invokeurl task");
        EXPECTED_PARSER_TOKENS.put(60,"invokeurl parameter values");
        EXPECTED_PARSER_TOKENS.put(61,"url value");
        EXPECTED_PARSER_TOKENS.put(62,"type value");
        EXPECTED_PARSER_TOKENS.put(63,"parameters value");
        EXPECTED_PARSER_TOKENS.put(64,"headers value");
        EXPECTED_PARSER_TOKENS.put(65,"connection value");



        EXPECTED_PARSER_TOKENS.put(35,"pushnotification statement ");
        EXPECTED_PARSER_TOKENS.put(36,"pushnotification parameter values");
        EXPECTED_PARSER_TOKENS.put(37,"to value");
        EXPECTED_PARSER_TOKENS.put(38,"title");
        EXPECTED_PARSER_TOKENS.put(39,"message value");
        EXPECTED_PARSER_TOKENS.put(67,"connection name");
        EXPECTED_PARSER_TOKENS.put(81,"dotted identifier");




        EXPECTED_PARSER_TOKENS.put(45,"debugger statement");
        EXPECTED_PARSER_TOKENS.put(46,"throws statement");
        EXPECTED_PARSER_TOKENS.put(47,"cancel submit statement");
        EXPECTED_PARSER_TOKENS.put(48,"if statement");
        EXPECTED_PARSER_TOKENS.put(51,"for statement");
        EXPECTED_PARSER_TOKENS.put(52,"try catch statement");
        EXPECTED_PARSER_TOKENS.put(53,"break statement");
        EXPECTED_PARSER_TOKENS.put(54,"continue statement");
        EXPECTED_PARSER_TOKENS.put(55,"return statement");
        EXPECTED_PARSER_TOKENS.put(56,"function call statement");
        EXPECTED_PARSER_TOKENS.put(40,"executeshellscript statement");
        EXPECTED_PARSER_TOKENS.put(41,"executeshellscript task");
        EXPECTED_PARSER_TOKENS.put(42,"executeshellscript parameter values");
        EXPECTED_PARSER_TOKENS.put(43,"file value");
        EXPECTED_PARSER_TOKENS.put(44,"arguments value");
        

        EXPECTED_PARSER_TOKENS.put(58,"expression");

        EXPECTED_PARSER_TOKENS.put(77,"expression");
        EXPECTED_PARSER_TOKENS.put(78,"constant expression");
        EXPECTED_PARSER_TOKENS.put(79,"collection expression");
        EXPECTED_PARSER_TOKENS.put(82,"identifier");
        EXPECTED_PARSER_TOKENS.put(83,"function call");
        EXPECTED_PARSER_TOKENS.put(84,"expression");

        EXPECTED_PARSER_TOKENS.put(85,"datatype");
        EXPECTED_PARSER_TOKENS.put(85,"collective datatype");
        EXPECTED_PARSER_TOKENS.put(85,"primitive datatype");

        EXPECTED_PARSER_TOKENS.put(88,"'week','month','year'");
        EXPECTED_PARSER_TOKENS.put(89,"'days','weeks','months','years'");
        EXPECTED_PARSER_TOKENS.put(90,"'next','last'");



        //LEXER

        EXPECTED_LEXER_TOKENS.put(1,"'null'");
        EXPECTED_LEXER_TOKENS.put(2,"'true'/'false'");
        EXPECTED_LEXER_TOKENS.put(3,"text");
        EXPECTED_LEXER_TOKENS.put(4,"date/date-time");
        EXPECTED_LEXER_TOKENS.put(5,"number");

        EXPECTED_LEXER_TOKENS.put(6,"'void'");
        EXPECTED_LEXER_TOKENS.put(7,"'int'");
        EXPECTED_LEXER_TOKENS.put(8,"'float'");
        EXPECTED_LEXER_TOKENS.put(9,"'string'");
        EXPECTED_LEXER_TOKENS.put(10,"'bool'");
        EXPECTED_LEXER_TOKENS.put(11,"'map'");
        EXPECTED_LEXER_TOKENS.put(12,"'list'");
        EXPECTED_LEXER_TOKENS.put(13,"'date'");
        EXPECTED_LEXER_TOKENS.put(14,"'datetime'");
        EXPECTED_LEXER_TOKENS.put(15,"'collection'");


        EXPECTED_LEXER_TOKENS.put(16,"'sendmail'");
        EXPECTED_LEXER_TOKENS.put(17,"'sendsms'");
        EXPECTED_LEXER_TOKENS.put(18,"'invokeurl'");

        EXPECTED_LEXER_TOKENS.put(20,"'pushnotification'");
        EXPECTED_LEXER_TOKENS.put(24,"'from'");
        EXPECTED_LEXER_TOKENS.put(25,"'to'");
        EXPECTED_LEXER_TOKENS.put(30,"'cc'");
        EXPECTED_LEXER_TOKENS.put(31,"'bcc'");
        EXPECTED_LEXER_TOKENS.put(32,"'reply'");
        EXPECTED_LEXER_TOKENS.put(33,"'subject'");
        EXPECTED_LEXER_TOKENS.put(34,"'message'");
        EXPECTED_LEXER_TOKENS.put(35,"'attachements'");
        EXPECTED_LEXER_TOKENS.put(36,"'language'");
        EXPECTED_LEXER_TOKENS.put(37,"'content'");
        EXPECTED_LEXER_TOKENS.put(38,"'connection'");
        EXPECTED_LEXER_TOKENS.put(39,"'type'");
        EXPECTED_LEXER_TOKENS.put(40,"'trim'");
        EXPECTED_LEXER_TOKENS.put(41,"'tags'");
        EXPECTED_LEXER_TOKENS.put(42,"'url'");
        EXPECTED_LEXER_TOKENS.put(46,"'parameters'");
        EXPECTED_LEXER_TOKENS.put(47,"'headers'");
        EXPECTED_LEXER_TOKENS.put(48,"'response'");
        EXPECTED_LEXER_TOKENS.put(50,"'format'");
        EXPECTED_LEXER_TOKENS.put(51,"'decoding'");
        EXPECTED_LEXER_TOKENS.put(52,"'view'");
        EXPECTED_LEXER_TOKENS.put(54,"'report'");
        EXPECTED_LEXER_TOKENS.put(55,"file type");
        EXPECTED_LEXER_TOKENS.put(56,"http method");
        EXPECTED_LEXER_TOKENS.put(57,"'file'");


        EXPECTED_LEXER_TOKENS.put(63,"'throws'");
        EXPECTED_LEXER_TOKENS.put(59,"'info'");
        EXPECTED_LEXER_TOKENS.put(60,"'alert'");
        EXPECTED_LEXER_TOKENS.put(61,"'cancel'");
        EXPECTED_LEXER_TOKENS.put(62,"'submit'");
        EXPECTED_LEXER_TOKENS.put(64,"'if'");
        EXPECTED_LEXER_TOKENS.put(65,"'else'");
        EXPECTED_LEXER_TOKENS.put(68,"'for'");
        EXPECTED_LEXER_TOKENS.put(69,"'each'");
        EXPECTED_LEXER_TOKENS.put(70,"'index'");
        EXPECTED_LEXER_TOKENS.put(71,"'try'");
        EXPECTED_LEXER_TOKENS.put(72,"'catch'");
        EXPECTED_LEXER_TOKENS.put(73,"'return'");
        EXPECTED_LEXER_TOKENS.put(74,"'break'");
        EXPECTED_LEXER_TOKENS.put(75,"'continue'");
        EXPECTED_LEXER_TOKENS.put(78,"'in'");
        EXPECTED_LEXER_TOKENS.put(79,"'as'");
        EXPECTED_LEXER_TOKENS.put(80,"'is'");
        EXPECTED_LEXER_TOKENS.put(81,"'ago'");
        EXPECTED_LEXER_TOKENS.put(82,"'this'");
        EXPECTED_LEXER_TOKENS.put(83,"'week'");
        EXPECTED_LEXER_TOKENS.put(84,"'month'");
        EXPECTED_LEXER_TOKENS.put(85,"'year'");
        EXPECTED_LEXER_TOKENS.put(86,"'days'");
        EXPECTED_LEXER_TOKENS.put(87,"'weeks'");
        EXPECTED_LEXER_TOKENS.put(88,"'months'");
        EXPECTED_LEXER_TOKENS.put(89,"'years'");
        EXPECTED_LEXER_TOKENS.put(90,"'next'");
        EXPECTED_LEXER_TOKENS.put(91,"'last'");
        EXPECTED_LEXER_TOKENS.put(95,"identifier");
        EXPECTED_LEXER_TOKENS.put(96,"'!'");
        EXPECTED_LEXER_TOKENS.put(97,"'+'");
        EXPECTED_LEXER_TOKENS.put(98,"'-'");
        EXPECTED_LEXER_TOKENS.put(99,"'*'");
        EXPECTED_LEXER_TOKENS.put(100,"'/'");
        EXPECTED_LEXER_TOKENS.put(101,"'%'");
        EXPECTED_LEXER_TOKENS.put(102,"'||'");
        EXPECTED_LEXER_TOKENS.put(103,"'&&'");
        EXPECTED_LEXER_TOKENS.put(104,"'>='");
        EXPECTED_LEXER_TOKENS.put(105,"'<='");
        EXPECTED_LEXER_TOKENS.put(106,"'>'");
        EXPECTED_LEXER_TOKENS.put(107,"'<'");
        EXPECTED_LEXER_TOKENS.put(108,"'!='");
        EXPECTED_LEXER_TOKENS.put(109,"'=='");
        EXPECTED_LEXER_TOKENS.put(110,"'='");
        EXPECTED_LEXER_TOKENS.put(111,"'.'");
        EXPECTED_LEXER_TOKENS.put(112,"','");
        EXPECTED_LEXER_TOKENS.put(113,"':'");
        EXPECTED_LEXER_TOKENS.put(114,"';'");
        EXPECTED_LEXER_TOKENS.put(115,"'('");
        EXPECTED_LEXER_TOKENS.put(116,"')'");
        EXPECTED_LEXER_TOKENS.put(117,"'{'");
        EXPECTED_LEXER_TOKENS.put(118,"'}'");
        EXPECTED_LEXER_TOKENS.put(119,"'['");
        EXPECTED_LEXER_TOKENS.put(120,"']'");
        EXPECTED_LEXER_TOKENS.put(121,"'block comment'");
        EXPECTED_LEXER_TOKENS.put(122,"'comment'");


        // Integrations
        EXPECTED_LEXER_TOKENS.put(21,"'executeshellscript'");



        //Integration invokeintegration

        EXPECTED_LEXER_TOKENS.put(19,"'invokeintegration'");

        EXPECTED_LEXER_TOKENS.put(43,"'service'");
        EXPECTED_LEXER_TOKENS.put(44,"'path'");
        EXPECTED_LEXER_TOKENS.put(45,"'body'");


        EXPECTED_LEXER_TOKENS.put(49,"'useraccess'");
        
    }


    /**
     * Goes up on entry and down on exit of addExpectedTransitionTokens. The loop inside that
     * method declares its own i, which hides this field.
     */
    public int i = 0;

    /**
     * Walks the ATN from the given state and collects readable names of the tokens or rules
     * that may follow. A rule is reported by its own name when it cannot be reached through
     * token transitions alone.
     */
    public void addExpectedTransitionTokens(ATNState currentState, Set<ATNState> visitedState, DelugeExceptionMessageDetails exceptionMessageDetails, boolean throwErrorIfNonTokenTransitionOccures) {
        i++;
        // Each ATN state is expanded at most once per error, which keeps cycles in the ATN from
        // recursing forever.
        if(visitedState.add(currentState)) {
            for (int i = 0; i < currentState.getNumberOfTransitions(); i++) {
                Transition transition = currentState.transition(i);
                if (transition instanceof RuleTransition) {
                    // In probe mode, any rule reference aborts the probe so the calling level can
                    // fall back to the rule's name.
                    if(throwErrorIfNonTokenTransitionOccures) {
                        throw new RuntimeException();
                    }
                    // Probes the called rule. If the rule starts with only token and epsilon
                    // transitions, its tokens are listed one by one. Tokens added before an abort
                    // stay in the set, and states visited by the probe stay marked.
                    try {
                        addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails, true);
                    } catch(RuntimeException ex) {
                        // Used when the rule needs a nested rule, so its readable name is shown
                        // instead of its tokens.
                        exceptionMessageDetails.addExpectedToken(EXPECTED_PARSER_TOKENS.get(((RuleTransition)transition).ruleIndex));
                    }
                } else if (transition instanceof AtomTransition) {
                    // Set, range and wildcard transitions fall through every branch and add
                    // nothing to the message.
                    exceptionMessageDetails.addExpectedToken(EXPECTED_LEXER_TOKENS.get(((AtomTransition) transition).label));
                } else if (transition.isEpsilon()) {
                    // Follows the epsilon edge and keeps the current mode, so a probe stays a
                    // probe.
                    addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails, throwErrorIfNonTokenTransitionOccures);
                } else if (transition instanceof AtomTransition) {
                    exceptionMessageDetails.addExpectedToken(EXPECTED_LEXER_TOKENS.get(((AtomTransition) transition).label));
                } else if (transition.isEpsilon()) {
                    addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails, throwErrorIfNonTokenTransitionOccures);
                }
            }
        }
        i--;
    }

    /**
     * When a ';' is expected, moves the error position to the last token before the
     * current one that is not on the hidden channel.
     * @param exceptionMessageDetails
     * @param delugeIIParser
     */
    public void calculateErrorPosition(DelugeExceptionMessageDetails exceptionMessageDetails, DelugeIIParser delugeIIParser) { 
        // A missing ';' is only noticed at the next token, which is often on the next line. Moving
        // the position back to the previous visible token points at the statement that lacks it.
        // For example, in "x = 1" followed by "y = 2", the error moves from the first 'y' to the
        // '1'.
        if(exceptionMessageDetails.expectedTokens.contains("';'") && delugeIIParser.getCurrentToken() != null) {
            int previousTokenIndex = delugeIIParser.getCurrentToken().getTokenIndex() - 1;
            TokenStream tokenStream = delugeIIParser.getTokenStream();
            // If no earlier visible token exists, for example at index 0, the original position is
            // kept.
            while(previousTokenIndex >= 0) {
                Token previousToken = tokenStream.get(previousTokenIndex);
                if(previousToken.getChannel() != 1) {
                    // Uses the start column of that token, not its end.
                    exceptionMessageDetails.charPosition = previousToken.getCharPositionInLine();
                    exceptionMessageDetails.line = previousToken.getLine();
                    break;
                }
                previousTokenIndex--;
            }

        }
    }


    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        if(e instanceof LexerNoViableAltException) {
            // A lexer error has no token, so only the single character at the failing start index
            // is reported as found.
            String foundToken = ((DelugeIILexer)recognizer).getInputStream().getText(Interval.of(((LexerNoViableAltException)e).getStartIndex(), ((LexerNoViableAltException)e).getStartIndex()));
            throw new DelugeSyntaxError(String.format("Unexpected token found '%s'",foundToken), line, charPositionInLine);
        }

        DelugeExceptionMessageDetails exceptionMessageDetails = new DelugeExceptionMessageDetails();
        exceptionMessageDetails.charPosition = charPositionInLine;
        exceptionMessageDetails.line = line;
        // A parser's offending symbol is taken to be a CommonToken. When there is no symbol, the
        // "Found" part is left out.
        exceptionMessageDetails.foundToken = (offendingSymbol != null) ? ((CommonToken)offendingSymbol).getText() : null;
        // The walk starts from the parser's current ATN state with an empty visited set. Probe
        // mode is off, so the rules met at this level are probed.
        addExpectedTransitionTokens(recognizer.getATN().states.get(recognizer.getState()), new HashSet<ATNState>(), exceptionMessageDetails, false);

        // This must run after the expected tokens are collected, because it checks them for "';'".
        calculateErrorPosition(exceptionMessageDetails, (DelugeIIParser) recognizer);
        // Always throws, so error listeners added after this one are not reached for this error.
        throw new DelugeSyntaxError(exceptionMessageDetails.getMessage(), exceptionMessageDetails.line, exceptionMessageDetails.charPosition);
    }
}
