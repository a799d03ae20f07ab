/*
 * ANTLR error listener that stops lexing or parsing at the first error by throwing a
 * DelugeSyntaxError instead of letting ANTLR recover. A lexer failure yields a message naming the
 * one character where the failed match began. A parser failure fills a
 * DelugeExceptionMessageDetails with the offending token text, then walks the ATN from the
 * parser's current state through addExpectedTransitionTokens. That walk turns rule indices and
 * token types into readable labels via the two static maps. calculateErrorPosition may then move
 * the reported position, and the accumulated details become the thrown message. The maps are
 * filled once at class load and are only read afterwards, while depth is per-instance state
 * changed on every walk.
 */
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

public class DelugeSyntaxErrorListener extends BaseErrorListener{


    /**
     * Mutable accumulator for one parser error: syntaxError sets the position and found text, and
     * the ATN walk adds expected labels. The position stays at -1 only if nothing assigns it.
     */
    public static class DelugeExceptionMessageDetails{

        int line = -1;
        int charPosition = -1;

        /**
         * A set, so a label reached through several paths or shared by several rules appears once;
         * its iteration order, not grammar order, decides the order of names in the message.
         */
        Set<String> expectedTokens = new HashSet<>();

        String foundToken;

        /**
         * Map lookups return null for rules or tokens that have no label, and this check makes
         * such entries silently contribute nothing.
         */
        public void addExpectedToken(String token) {
            if(token != null) {
                expectedTokens.add(token);
            }
        }

        /**
         * Example with expected {"';'", "')'", "identifier"} and found "x": the first name seeds
         * the builder, the loop adds ",')'" for every middle name, and the last comes after " or
         * ", giving "Expecting ';',')' or identifier. Found 'x'." in whatever order the set
         * yields. A single name skips the loop and " or ", giving "Expecting ';'. ". With no
         * expected names and no found token, the fallback "Syntax Error" is returned.
         */
        public String getMessage() {
            String message = "";
            if(!expectedTokens.isEmpty()) {
                String[] expectedGrammarRulesArray = expectedTokens.toArray(new String[0]);

                int i = 0;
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
            return message.isEmpty() ? "Syntax Error" : message;
        }
        
        @Override
        public String toString() {
            // Debug form "line::position::[labels]::found", not used for the thrown message.
            return line+"::"+charPosition+"::"+expectedTokens+"::"+foundToken;
        }


    }

    /**
     * Keyed by RuleTransition.ruleIndex, which is the rule index of the generated DelugeIIParser.
     */
    private static final Map<Integer,String> EXPECTED_PARSER_TOKENS = new HashMap<>();

    /**
     * Keyed by lexer token type, which is what AtomTransition.label holds, so a token type missing
     * here never shows up as an expected token.
     */
    private static final Map<Integer,String> EXPECTED_LEXER_TOKENS = new HashMap<>();

    private static final Set<Integer> NEW_LINE_RULES = new HashSet<>();

