/*
 * Turns ANTLR syntax errors from the old Deluge parser into a DelugeSyntaxError with a readable
 * message. When the parser reports an error, syntaxError records the position and the offending
 * text. It then walks the parser's ATN from the state where parsing stopped and collects display
 * names, from two static lookup tables, for the tokens or rules that could have come next. If a
 * semicolon is among them, calculateErrorPosition moves the position back to the last visible
 * token. DelugeExceptionMessageDetails joins the collected names into a sentence, which is thrown
 * together with the position.
 */
package com.zoho.deluge.v1.generator.antlr4.grammar.error;

import com.zoho.deluge.v1.generator.antlr4.grammar.DelugeOldLexer;
import com.zoho.deluge.v1.generator.antlr4.grammar.DelugeOldParser;
import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSyntaxError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.atn.Transition;

/**
 * Error listener meant to be added to a DelugeOldParser. syntaxError casts the recognizer to that
 * type and the offending symbol to CommonToken, so a listener attached to a lexer or another
 * recognizer fails at those casts.
 */
public class DelugeParserSyntaxErrorListener extends BaseErrorListener {
    // keyed by parser rule index
    private static final Map<Integer, String> EXPECTED_PARSER_TOKENS =
            new HashMap<>();
    // keyed by lexer token type
    private static final Map<Integer, String> EXPECTED_LEXER_TOKENS = new HashMap<>();
    /**
     * Holds parser rule indexes, filled in the static block below: the statement rule plus the
     * parameter-values rule of each task statement.
     */
    private static final Set<Integer> NEW_LINE_RULES = new HashSet<>();

