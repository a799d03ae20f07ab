package com.zoho.deluge.v1.generator.antlr4.grammar.error;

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
 * Turns ANTLR syntax errors into a DelugeSyntaxError whose message lists what the grammar expected
 * at the failure point, described by rule or token name.
 */
public class DelugeParserSyntaxErrorListener extends BaseErrorListener {
    // keyed by parser rule index
    private static final Map<Integer, String> EXPECTED_PARSER_TOKENS =
            new HashMap<>();
    // keyed by lexer token type
    private static final Map<Integer, String> EXPECTED_LEXER_TOKENS = new HashMap<>();
    private static final Set<Integer> NEW_LINE_RULES = new HashSet<>();

    static{
        NEW_LINE_RULES.add(8);
        NEW_LINE_RULES.add(32);
         NEW_LINE_RULES.add(57);
        NEW_LINE_RULES.add(12);
         NEW_LINE_RULES.add(25);
        NEW_LINE_RULES.add(63);
        NEW_LINE_RULES.add(83);
        NEW_LINE_RULES.add(100);
        NEW_LINE_RULES.add(109);
        EXPECTED_PARSER_TOKENS.put(0, "deluge function");
        EXPECTED_PARSER_TOKENS.put(1, "namespace");
        EXPECTED_PARSER_TOKENS.put(2, "function name");
        EXPECTED_PARSER_TOKENS.put(3, "return datatype");
        EXPECTED_PARSER_TOKENS.put(4, "parameters");
        EXPECTED_PARSER_TOKENS.put(5, "parameter");
        EXPECTED_PARSER_TOKENS.put(6, "parameter datatype");
        EXPECTED_PARSER_TOKENS.put(7, "statement block");
        EXPECTED_PARSER_TOKENS.put(8, "statement");
        EXPECTED_PARSER_TOKENS.put(9, "assignment statement ");
        EXPECTED_PARSER_TOKENS.put(10, "short hand operator");
        EXPECTED_PARSER_TOKENS.put(11, "sendmail statement");
        EXPECTED_PARSER_TOKENS.put(12, "sendmail parameter values");
        EXPECTED_PARSER_TOKENS.put(13, "from value");
        EXPECTED_PARSER_TOKENS.put(14, "to value");
        EXPECTED_PARSER_TOKENS.put(15, "cc value");
        EXPECTED_PARSER_TOKENS.put(16, "bcc value ");
        EXPECTED_PARSER_TOKENS.put(17, "reply to value");
        EXPECTED_PARSER_TOKENS.put(18," subject value");
        EXPECTED_PARSER_TOKENS.put(19, "message value");
        EXPECTED_PARSER_TOKENS.put(20, "attachement value");
        EXPECTED_PARSER_TOKENS.put(21, "language value");
        EXPECTED_PARSER_TOKENS.put(22, "content type value");
        EXPECTED_PARSER_TOKENS.put(23, "trim tags value");
        EXPECTED_PARSER_TOKENS.put(24, "sendsms statement");
        EXPECTED_PARSER_TOKENS.put(25, "sendsms parameter values ");
        EXPECTED_PARSER_TOKENS.put(27, "to value");
        EXPECTED_PARSER_TOKENS.put(28, "message value");
        EXPECTED_PARSER_TOKENS.put(29, "connection value");
        EXPECTED_PARSER_TOKENS.put(30, "invokeurl statement");
        EXPECTED_PARSER_TOKENS.put(31, "invokeurl task");
        EXPECTED_PARSER_TOKENS.put(32, "invokeurl parameter values");
        EXPECTED_PARSER_TOKENS.put(33, "url value");
        EXPECTED_PARSER_TOKENS.put(34, "type value");
        EXPECTED_PARSER_TOKENS.put(35, "parameters value");
        EXPECTED_PARSER_TOKENS.put(36, "headers value");
        EXPECTED_PARSER_TOKENS.put(37, "detailed value");
        EXPECTED_PARSER_TOKENS.put(38, "files value");
        EXPECTED_PARSER_TOKENS.put(39, "connection value");
        EXPECTED_PARSER_TOKENS.put(42,"content-type value");
        EXPECTED_PARSER_TOKENS.put(43, "response-decoding value");
        EXPECTED_PARSER_TOKENS.put(44, "response-format value");
        EXPECTED_PARSER_TOKENS.put(40, "useraccess value");
        EXPECTED_PARSER_TOKENS.put(48, "invokeintegration parameter values");
        EXPECTED_PARSER_TOKENS.put(46, "invokeintegration statement");
        EXPECTED_PARSER_TOKENS.put(47, "invokeintegration task");
        EXPECTED_PARSER_TOKENS.put(49, "url content");
        EXPECTED_PARSER_TOKENS.put(51, "service value");
        EXPECTED_PARSER_TOKENS.put(52, "path value");
        EXPECTED_PARSER_TOKENS.put(53, "body details");
        EXPECTED_PARSER_TOKENS.put(55, "body value");
        EXPECTED_PARSER_TOKENS.put(54, "body-type value");
        EXPECTED_PARSER_TOKENS.put(56, "pushnotification statement ");
        EXPECTED_PARSER_TOKENS.put(57, "pushnotification parameter values");
        EXPECTED_PARSER_TOKENS.put(58, "to value");
        EXPECTED_PARSER_TOKENS.put(59, "title");
        EXPECTED_PARSER_TOKENS.put(60, "message value");
        EXPECTED_PARSER_TOKENS.put(66, "connection name");
        EXPECTED_PARSER_TOKENS.put(67, "dotted identifier");
        EXPECTED_PARSER_TOKENS.put(68, "debugger statement");
        EXPECTED_PARSER_TOKENS.put(69, "throws statement");
        EXPECTED_PARSER_TOKENS.put(70, "cancel submit statement");
        EXPECTED_PARSER_TOKENS.put(71, "if statement");
        EXPECTED_PARSER_TOKENS.put(72, "for statement");
        EXPECTED_PARSER_TOKENS.put(73, "try catch statement");
        EXPECTED_PARSER_TOKENS.put(74, "break statement");
        EXPECTED_PARSER_TOKENS.put(75, "continue statement");
        EXPECTED_PARSER_TOKENS.put(76, "return statement");
        EXPECTED_PARSER_TOKENS.put(77, "function call statement");
        EXPECTED_PARSER_TOKENS.put(61, "executeshellscript statement");
        EXPECTED_PARSER_TOKENS.put(62, "executeshellscript task");
        EXPECTED_PARSER_TOKENS.put(63, "executeshellscript parameter values");
        EXPECTED_PARSER_TOKENS.put(64, "file value");
        EXPECTED_PARSER_TOKENS.put(65, "arguments value");
        EXPECTED_PARSER_TOKENS.put(111, "expression");
        EXPECTED_PARSER_TOKENS.put(112, "expression");
        EXPECTED_PARSER_TOKENS.put(113, "constant expression");
        EXPECTED_PARSER_TOKENS.put(114, "collection expression");
        EXPECTED_PARSER_TOKENS.put(115, "identifier");
        EXPECTED_PARSER_TOKENS.put(116, "function call");
        EXPECTED_PARSER_TOKENS.put(117, "function call");
        EXPECTED_PARSER_TOKENS.put(118, "expression");
        EXPECTED_PARSER_TOKENS.put(119, "datatype");
        EXPECTED_PARSER_TOKENS.put(120, "collective datatype");
        EXPECTED_PARSER_TOKENS.put(119, "primitive datatype");
        EXPECTED_PARSER_TOKENS.put(122, "'week','month','year'");
        EXPECTED_PARSER_TOKENS.put(123, "'days','weeks','months','years'");
        EXPECTED_PARSER_TOKENS.put(124, "'next','last'");
        EXPECTED_PARSER_TOKENS.put( 81, "invokeapi statement");
        EXPECTED_PARSER_TOKENS.put( 82, "invokeapi task");
        EXPECTED_PARSER_TOKENS.put( 83, "invokeapi parameter values");
        EXPECTED_PARSER_TOKENS.put( 78, "service value");
        EXPECTED_PARSER_TOKENS.put( 79, "path value");
        EXPECTED_PARSER_TOKENS.put( 80, "body value");
        EXPECTED_PARSER_TOKENS.put( 107, "zia statement");
        EXPECTED_PARSER_TOKENS.put( 108, "zia task");
        EXPECTED_PARSER_TOKENS.put( 109, "zia parameter values");
        EXPECTED_PARSER_TOKENS.put( 101, "message value");
        EXPECTED_PARSER_TOKENS.put( 98, "function value");
        EXPECTED_PARSER_TOKENS.put( 96, "tag value");
        EXPECTED_PARSER_TOKENS.put( 99, "queue statement");
        EXPECTED_PARSER_TOKENS.put( 100, "queue parameter values");
        EXPECTED_LEXER_TOKENS.put(1, "'null'");
        EXPECTED_LEXER_TOKENS.put(2, "'true'/'false'");
        EXPECTED_LEXER_TOKENS.put(3, "text");
        EXPECTED_LEXER_TOKENS.put(4, "date/date-time");
        EXPECTED_LEXER_TOKENS.put(6, "decimal number");
        EXPECTED_LEXER_TOKENS.put(7, "number");
        EXPECTED_LEXER_TOKENS.put(8, "'void'");
        EXPECTED_LEXER_TOKENS.put(9, "'int'");
        EXPECTED_LEXER_TOKENS.put(10, "'float'");
        EXPECTED_LEXER_TOKENS.put(11, "'string'");
        EXPECTED_LEXER_TOKENS.put(12, "'bool'");
        EXPECTED_LEXER_TOKENS.put(13, "'map'");
        EXPECTED_LEXER_TOKENS.put(14, "'list'");
        EXPECTED_LEXER_TOKENS.put(15, "'date'");
        EXPECTED_LEXER_TOKENS.put(16, "'datetime'");
        EXPECTED_LEXER_TOKENS.put(17, "'collection'");
        EXPECTED_LEXER_TOKENS.put(19, "'sendmail'");
        EXPECTED_LEXER_TOKENS.put(20, "'sendsms'");
        EXPECTED_LEXER_TOKENS.put(21, "'invokeurl'");
        EXPECTED_LEXER_TOKENS.put(25, "'invokeapi'");
        EXPECTED_LEXER_TOKENS.put(26, "'zia'");
        EXPECTED_LEXER_TOKENS.put(23, "'pushnotification'");
        EXPECTED_LEXER_TOKENS.put(34, "'from'");
        EXPECTED_LEXER_TOKENS.put(35, "'to'");
        EXPECTED_LEXER_TOKENS.put(36, "'cc'");
        EXPECTED_LEXER_TOKENS.put(37, "'bcc'");
        EXPECTED_LEXER_TOKENS.put(38, "'reply'");
        EXPECTED_LEXER_TOKENS.put(39, "'subject'");
        EXPECTED_LEXER_TOKENS.put(40, "'message'");
        EXPECTED_LEXER_TOKENS.put(41, "'attachements'");
        EXPECTED_LEXER_TOKENS.put(42, "'language'");
        EXPECTED_LEXER_TOKENS.put(43, "'content'");
        EXPECTED_LEXER_TOKENS.put(44, "'connection'");
        EXPECTED_LEXER_TOKENS.put(45, "'type'");
        EXPECTED_LEXER_TOKENS.put(48, "'trim'");
        EXPECTED_LEXER_TOKENS.put(49, "'tags'");
        EXPECTED_LEXER_TOKENS.put(50, "'url'");
        EXPECTED_LEXER_TOKENS.put(54, "'files'");
        EXPECTED_LEXER_TOKENS.put(55, "'parameters'");
        EXPECTED_LEXER_TOKENS.put(56, "'headers'");
        EXPECTED_LEXER_TOKENS.put(57, "'detailed'");
        EXPECTED_LEXER_TOKENS.put(58, "'response'");
        EXPECTED_LEXER_TOKENS.put(60, "'format'");
        EXPECTED_LEXER_TOKENS.put(61, "'decoding'");
        EXPECTED_LEXER_TOKENS.put(62, "'view'");
        EXPECTED_LEXER_TOKENS.put(64, "'report'");
        EXPECTED_LEXER_TOKENS.put(65, "file type");
        EXPECTED_LEXER_TOKENS.put(66, "http method");
        EXPECTED_LEXER_TOKENS.put(68, "'file'");
        EXPECTED_LEXER_TOKENS.put(77, "'throws'");
        EXPECTED_LEXER_TOKENS.put(73, "'info'");
        EXPECTED_LEXER_TOKENS.put(74, "'alert'");
        EXPECTED_LEXER_TOKENS.put(75, "'cancel'");
        EXPECTED_LEXER_TOKENS.put(76, "'submit'");
        EXPECTED_LEXER_TOKENS.put(78, "'if'");
        EXPECTED_LEXER_TOKENS.put(79, "'else'");
        EXPECTED_LEXER_TOKENS.put(80, "'for'");
        EXPECTED_LEXER_TOKENS.put(81, "'each'");
        EXPECTED_LEXER_TOKENS.put(82, "'index'");
        EXPECTED_LEXER_TOKENS.put(83, "'try'");
        EXPECTED_LEXER_TOKENS.put(84, "'catch'");
        EXPECTED_LEXER_TOKENS.put(85, "'return'");
        EXPECTED_LEXER_TOKENS.put(86, "'break'");
        EXPECTED_LEXER_TOKENS.put(87, "'continue'");
        EXPECTED_LEXER_TOKENS.put(88, "'in'");
        EXPECTED_LEXER_TOKENS.put(89, "'as'");
        EXPECTED_LEXER_TOKENS.put(90, "'is'");
        EXPECTED_LEXER_TOKENS.put(91, "'not'");
        EXPECTED_LEXER_TOKENS.put(92, "'ago'");
        EXPECTED_LEXER_TOKENS.put(93, "'this'");
        EXPECTED_LEXER_TOKENS.put(94, "'week'");
        EXPECTED_LEXER_TOKENS.put(95, "'month'");
        EXPECTED_LEXER_TOKENS.put(96, "'year'");
        EXPECTED_LEXER_TOKENS.put(97, "'days'");
        EXPECTED_LEXER_TOKENS.put(98, "'weeks'");
        EXPECTED_LEXER_TOKENS.put(99, "'months'");
        EXPECTED_LEXER_TOKENS.put(100, "'years'");
        EXPECTED_LEXER_TOKENS.put(101, "'next'");
        EXPECTED_LEXER_TOKENS.put(102, "'last'");
        EXPECTED_LEXER_TOKENS.put(106, "identifier");
        EXPECTED_LEXER_TOKENS.put(107, "'!'");
        EXPECTED_LEXER_TOKENS.put(108, "'+'");
        EXPECTED_LEXER_TOKENS.put(109, "'-'");
        EXPECTED_LEXER_TOKENS.put(110, "'*'");
        EXPECTED_LEXER_TOKENS.put(111, "'/'");
        EXPECTED_LEXER_TOKENS.put(112, "'%'");
        EXPECTED_LEXER_TOKENS.put(113, "'||'");
        EXPECTED_LEXER_TOKENS.put(114, "'&&'");
        EXPECTED_LEXER_TOKENS.put(115, "'>='");
        EXPECTED_LEXER_TOKENS.put(116, "'<='");
        EXPECTED_LEXER_TOKENS.put(117, "'>'");
        EXPECTED_LEXER_TOKENS.put(118, "'<'");
        EXPECTED_LEXER_TOKENS.put(119, "'!='");
        EXPECTED_LEXER_TOKENS.put(120, "'=='");
        EXPECTED_LEXER_TOKENS.put(121, "'='");
        EXPECTED_LEXER_TOKENS.put(122, "'.'");
        EXPECTED_LEXER_TOKENS.put(123, "','");
        EXPECTED_LEXER_TOKENS.put(124, "':'");
        EXPECTED_LEXER_TOKENS.put(125, "';'");
        EXPECTED_LEXER_TOKENS.put(126, "'('");
        EXPECTED_LEXER_TOKENS.put(127, "')'");
        EXPECTED_LEXER_TOKENS.put(128, "'{'");
        EXPECTED_LEXER_TOKENS.put(129, "'}'");
        EXPECTED_LEXER_TOKENS.put(130, "'['");
        EXPECTED_LEXER_TOKENS.put(131, "']'");
        EXPECTED_LEXER_TOKENS.put(132, "'block comment'");
        EXPECTED_LEXER_TOKENS.put(133, "'comment'");
        EXPECTED_LEXER_TOKENS.put(24, "'executeshellscript'");
        EXPECTED_LEXER_TOKENS.put(22, "'invokeintegration'");
        EXPECTED_LEXER_TOKENS.put(51,"'service'");
        EXPECTED_LEXER_TOKENS.put(52,"'path'");
        EXPECTED_LEXER_TOKENS.put(53,"'body'");
        EXPECTED_LEXER_TOKENS.put(59,"'useraccess'");
    }
    