    static {

        // The static block runs once when the class loads, so both lookup maps are complete before
        // any listener reports an error.
        NEW_LINE_RULES.add(DelugeIIParser.RULE_statement);

        NEW_LINE_RULES.add(DelugeIIParser.RULE_invokeurlAssignment);

        NEW_LINE_RULES.add(DelugeIIParser.RULE_pushnotificationParameterValues);

        NEW_LINE_RULES.add(DelugeIIParser.RULE_sendmailParameterValues);

        NEW_LINE_RULES.add(DelugeIIParser.RULE_sendsmsParameterValues);

        NEW_LINE_RULES.add(DelugeIIParser.RULE_executeshellscriptParameterValues);

        //PARSER

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_delugefunction,"deluge function");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_functionNamespace,"namespace");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_functionName,"function name");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_functionReturnDatatype,"return datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_parameters,"parameters");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_parameter,"parameter");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_parameterDatatype,"parameter datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_statementBlock,"statement block");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_statement,"statement");

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_assignmentStatement,"assignment statement ");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_shortHandOperations,"short hand operator");

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_sendmailStatement,"sendmail statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_sendmailParameterValues,"sendmail parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_fromValue,"from value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_toValue,"to value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_ccValue,"cc value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_bccValue,"bcc value ");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_replyToValue,"reply to value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_subjectValue," subject value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_messageValue,"message value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_attachementValue,"attachement value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_languageValue,"language value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_contentTypeValue,"content type value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_trimTagsValue,"trim tags value");

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_sendsmsStatement,"sendsms statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_sendsmsParameterValues,"sendsms parameter values ");
        // Several rule indices deliberately share a label such as "to value"; because expected
        // labels go into a set, a message lists such a label once even when several of those rules
        // are possible.
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_smsToValue,"to value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_smsMessageValue,"message value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_smsConnectionValue,"connection value");
        
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlStatement,"invokeurl statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlTask,"invokeurl task");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlAssignment,"invokeurl parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlUrlAssignment,"url value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlTypeAssignment,"type value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlParametersAssignment,"parameters value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlHeaderAssignment,"headers value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_invokeurlConnectionAssignment,"connection value");



        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_pushnotificationStatement,"pushnotification statement ");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_pushnotificationParameterValues,"pushnotification parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_pushToValue,"to value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_pushTitleValue,"title");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_pushMessageValue,"message value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_connectionExpression,"connection name");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_fetchEndless,"dotted identifier");




        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_debuggerStatement,"debugger statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_throwsStatement,"throws statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_cancelSubmitStatement,"cancel submit statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_ifStatement,"if statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_forEachStatement,"for statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_tryCatchStatement,"try catch statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_breakStatement,"break statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_continueStatement,"continue statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_returnStatement,"return statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_functionCallStatement,"function call statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_executeshellscriptStatement,"executeshellscript statement");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_executeshellscriptTask,"executeshellscript task");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_executeshellscriptParameterValues,"executeshellscript parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_fileValue,"file value");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_argumentsValue,"arguments value");
        

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_expression,"expression");

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_bracketExpression,"expression");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_constantExpression,"constant expression");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_collectionExpression,"collection expression");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_identifier,"identifier");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_functionCall,"function call");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_reservedRule84,"expression");

        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_primitiveDatatype,"datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_primitiveDatatype,"collective datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_primitiveDatatype,"primitive datatype");

        // A label may name a fixed group of keywords, so a rule that only accepts those words
        // reads as a short list rather than a rule name.
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_duration,"'week','month','year'");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_durations,"'days','weeks','months','years'");
        EXPECTED_PARSER_TOKENS.put(DelugeIIParser.RULE_period,"'next','last'");



        //LEXER

        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.NULL_CONSTANT,"'null'");
        // Labels for value tokens describe a kind of value ("text", "number") rather than a
        // literal spelling, while keyword and symbol labels are quoted literals.
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BOOLEAN_CONSTANT,"'true'/'false'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DOUBLE_QOUTE_CONSTANT,"text");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SINGLE_QOUTE_CONSTANT,"date/date-time");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.NUMBER_CONSTANT,"number");

        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.VOID,"'void'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.INT,"'int'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FLOAT,"'float'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.STRING,"'string'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BOOL,"'bool'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MAP,"'map'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LIST,"'list'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DATE,"'date'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DATETIME,"'datetime'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.COLLECTION,"'collection'");


        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SENDMAIL,"'sendmail'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SENDSMS,"'sendsms'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.INVOKEURL,"'invokeurl'");

        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.PUSHNOTIFICATION,"'pushnotification'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FROM,"'from'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.TO,"'to'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CC,"'cc'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BCC,"'bcc'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.REPLY,"'reply'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SUBJECT,"'subject'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MESSAGE,"'message'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.ATTACHEMENTS,"'attachements'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LANGUAGE,"'language'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CONTENT,"'content'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CONNECTION,"'connection'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.TYPE,"'type'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.TRIM,"'trim'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.TAGS,"'tags'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.URL,"'url'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.PARAMETERS,"'parameters'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.HEADERS,"'headers'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.RESPONSE,"'response'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FORMAT,"'format'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DECODING,"'decoding'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.VIEW,"'view'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.REPORT,"'report'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FILE_TYPE,"file type");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.HTTP_METHODS,"http method");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FILE,"'file'");


        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.THROWS,"'throws'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.INFO,"'info'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.ALERT,"'alert'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CANCEL,"'cancel'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SUBMIT,"'submit'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.IF,"'if'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.ELSE,"'else'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.FOR,"'for'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.EACH,"'each'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.INDEX,"'index'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.TRY,"'try'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CATCH,"'catch'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.RETURN,"'return'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BREAK,"'break'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CONTINUE,"'continue'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.IN,"'in'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.AS,"'as'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.IS,"'is'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.AGO,"'ago'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.THIS,"'this'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.WEEK,"'week'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MONTH,"'month'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.YEAR,"'year'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DAYS,"'days'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.WEEKS,"'weeks'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MONTHS,"'months'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.YEARS,"'years'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.NEXT,"'next'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LAST,"'last'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.IDENTIFIER,"identifier");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.NOT_SYMBOL,"'!'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.ADDITION_SYMBOL,"'+'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SUBTRACTION_SYMBOL,"'-'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MULTIPLICATION_SYMBOL,"'*'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DIVISION_SYMBOL,"'/'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.MODULO_SYMBOL,"'%'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DOUBLE_OR_SYMBOL,"'||'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DOUBLE_AND_SYMBOL,"'&&'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.GREATER_THAN_EQUALS_SYMBOL,"'>='");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LESSER_THAN_EQUALS_SYMBOL,"'<='");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.GREATER_THAN_SYMBOL,"'>'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LESSER_THAN_SYMBOL,"'<'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.NOT_EQUALS_SYMBOL,"'!='");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DOUBLE_EQUALS_SYMBOL,"'=='");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.EQUALS_SYMBOL,"'='");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.DOT_SYMBOL,"'.'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.COMMA_SYMBOL,"','");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.COLON_SYMBOL,"':'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SEMICOLON_SYMBOL,"';'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.OPEN_PARANTHESIS_SYMBOL,"'('");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CLOSE_PARANTHESIS_SYMBOL,"')'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.OPEN_BRACE_SYMBOL,"'{'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CLOSE_BRACE_SYMBOL,"'}'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.OPEN_BRACKET_SYMBOL,"'['");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.CLOSE_BRACKET_SYMBOL,"']'");
        // Comment token types are mapped too, so they can appear in a message if the ATN walk
        // reaches an atom transition for them.
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BLOCK_COMMENT,"'block comment'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.LINE_COMMENT,"'comment'");


        // Integrations
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.EXECUTESHELLSCRIPT,"'executeshellscript'");



        //Integration invokeintegration

        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.INVOKEINTEGRATION,"'invokeintegration'");

        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.SERVICE,"'service'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.PATH,"'path'");
        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.BODY,"'body'");


        EXPECTED_LEXER_TOKENS.put(DelugeIILexer.USERACCESS,"'useraccess'");
        
    }


    /**
     * Goes up on entry and down on exit of addExpectedTransitionTokens.
     */
    public int depth = 0;

    /**
     * Walks the ATN from the given state and collects readable names of the tokens or rules
     * that may follow. A rule is reported by its own name when it cannot be reached through
     * token transitions alone.
     */
    public void addExpectedTransitionTokens(ATNState currentState, Set<ATNState> visitedState, DelugeExceptionMessageDetails exceptionMessageDetails, boolean throwErrorIfNonTokenTransitionOccures) {
        depth++;
        // Set.add returns false for a state already seen, which stops recursion on ATN loops.
        // Because one set is shared by the whole walk, including rule probes, a state first seen
        // inside a probe is not expanded again later.
        if(visitedState.add(currentState)) {
            for (int i = 0; i < currentState.getNumberOfTransitions(); i++) {
                Transition transition = currentState.transition(i);
                // Outside probe mode, a rule transition starts a probe of the rule's start state
                // with the flag set to true. If every path from there reaches tokens only through
                // epsilon and atom transitions, those tokens are added directly. If the probe
                // meets another rule transition it throws, and the rule's own label is added
                // instead. Tokens added before the throw stay in the set.
                if (transition instanceof RuleTransition) {
                    if(throwErrorIfNonTokenTransitionOccures) {
                        // A bare RuntimeException serves only as a signal to abandon the probe. It
                        // unwinds every nested probe frame up to the nearest non-probe caller's
                        // catch.
                        throw new RuntimeException();
                    }
                    try {
                        addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails, true);
                    } catch(RuntimeException ex) {
                        // Any RuntimeException from the probe lands here and is treated as meaning
                        // the rule needs its own name; an unlabelled rule yields null and adds
                        // nothing.
                        exceptionMessageDetails.addExpectedToken(EXPECTED_PARSER_TOKENS.get(((RuleTransition)transition).ruleIndex));
                    }
                } else if (transition instanceof AtomTransition) {
                    // An atom transition matches exactly one token type, so its label is looked up
                    // in the lexer map.
                    exceptionMessageDetails.addExpectedToken(EXPECTED_LEXER_TOKENS.get(((AtomTransition) transition).label));
                } else if (transition.isEpsilon()) {
                    // Epsilon transitions, which in ANTLR include predicate and action
                    // transitions, are followed in the same mode without evaluating them.
                    // Non-epsilon transitions other than rule and atom transitions, such as set
                    // transitions, contribute nothing.
                    addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails, throwErrorIfNonTokenTransitionOccures);
                }
            }
        }
        depth--;
    }

    /**
     * When a ';' is expected, moves the error position to the last token before the
     * current one that is not on the hidden channel.
     * @param exceptionMessageDetails
     * @param delugeIIParser
     */
    public void calculateErrorPosition(DelugeExceptionMessageDetails exceptionMessageDetails, DelugeIIParser delugeIIParser) { 
        if(exceptionMessageDetails.expectedTokens.contains("';'") && delugeIIParser.getCurrentToken() != null) {
            // The current token is the one the parser failed on, so stepping back from its index
            // finds the last token consumed before the error.
            int previousTokenIndex = delugeIIParser.getCurrentToken().getTokenIndex() - 1;
            TokenStream tokenStream = delugeIIParser.getTokenStream();
            // If every earlier token is hidden, or the current token is the first, the index
            // reaches -1 and the position set by syntaxError is kept.
            while(previousTokenIndex >= 0) {
                Token previousToken = tokenStream.get(previousTokenIndex);
                if(previousToken.getChannel() != Token.HIDDEN_CHANNEL) {
                    // The start column of the previous token is used, not its end, so the reported
                    // column is where that token begins.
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
            // Interval.of includes both ends, so with start equal to end the found text is exactly
            // the one character where the lexer's failed match began. The recognizer must be a
            // DelugeIILexer for this cast to succeed.
            String foundToken = ((DelugeIILexer)recognizer).getInputStream().getText(Interval.of(((LexerNoViableAltException)e).getStartIndex(), ((LexerNoViableAltException)e).getStartIndex()));
            throw new DelugeSyntaxError(String.format("Unexpected token found '%s'",foundToken), line, charPositionInLine);
        }

        DelugeExceptionMessageDetails exceptionMessageDetails = new DelugeExceptionMessageDetails();
        exceptionMessageDetails.charPosition = charPositionInLine;
        exceptionMessageDetails.line = line;
        // For parser errors the offending symbol is expected to be a CommonToken; a null symbol
        // leaves the found text null, so the message has no "Found" part.
        exceptionMessageDetails.foundToken = (offendingSymbol != null) ? ((CommonToken)offendingSymbol).getText() : null;
        // getState gives the number of the ATN state where the parser stopped, so the walk lists
        // what could legally come next from there. A fresh visited set keeps each error's walk
        // independent, and false lets top-level rule transitions be probed rather than aborted.
        addExpectedTransitionTokens(recognizer.getATN().states.get(recognizer.getState()), new HashSet<ATNState>(), exceptionMessageDetails, false);

        // Runs after the walk because it depends on whether "';'" ended up among the expected
        // labels. Any parser error path casts the recognizer to DelugeIIParser.
        calculateErrorPosition(exceptionMessageDetails, (DelugeIIParser) recognizer);
        // The position comes from the details object rather than the method arguments, so any move
        // made by calculateErrorPosition is what the thrown error reports.
        throw new DelugeSyntaxError(exceptionMessageDetails.getMessage(), exceptionMessageDetails.line, exceptionMessageDetails.charPosition);
    }
}