    static{
        // NEW_LINE_RULES gets its members first; the two label maps are filled after it in the
        // same block.
        NEW_LINE_RULES.add(DelugeOldParser.RULE_statement);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_invokeurlParamValues);
         NEW_LINE_RULES.add(DelugeOldParser.RULE_pushnotificationParamValues);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_sendmailParamValues);
         NEW_LINE_RULES.add(DelugeOldParser.RULE_sendsmsParamValues);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_executeshellscriptParamValues);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_invokeapiParamValues);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_queueParamValues);
        NEW_LINE_RULES.add(DelugeOldParser.RULE_ziaParamValues);
        // Labels keyed by rule index are used when the walk meets a RuleTransition it cannot
        // resolve to plain tokens. A rule missing from this map makes get return null, which
        // addExpectedToken drops, so that rule adds nothing to the message.
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_delugefunction, "deluge function");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_functionNamespace, "namespace");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_functionName, "function name");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_functionReturnDatatype, "return datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_parameters, "parameters");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_parameter, "parameter");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_parameterDatatype, "parameter datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_statementBlock, "statement block");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_statement, "statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_assignmentStatement, "assignment statement ");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_shortHandOperations, "short hand operator");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendmailStatement, "sendmail statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendmailParamValues, "sendmail parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_fromValue, "from value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_toValue, "to value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_ccValue, "cc value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_bccValue, "bcc value ");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_replyToValue, "reply to value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_subjectValue," subject value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_messageValue, "message value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_attachementValue, "attachement value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_languageValue, "language value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_contentTypeValue, "content type value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_trimTagsValue, "trim tags value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendsmsStatement, "sendsms statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendsmsParamValues, "sendsms parameter values ");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendsmsToValue, "to value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendsmsMessageValue, "message value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_sendsmsConnectionValue, "connection value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeurlStatement, "invokeurl statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeurlTask, "invokeurl task");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeurlParamValues, "invokeurl parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_urlValue, "url value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_typeValue, "type value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_parametersValue, "parameters value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_headersValue, "headers value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_detailedValue, "detailed value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_filesValue, "files value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeurlConnectionValue, "connection value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeurlContentTypeValue,"content-type value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_responseDecodingValue, "response-decoding value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_responseFormatValue, "response-format value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_useraccessValue, "useraccess value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationParamValues, "invokeintegration parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationStatement, "invokeintegration statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationTask, "invokeintegration task");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_urlContent, "url content");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationServiceValue, "service value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationPathValue, "path value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_bodyDetails, "body details");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_invokeintegrationBodyValue, "body value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_bodyTypeValue, "body-type value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_pushnotificationStatement, "pushnotification statement ");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_pushnotificationParamValues, "pushnotification parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_pushnotificationToValue, "to value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_titleValue, "title");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_pushnotificationMessageValue, "message value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_connectionName, "connection name");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_dottedIdentifier, "dotted identifier");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_debuggerStatement, "debugger statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_throwsStatement, "throws statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_cancelSubmitStatement, "cancel submit statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_ifStatement, "if statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_forStatement, "for statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_tryCatchStatement, "try catch statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_breakStatement, "break statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_continueStatement, "continue statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_returnStatement, "return statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_functionCallStatement, "function call statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_executeshellscriptStatement, "executeshellscript statement");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_executeshellscriptTask, "executeshellscript task");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_executeshellscriptParamValues, "executeshellscript parameter values");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_fileValue, "file value");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_argumentsValue, "arguments value");
        // Several rules share one label, such as expression, primaryExpression and
        // bracketExpression. Labels land in a set, so the message lists a shared label only once.
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_expression, "expression");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_primaryExpression, "expression");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_constantExpression, "constant expression");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_collectionExpression, "collection expression");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_identifier, "identifier");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_functionCall, "function call");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_callExpression, "function call");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_bracketExpression, "expression");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_primitiveDatatype, "datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_collectiveDatatype, "collective datatype");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_primitiveDatatype, "primitive datatype");
        // Rules whose alternatives are a fixed keyword list are labelled with those keywords
        // rather than a rule name, so the message reads like a token list.
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_duration, "'week','month','year'");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_durations, "'days','weeks','months','years'");
        EXPECTED_PARSER_TOKENS.put(DelugeOldParser.RULE_period, "'next','last'");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiStatement, "invokeapi statement");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiTask, "invokeapi task");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiParamValues, "invokeapi parameter values");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiServiceValue, "service value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiPathValue, "path value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_invokeapiBodyValue, "body value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_ziaStatement, "zia statement");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_ziaTask, "zia task");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_ziaParamValues, "zia parameter values");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_queueMessageValue, "message value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_functionValue, "function value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_tagValue, "tag value");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_queueStatement, "queue statement");
        EXPECTED_PARSER_TOKENS.put( DelugeOldParser.RULE_queueParamValues, "queue parameter values");
        // Labels keyed by lexer token type are used for AtomTransitions. Keywords and symbols are
        // quoted, while value tokens such as text or number are described without quotes. A token
        // type absent here gives null and is skipped.
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NULL, "'null'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BOOLEAN, "'true'/'false'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DOUBLE_QOUTE_CONSTANT, "text");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SINGLE_QOUTE_CONSTANT, "date/date-time");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DECIMAL_CONSTANT, "decimal number");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NUMBER_CONSTANT, "number");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.VOID, "'void'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INT, "'int'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FLOAT, "'float'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.STRING, "'string'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BOOL, "'bool'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MAP, "'map'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LIST, "'list'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DATE, "'date'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DATETIME, "'datetime'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.COLLECTION, "'collection'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SENDMAIL, "'sendmail'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SENDSMS, "'sendsms'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INVOKEURL, "'invokeurl'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INVOKEAPI, "'invokeapi'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.ZIA, "'zia'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.PUSHNOTIFICATION, "'pushnotification'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FROM, "'from'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.TO, "'to'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CC, "'cc'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BCC, "'bcc'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.REPLY, "'reply'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SUBJECT, "'subject'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MESSAGE, "'message'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.ATTACHEMENTS, "'attachements'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LANGUAGE, "'language'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CONTENT, "'content'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CONNECTION, "'connection'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.TYPE, "'type'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.TRIM, "'trim'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.TAGS, "'tags'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.URL, "'url'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FILES, "'files'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.PARAMETERS, "'parameters'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.HEADERS, "'headers'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DETAILED, "'detailed'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.RESPONSE, "'response'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FORMAT, "'format'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DECODING, "'decoding'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.VIEW, "'view'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.REPORT, "'report'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FILE_TYPE, "file type");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.HTTP_METHODS, "http method");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FILE, "'file'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.THROWS, "'throws'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INFO, "'info'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.ALERT, "'alert'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CANCEL, "'cancel'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SUBMIT, "'submit'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.IF, "'if'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.ELSE, "'else'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.FOR, "'for'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.EACH, "'each'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INDEX, "'index'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.TRY, "'try'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CATCH, "'catch'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.RETURN, "'return'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BREAK, "'break'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CONTINUE, "'continue'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.IN, "'in'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.AS, "'as'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.IS, "'is'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NOT, "'not'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.AGO, "'ago'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.THIS, "'this'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.WEEK, "'week'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MONTH, "'month'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.YEAR, "'year'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DAYS, "'days'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.WEEKS, "'weeks'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MONTHS, "'months'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.YEARS, "'years'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NEXT, "'next'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LAST, "'last'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.IDENTIFIER, "identifier");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NOT_SYMBOL, "'!'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.ADDITION_SYMBOL, "'+'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SUBTRACTION_SYMBOL, "'-'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MULTIPLICATION_SYMBOL, "'*'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DIVISION_SYMBOL, "'/'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.MODULUS_SYMBOL, "'%'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DOUBLE_OR_SYMBOL, "'||'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DOUBLE_AND_SYMBOL, "'&&'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.GREATER_THAN_OR_EQUALS_SYMBOL, "'>='");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LESSER_THAN_OR_EQUALS_SYMBOL, "'<='");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.GREATER_THAN_SYMBOL, "'>'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LESSER_THAN_SYMBOL, "'<'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.NOT_EQUALS_SYMBOL, "'!='");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DOUBLE_EQUALS_SYMBOL, "'=='");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.EQUALS_SYMBOL, "'='");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.DOT_SYMBOL, "'.'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.COMMA_SYMBOL, "','");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.COLON_SYMBOL, "':'");
        // calculateErrorPosition looks for this exact string "';'" among the labels. Changing this
        // label would stop the position shift for a missing semicolon.
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SEMICOLON_SYMBOL, "';'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.OPEN_PARANTHESIS_SYMBOL, "'('");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CLOSE_PARANTHESIS_SYMBOL, "')'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.OPEN_BRACE_SYMBOL, "'{'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CLOSE_BRACE_SYMBOL, "'}'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.OPEN_SQUARE_BRACKET_SYMBOL, "'['");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.CLOSE_SQUARE_BRACKET_SYMBOL, "']'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BLOCK_COMMENT, "'block comment'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.LINE_COMMENT, "'comment'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.EXECUTESHELLSCRIPT, "'executeshellscript'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.INVOKEINTEGRATION, "'invokeintegration'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.SERVICE,"'service'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.PATH,"'path'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.BODY,"'body'");
        EXPECTED_LEXER_TOKENS.put(DelugeOldLexer.USERACCESS,"'useraccess'");
    }
    
    /**
     * Mutable holder filled by syntaxError. line and charPosition start at -1 and are overwritten
     * from the callback and possibly again by calculateErrorPosition. expectedTokens is a HashSet,
     * so duplicate labels collapse and their order in the message follows hash iteration, not
     * grammar order.
     */
    public static class DelugeExceptionMessageDetails{
        int line= -1;
        int charPosition = -1;
        Set<String> expectedTokens = new HashSet<>();
        String foundToken;

        /**
         * Null labels come from map lookups for unmapped rules or token types. Dropping them here
         * lets callers pass get results without checking them.
         */
        public void addExpectedToken(String token){
            if(token!=null){
                expectedTokens.add(token);
            }
        }

        /**
         * Builds the text from two optional parts. With labels "';'", "'('" and "identifier" and
         * found token x, it yields something like "Syntax error. Expecting ';','(' or identifier.
         * Found 'x'.", with the label order set by the set. With no labels the Expecting part is
         * omitted, and with a null found token the Found part is omitted.
         */
        public String getMessage(){
            String message = "Syntax error. ";
            if(!expectedTokens.isEmpty()){
                // The array gives one fixed order for indexing. The set is non-empty inside this
                // branch, so index 0 exists.
                String[] expectedGrammarRulesArray = expectedTokens.toArray(new String[0]);
                int i=0;
                // The first label seeds the builder and i becomes 1. A single label ends here with
                // no separator.
                StringBuilder listString = new StringBuilder(expectedGrammarRulesArray[i++]);
                if(expectedGrammarRulesArray.length>1){
                    // Middle labels are joined by a bare comma with no space. The loop stops one
                    // short so that the last label can be joined with " or ". For two labels the
                    // body never runs, giving "a or b".
                    while(i<expectedGrammarRulesArray.length-1){
                        listString.append(',');
                        listString.append(expectedGrammarRulesArray[i++]);
                    }
                    listString.append(" or ");
                    listString.append(expectedGrammarRulesArray[i]);
                }
                message += String.format("Expecting %s. ",listString.toString());
            }
            if(foundToken!=null){
                message+= String.format("Found '%s'.",foundToken);
            }
            return message;
        }

        @Override
        public String toString(){
            // Debug form line::column::labels::found, for example 3::4::[';']::y.
            return line+"::"+charPosition+"::"+expectedTokens+"::"+foundToken;
        }

    }
    /**
     * Shared by every listener instance because it is static. addExpectedTransitionTokens raises
     * it on entry and lowers it when it returns normally.
     */
    public static int depth=0;

    /**
     * Collects labels for what may follow currentState by walking its outgoing transitions depth
     * first. visitedState is shared by the whole walk, so each state is expanded at most once and
     * cycles end; the caller passes a fresh set. With the flag false, a RuleTransition is tried by
     * walking into the called rule with the flag true. If that rule reaches only token transitions
     * through epsilons, its tokens are listed. If it meets another rule call, the RuntimeException
     * thrown there is caught below and the called rule's name is listed instead.
     */
    public void addExpectedTransitionTokens(ATNState currentState, Set<ATNState> visitedState, DelugeExceptionMessageDetails exceptionMessageDetails, boolean throwErrorIfNonTokenTransitionOccures) {
        depth++;
        // add returns false for a state already seen, so that state's transitions are not walked
        // again.
        if (visitedState.add(currentState)) {
            for (int i = 0; i < currentState.getNumberOfTransitions(); i++) {
                Transition transition = currentState.transition(i);
                // RuleTransition is tested before isEpsilon because ANTLR also counts a rule call
                // as an epsilon transition.
                if (transition instanceof org.antlr.v4.runtime.atn.RuleTransition) {
                       // Inside a rule that is already being expanded, a further rule call aborts
                       // that expansion. The exception unwinds through any epsilon frames up to
                       // the catch of the enclosing rule transition.
                       if(throwErrorIfNonTokenTransitionOccures){
                           throw new RuntimeException();
                       }
                       // a rule that does not start with a token is reported by its rule name
                       try{
                       // Descends to the called rule's start state with the flag set. Labels and
                       // visited states added before an abort stay in place, so one rule can
                       // contribute both some tokens and its own name.
                       addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails,true);
                       }catch(RuntimeException ex){
                        // For example, if the parser could call rule R next and R's start state
                        // leads to a call of rule S, the walk into R throws at S and R's label is
                        // added. An unmapped R adds nothing.
                        exceptionMessageDetails.addExpectedToken(EXPECTED_PARSER_TOKENS.get(((org.antlr.v4.runtime.atn.RuleTransition) transition).ruleIndex));
                       }
                } else if (transition instanceof org.antlr.v4.runtime.atn.AtomTransition) {
                    // An AtomTransition matches one token type, and its label comes from the lexer
                    // table. Set, not-set and wildcard transitions match none of these branches
                    // and add nothing.
                    exceptionMessageDetails.addExpectedToken(EXPECTED_LEXER_TOKENS.get(((org.antlr.v4.runtime.atn.AtomTransition) transition).label));
                }else if(transition.isEpsilon()){
                   // Epsilon moves, including predicate and action transitions, are followed with
                   // the same flag, so a rule expansion stays in throwing mode across them.
                   addExpectedTransitionTokens(transition.target,visitedState,exceptionMessageDetails,throwErrorIfNonTokenTransitionOccures);
                }
            }

        }
        depth--;
    }

    public void calculateErrorPosition(DelugeExceptionMessageDetails exceptionMessageDetails,DelugeOldParser parser){
        // a missing ';' is reported at the last token on the default channel
        if(exceptionMessageDetails.expectedTokens.contains("';'") && parser.getCurrentToken()!=null){
            // Starts one before the current token's index. When the current token has index 0, the
            // loop never runs and the callback's position stays.
            int previousTokenIndex = parser.getCurrentToken().getTokenIndex()-1;
            TokenStream tokenStream = parser.getTokenStream();
            // If every earlier token is hidden, the index falls to -1 without a match and the
            // original position is kept.
            while(previousTokenIndex>=0){
                Token previousToken  = tokenStream.get(previousTokenIndex);
                // Whitespace and comments routed to ANTLR's hidden channel are skipped. The position
                // recorded is the start column of that token.
                if(previousToken.getChannel()!=Token.HIDDEN_CHANNEL){
                    exceptionMessageDetails.charPosition = previousToken.getCharPositionInLine();
                    exceptionMessageDetails.line = previousToken.getLine();
                    // Stops at the first visible token met going backward, which is the one
                    // closest to the error.
                    break;
                }
                previousTokenIndex--;
            }
        }
    }

    /**
     * ANTLR calls this for a syntax error. It always ends by throwing, so it never returns
     * normally to the recognizer.
     */
    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        DelugeExceptionMessageDetails exceptionMessageDetails = new DelugeExceptionMessageDetails();
        exceptionMessageDetails.charPosition = charPositionInLine;
        exceptionMessageDetails.line = line;
        // The offending token's text fills the Found part. A null symbol leaves foundToken null,
        // so getMessage omits that part.
        exceptionMessageDetails.foundToken = offendingSymbol!=null ?((CommonToken) offendingSymbol).getText():null;
        // getState is the ATN state number the parser was in when the error was detected, and its
        // outgoing transitions describe what could have come next. A new set starts the visited
        // tracking for this error only.
        addExpectedTransitionTokens(recognizer.getATN().states.get(recognizer.getState()),new HashSet<>(),exceptionMessageDetails,false);
        // Runs after the labels are collected, since it checks them for "';'". The cast needs the
        // recognizer to be a DelugeOldParser.
        calculateErrorPosition(exceptionMessageDetails,(DelugeOldParser) recognizer);
        // syntaxError declares no checked exceptions, so DelugeSyntaxError must be unchecked. It
        // carries the built message and the possibly shifted line and column.
        throw new DelugeSyntaxError(exceptionMessageDetails.getMessage(),exceptionMessageDetails.line,exceptionMessageDetails.charPosition);
    }
}