    public static class DelugeExceptionMessageDetails{
        /**
         * -1 marks an unset position until syntaxError fills it in.
         */
        int line= -1;
        int charPosition = -1;
        Set<String> expectedTokens = new HashSet<>();
        String foundToken;

        /**
         * Null means the rule or token type has no mapping and is skipped. Because this is a Set,
         * identical labels from different rules, such as "to value", appear once.
         */
        public void addExpectedToken(String token){
            if(token!=null){
                expectedTokens.add(token);
            }
        }

        /**
         * Builds the user-facing message. For example, the expected set {"'('", "identifier",
         * "';'"} and found "x" gives "Syntax error. Expecting '(',identifier or ';'. Found 'x'."
         * The order follows HashSet iteration, so it is not stable between entries. A single entry
         * gets no " or ", and an empty set omits the Expecting part.
         */
        public String getMessage(){
            String message = "Syntax error. ";
            if(!expectedTokens.isEmpty()){
                String[] expectedGrammarRulesArray = expectedTokens.toArray(new String[0]);
                int i=0;
                // i++ consumes the first element. The loop below then joins all but the last with
                // ',' and no space.
                StringBuilder listString = new StringBuilder(expectedGrammarRulesArray[i++]);
                if(expectedGrammarRulesArray.length>1){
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
            // Debug form, for example "3::14::[';']::x".
            return line+"::"+charPosition+"::"+expectedTokens+"::"+foundToken;
        }

    }
    /**
     * Shared by every listener instance. It is raised and lowered around each
     * addExpectedTransitionTokens call.
     */
    public static int i=0;

    /**
     * Walks the ATN from currentState and collects a readable description of everything that could
     * come next. visitedState guards against ATN loops, and a state is never expanded twice in one
     * walk. When throwErrorIfNonTokenTransitionOccures is true, reaching a rule transition throws.
     * The nearest enclosing rule-transition catch then reports that whole rule by its name instead
     * of the tokens it starts with.
     */
    public void addExpectedTransitionTokens(ATNState currentState, Set<ATNState> visitedState, DelugeExceptionMessageDetails exceptionMessageDetails, boolean throwErrorIfNonTokenTransitionOccures) {
        i++;
        // Set.add returns false for a state already seen, which ends the recursion on cycles such
        // as loop-back states.
        if (visitedState.add(currentState)) {
            // This loop variable shadows the static field i, so inside the loop i is the
            // transition index.
            for (int i = 0; i < currentState.getNumberOfTransitions(); i++) {
                Transition transition = currentState.transition(i);
                if (transition instanceof org.antlr.v4.runtime.atn.RuleTransition) {
                       // Throwing aborts the descent into a nested rule. Tokens added before the
                       // throw stay in the set, and states visited so far stay marked for the rest
                       // of this walk.
                       if(throwErrorIfNonTokenTransitionOccures){
                           throw new RuntimeException();
                       }
                       // a rule that does not start with a token is reported by its rule name
                       try{
                       // Passing true makes any further nested rule fall back to this rule's name,
                       // so only rules that open with plain tokens get expanded one level.
                       addExpectedTransitionTokens(transition.target, visitedState, exceptionMessageDetails,true);
                       }catch(RuntimeException ex){
                        // This catches any RuntimeException from the descent, not only the one
                        // thrown above. An unmapped rule index yields null, which addExpectedToken
                        // drops, so that rule then contributes nothing.
                        exceptionMessageDetails.addExpectedToken(EXPECTED_PARSER_TOKENS.get(((org.antlr.v4.runtime.atn.RuleTransition) transition).ruleIndex));
                       }
                } else if (transition instanceof org.antlr.v4.runtime.atn.AtomTransition) {
                    // Set, range, not-set and wildcard transitions match none of these branches
                    // and add nothing to the message.
                    exceptionMessageDetails.addExpectedToken(EXPECTED_LEXER_TOKENS.get(((org.antlr.v4.runtime.atn.AtomTransition) transition).label));
                }else if(transition.isEpsilon()){
                   // ANTLR's RuleTransition also reports isEpsilon() as true, so the
                   // RuleTransition check must stay ahead of this branch. Action and predicate
                   // transitions land here and are followed without evaluating the predicate.
                   addExpectedTransitionTokens(transition.target,visitedState,exceptionMessageDetails,throwErrorIfNonTokenTransitionOccures);
                }
            }

        }
        i--;
    }

    /**
     * When ';' is among the expected tokens, the error is moved back to the previous visible
     * token. This keeps a missing ';' reported on the statement's own line rather than at the next
     * line's first token.
     */
    public void calculateErrorPosition(DelugeExceptionMessageDetails exceptionMessageDetails,DelugeOldParser parser){
        // a missing ';' is reported at the last token on the default channel
        if(exceptionMessageDetails.expectedTokens.contains("';'") && parser.getCurrentToken()!=null){
            int previousTokenIndex = parser.getCurrentToken().getTokenIndex()-1;
            TokenStream tokenStream = parser.getTokenStream();
            // If index 0 is reached without a visible token, the original position is kept.
            while(previousTokenIndex>=0){
                Token previousToken  = tokenStream.get(previousTokenIndex);
                // Channel 1 is ANTLR's hidden channel, so whitespace and comments routed there are
                // skipped. The position recorded is the start column of that token.
                if(previousToken.getChannel()!=1){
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
        DelugeExceptionMessageDetails exceptionMessageDetails = new DelugeExceptionMessageDetails();
        exceptionMessageDetails.charPosition = charPositionInLine;
        exceptionMessageDetails.line = line;
        // Parser errors supply a Token here. The cast assumes the token factory produces
        // CommonToken instances.
        exceptionMessageDetails.foundToken = offendingSymbol!=null ?((CommonToken) offendingSymbol).getText():null;
        // Starts from the parser's current ATN state with a fresh visited set per error.
        addExpectedTransitionTokens(recognizer.getATN().states.get(recognizer.getState()),new HashSet<>(),exceptionMessageDetails,false);
        // The cast requires the listener to be attached to a DelugeOldParser; any other recognizer
        // causes a ClassCastException here.
        calculateErrorPosition(exceptionMessageDetails,(DelugeOldParser) recognizer);
        // Always throws, so parsing ends at the first syntax error and no ANTLR recovery continues
        // past it.
        throw new DelugeSyntaxError(exceptionMessageDetails.getMessage(),exceptionMessageDetails.line,exceptionMessageDetails.charPosition);
    }
}
