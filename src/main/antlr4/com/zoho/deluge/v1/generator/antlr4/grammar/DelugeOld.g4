/*
 * Old ("v1") Deluge syntax, used only as a syntax checker (start rule delugefunction).
 *
 * DelugeParserSyntaxErrorListener names expected rules and tokens by parser rule index and lexer
 * token type, so the ORDER of the rules below is part of the contract: parser rules are numbered
 * 0, 1, 2 ... as written, token types 1, 2, 3 ... as written. Parser rules use token names only,
 * never string literals, so that no implicit token shifts the token types. Rules and tokens marked
 * "free slot" have no entry in the listener's maps and may be changed; the others may not move.
 */
grammar DelugeOld;

// ---------------------------------------------------------------- parser rules (index in comment)

// 0
delugefunction
    : functionNamespace? functionReturnDatatype functionName OPEN_PARANTHESIS_SYMBOL parameters? CLOSE_PARANTHESIS_SYMBOL statementBlock EOF
    ;

// 1: "ns", "ns." or "a.b" in front of the return datatype
functionNamespace
    : identifier (DOT_SYMBOL identifier)* DOT_SYMBOL?
    ;

// 2
functionName
    : identifier
    ;

// 3
functionReturnDatatype
    : VOID
    | primitiveDatatype
    | collectiveDatatype
    ;

// 4
parameters
    : parameter (COMMA_SYMBOL parameter)*
    ;

// 5
parameter
    : parameterDatatype identifier
    ;

// 6
parameterDatatype
    : primitiveDatatype
    | collectiveDatatype
    ;

// 7
statementBlock
    : OPEN_BRACE_SYMBOL statements CLOSE_BRACE_SYMBOL
    ;

// 8
statement
    : assignmentStatement
    | sendmailStatement
    | sendsmsStatement
    | invokeurlStatement
    | invokeintegrationStatement
    | pushnotificationStatement
    | executeshellscriptStatement
    | invokeapiStatement
    | ziaStatement
    | queueStatement
    | debuggerStatement
    | throwsStatement
    | cancelSubmitStatement
    | ifStatement
    | forStatement
    | tryCatchStatement
    | breakStatement
    | continueStatement
    | returnStatement
    | functionCallStatement
    ;

// 9: the ';' follows the expression directly, so a missing ';' is reported as Expecting ';'
assignmentStatement
    : assignmentTarget (EQUALS_SYMBOL (expression | taskExpression) | shortHandOperations expression) SEMICOLON_SYMBOL
    ;

// 10
shortHandOperations
    : ADDITION_ASSIGN_SYMBOL
    | SUBTRACTION_ASSIGN_SYMBOL
    | MULTIPLICATION_ASSIGN_SYMBOL
    | DIVISION_ASSIGN_SYMBOL
    | MODULUS_ASSIGN_SYMBOL
    ;

// 11
sendmailStatement
    : SENDMAIL OPEN_SQUARE_BRACKET_SYMBOL sendmailParamValues* CLOSE_SQUARE_BRACKET_SYMBOL SEMICOLON_SYMBOL?
    ;

// 12
sendmailParamValues
    : fromValue
    | toValue
    | ccValue
    | bccValue
    | replyToValue
    | subjectValue
    | messageValue
    | attachementValue
    | languageValue
    | contentTypeValue
    | trimTagsValue
    ;

// 13
fromValue
    : FROM COLON_SYMBOL expression
    ;

// 14
toValue
    : TO COLON_SYMBOL expressionList
    ;

// 15
ccValue
    : CC COLON_SYMBOL expressionList
    ;

// 16
bccValue
    : BCC COLON_SYMBOL expressionList
    ;

// 17: "reply to:"
replyToValue
    : REPLY TO COLON_SYMBOL expression
    ;

// 18
subjectValue
    : SUBJECT COLON_SYMBOL expression
    ;

// 19
messageValue
    : MESSAGE COLON_SYMBOL expression
    ;

// 20
attachementValue
    : ATTACHEMENTS COLON_SYMBOL attachmentElement (COMMA_SYMBOL attachmentElement)*
    ;

// 21
languageValue
    : LANGUAGE COLON_SYMBOL expression
    ;

// 22: "content type:" or "content-type:"
contentTypeValue
    : CONTENT SUBTRACTION_SYMBOL? TYPE COLON_SYMBOL expression
    ;

// 23: "trim tags:"
trimTagsValue
    : TRIM TAGS COLON_SYMBOL expression
    ;

// 24
sendsmsStatement
    : SENDSMS OPEN_SQUARE_BRACKET_SYMBOL sendsmsParamValues* CLOSE_SQUARE_BRACKET_SYMBOL SEMICOLON_SYMBOL?
    ;

// 25
sendsmsParamValues
    : sendsmsToValue
    | sendsmsMessageValue
    | sendsmsConnectionValue
    ;

// 26 (free slot): task keys and datatype words that may still be used as names
keywordIdentifier
    : taskKeyword
    | primitiveDatatype
    | collectiveDatatype
    | duration
    | durations
    ;

// 27
sendsmsToValue
    : TO COLON_SYMBOL expressionList
    ;

// 28
sendsmsMessageValue
    : MESSAGE COLON_SYMBOL expression
    ;

// 29
sendsmsConnectionValue
    : CONNECTION COLON_SYMBOL connectionName
    ;

// 30
invokeurlStatement
    : invokeurlTask SEMICOLON_SYMBOL?
    ;

// 31
invokeurlTask
    : INVOKEURL OPEN_SQUARE_BRACKET_SYMBOL invokeurlParamValues* CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 32
invokeurlParamValues
    : urlValue
    | typeValue
    | parametersValue
    | headersValue
    | invokeurlBodyValue
    | detailedValue
    | filesValue
    | invokeurlConnectionValue
    | useraccessValue
    | invokeurlContentTypeValue
    | responseDecodingValue
    | responseFormatValue
    ;

// 33
urlValue
    : URL COLON_SYMBOL expression
    ;

// 34
typeValue
    : TYPE COLON_SYMBOL HTTP_METHODS
    ;

// 35
parametersValue
    : PARAMETERS COLON_SYMBOL expression
    ;

// 36
headersValue
    : HEADERS COLON_SYMBOL expression
    ;

// 37
detailedValue
    : DETAILED COLON_SYMBOL expression
    ;

// 38
filesValue
    : FILES COLON_SYMBOL expression
    ;

// 39
invokeurlConnectionValue
    : CONNECTION COLON_SYMBOL connectionName
    ;

// 40
useraccessValue
    : USERACCESS COLON_SYMBOL expression
    ;

// 41 (free slot)
invokeurlBodyValue
    : BODY COLON_SYMBOL expression
    ;

// 42: "content-type:"
invokeurlContentTypeValue
    : CONTENT SUBTRACTION_SYMBOL TYPE COLON_SYMBOL expression
    ;

// 43: "response-decoding:"
responseDecodingValue
    : RESPONSE SUBTRACTION_SYMBOL DECODING COLON_SYMBOL expression
    ;

// 44: "response-format:"
responseFormatValue
    : RESPONSE SUBTRACTION_SYMBOL FORMAT COLON_SYMBOL expression
    ;

// 45 (free slot)
taskKeyword
    : FROM | TO | CC | BCC | REPLY | SUBJECT | MESSAGE | ATTACHEMENTS | LANGUAGE | CONTENT
    | CONNECTION | TYPE | TRIM | TAGS | URL | SERVICE | PATH | BODY | FILES | PARAMETERS
    | HEADERS | DETAILED | RESPONSE | USERACCESS | FORMAT | DECODING | VIEW | REPORT | FILE
    | TITLE | ARGUMENTS | FUNCTION | TAG | INDEX
    ;

// 46
invokeintegrationStatement
    : invokeintegrationTask SEMICOLON_SYMBOL?
    ;

// 47
invokeintegrationTask
    : INVOKEINTEGRATION OPEN_SQUARE_BRACKET_SYMBOL invokeintegrationParamValues* CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 48
invokeintegrationParamValues
    : invokeintegrationServiceValue
    | invokeintegrationPathValue
    | bodyDetails
    | urlContent
    | invokeurlConnectionValue
    ;

// 49: "url:"
urlContent
    : URL COLON_SYMBOL expression
    ;

// 50 (free slot): ".name(args)" after an expression
methodCall
    : DOT_SYMBOL functionCall
    ;

// 51
invokeintegrationServiceValue
    : SERVICE COLON_SYMBOL expression
    ;

// 52
invokeintegrationPathValue
    : PATH COLON_SYMBOL expression
    ;

// 53
bodyDetails
    : bodyTypeValue
    | invokeintegrationBodyValue
    ;

// 54: "body-type:"
bodyTypeValue
    : BODY SUBTRACTION_SYMBOL TYPE COLON_SYMBOL expression
    ;

// 55
invokeintegrationBodyValue
    : BODY COLON_SYMBOL expression
    ;

// 56
pushnotificationStatement
    : PUSHNOTIFICATION OPEN_SQUARE_BRACKET_SYMBOL pushnotificationParamValues* CLOSE_SQUARE_BRACKET_SYMBOL SEMICOLON_SYMBOL?
    ;

// 57
pushnotificationParamValues
    : pushnotificationToValue
    | titleValue
    | pushnotificationMessageValue
    ;

// 58
pushnotificationToValue
    : TO COLON_SYMBOL expressionList
    ;

// 59
titleValue
    : TITLE COLON_SYMBOL expression
    ;

// 60
pushnotificationMessageValue
    : MESSAGE COLON_SYMBOL expression
    ;

// 61
executeshellscriptStatement
    : executeshellscriptTask SEMICOLON_SYMBOL?
    ;

// 62
executeshellscriptTask
    : EXECUTESHELLSCRIPT OPEN_SQUARE_BRACKET_SYMBOL executeshellscriptParamValues* CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 63
executeshellscriptParamValues
    : fileValue
    | argumentsValue
    ;

// 64
fileValue
    : FILE COLON_SYMBOL expression
    ;

// 65
argumentsValue
    : ARGUMENTS COLON_SYMBOL expression
    ;

// 66
connectionName
    : DOUBLE_QOUTE_CONSTANT
    | identifier
    ;

// 67: a.b.c
dottedIdentifier
    : identifier (DOT_SYMBOL identifier)+
    ;

// 68: "info x;" or "alert x;"
debuggerStatement
    : (INFO | ALERT) expression SEMICOLON_SYMBOL
    ;

// 69
throwsStatement
    : THROWS expression SEMICOLON_SYMBOL
    ;

// 70
cancelSubmitStatement
    : CANCEL SUBMIT SEMICOLON_SYMBOL
    ;

// 71
ifStatement
    : IF ifCondition statementBlock elseIfPart* elsePart?
    ;

// 72: "for each x in list { }" or "for each index i in list { }"
forStatement
    : FOR EACH INDEX? identifier IN expression statementBlock
    ;

// 73
tryCatchStatement
    : TRY statementBlock catchPart
    ;

// 74
breakStatement
    : BREAK SEMICOLON_SYMBOL
    ;

// 75
continueStatement
    : CONTINUE SEMICOLON_SYMBOL
    ;

// 76
returnStatement
    : RETURN expression? SEMICOLON_SYMBOL
    ;

// 77
functionCallStatement
    : callExpression SEMICOLON_SYMBOL
    ;

// 78
invokeapiServiceValue
    : SERVICE COLON_SYMBOL expression
    ;

// 79
invokeapiPathValue
    : PATH COLON_SYMBOL expression
    ;

// 80
invokeapiBodyValue
    : BODY COLON_SYMBOL expression
    ;

// 81
invokeapiStatement
    : invokeapiTask SEMICOLON_SYMBOL?
    ;

// 82
invokeapiTask
    : INVOKEAPI OPEN_SQUARE_BRACKET_SYMBOL invokeapiParamValues* CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 83
invokeapiParamValues
    : invokeapiServiceValue
    | invokeapiPathValue
    | invokeapiBodyValue
    | invokeurlConnectionValue
    ;

// 84 (free slot)
statements
    : statement*
    ;

// 85 (free slot)
assignmentTarget
    : identifier
    | dottedIdentifier
    ;

// 86 (free slot): tasks whose result can be assigned
taskExpression
    : invokeurlTask
    | invokeintegrationTask
    | executeshellscriptTask
    | invokeapiTask
    | ziaTask
    ;

// 87 (free slot)
expressionList
    : expression (COMMA_SYMBOL expression)*
    ;

// 88 (free slot)
attachmentElement
    : attachmentSource COLON_SYMBOL expression fileTypePart?
    | expression
    ;

// 89 (free slot)
attachmentSource
    : source=VIEW
    | source=REPORT
    | source=FILE
    ;

// 90 (free slot): "as PDF"
fileTypePart
    : AS FILE_TYPE
    ;

// 91 (free slot)
elseIfPart
    : ELSE IF ifCondition statementBlock
    ;

// 92 (free slot)
elsePart
    : ELSE statementBlock
    ;

// 93 (free slot)
ifCondition
    : OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL
    ;

// 94 (free slot)
catchPart
    : CATCH OPEN_PARANTHESIS_SYMBOL identifier CLOSE_PARANTHESIS_SYMBOL statementBlock
    ;

// 95 (free slot)
keyValueElement
    : expression COLON_SYMBOL expression
    ;

// 96
tagValue
    : TAG COLON_SYMBOL expression
    ;

// 97 (free slot)
unaryOperator
    : NOT_SYMBOL
    | SUBTRACTION_SYMBOL
    ;

// 98
functionValue
    : FUNCTION COLON_SYMBOL expression
    ;

// 99
queueStatement
    : QUEUE OPEN_SQUARE_BRACKET_SYMBOL queueParamValues* CLOSE_SQUARE_BRACKET_SYMBOL SEMICOLON_SYMBOL?
    ;

// 100
queueParamValues
    : queueMessageValue
    | functionValue
    | tagValue
    ;

// 101
queueMessageValue
    : MESSAGE COLON_SYMBOL expression
    ;

// 102 (free slot)
multiplicativeOperator
    : MULTIPLICATION_SYMBOL
    | DIVISION_SYMBOL
    | MODULUS_SYMBOL
    ;

// 103 (free slot)
additiveOperator
    : ADDITION_SYMBOL
    | SUBTRACTION_SYMBOL
    ;

// 104 (free slot)
relationalOperator
    : GREATER_THAN_OR_EQUALS_SYMBOL
    | LESSER_THAN_OR_EQUALS_SYMBOL
    | GREATER_THAN_SYMBOL
    | LESSER_THAN_SYMBOL
    ;

// 105 (free slot)
equalityOperator
    : DOUBLE_EQUALS_SYMBOL
    | NOT_EQUALS_SYMBOL
    ;

// 106 (free slot): "in" or "not in"
inOperator
    : NOT? IN
    ;

// 107
ziaStatement
    : ziaTask SEMICOLON_SYMBOL?
    ;

// 108
ziaTask
    : ZIA OPEN_SQUARE_BRACKET_SYMBOL ziaParamValues* CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 109
ziaParamValues
    : identifier COLON_SYMBOL expression
    ;

// 110 (free slot): "is" or "is not"
isOperator
    : IS NOT?
    ;

// 111: earlier alternatives bind tighter
expression
    : primaryExpression
    | expression methodCall
    | unaryOperator expression
    | expression multiplicativeOperator expression
    | expression additiveOperator expression
    | expression relationalOperator expression
    | expression equalityOperator expression
    | expression isOperator boundaryPhrase
    | expression inOperator boundaryPhrase
    | expression inOperator expression
    | expression DOUBLE_AND_SYMBOL expression
    | expression DOUBLE_OR_SYMBOL expression
    ;

// 112
primaryExpression
    : bracketExpression
    | constantExpression
    | collectionExpression
    | functionCall
    | dottedIdentifier
    | identifier
    ;

// 113
constantExpression
    : NULL
    | BOOLEAN
    | DOUBLE_QOUTE_CONSTANT
    | SINGLE_QOUTE_CONSTANT
    | DECIMAL_CONSTANT
    | NUMBER_CONSTANT
    ;

// 114: {1, 2}, {"a": 1}, [1, 2]
collectionExpression
    : OPEN_BRACE_SYMBOL (expression (COMMA_SYMBOL expression)* | keyValueElement (COMMA_SYMBOL keyValueElement)*)? CLOSE_BRACE_SYMBOL
    | OPEN_SQUARE_BRACKET_SYMBOL (expression (COMMA_SYMBOL expression)* | keyValueElement (COMMA_SYMBOL keyValueElement)*)? CLOSE_SQUARE_BRACKET_SYMBOL
    ;

// 115
identifier
    : IDENTIFIER
    | keywordIdentifier
    ;

// 116
functionCall
    : identifier OPEN_PARANTHESIS_SYMBOL (expression (COMMA_SYMBOL expression)*)? CLOSE_PARANTHESIS_SYMBOL
    ;

// 117: a call used as a statement, "name(args)" or "expression.name(args)"
callExpression
    : functionCall
    | expression methodCall
    ;

// 118
bracketExpression
    : OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL
    ;

// 119. The labels here and in attachmentSource, duration, durations and period stop ANTLR from
// merging the alternatives into one token set: the error listener names single-token transitions
// only, so each keyword must stay a transition of its own to appear in "Expecting ...".
primitiveDatatype
    : datatype=INT
    | datatype=FLOAT
    | datatype=STRING
    | datatype=BOOL
    | datatype=DATE
    | datatype=DATETIME
    | datatype=BIGINT
    ;

// 120 (free slot)
collectiveDatatype
    : datatype=MAP
    | datatype=LIST
    | datatype=COLLECTION
    ;

// 121 (free slot): "this week", "next month", "next 3 days", "2 weeks ago"
boundaryPhrase
    : THIS duration
    | period duration
    | period expression durations
    | expression durations AGO
    ;

// 122
duration
    : unit=WEEK
    | unit=MONTH
    | unit=YEAR
    ;

// 123
durations
    : unit=DAYS
    | unit=WEEKS
    | unit=MONTHS
    | unit=YEARS
    ;

// 124
period
    : direction=NEXT
    | direction=LAST
    ;

// ---------------------------------------------------------------- lexer rules (type in comment)

NULL : 'null' ;                                                 // 1
BOOLEAN : 'true' | 'false' ;                                    // 2
DOUBLE_QOUTE_CONSTANT : '"' (~["\\] | '\\' .)* '"' ;            // 3 text
SINGLE_QOUTE_CONSTANT : '\'' (~['\\\r\n] | '\\' .)* '\'' ;      // 4 date/date-time
WHITE_SPACE : [ \t\r\n\f]+ -> channel(HIDDEN) ;                 // 5 (free slot)
DECIMAL_CONSTANT : [0-9]+ '.' [0-9]+ ;                          // 6
NUMBER_CONSTANT : [0-9]+ ;                                      // 7

VOID : 'void' ;                                                 // 8
INT : 'int' ;                                                   // 9
FLOAT : 'float' ;                                               // 10
STRING : 'string' ;                                             // 11
BOOL : 'bool' ;                                                 // 12
MAP : 'map' ;                                                   // 13
LIST : 'list' ;                                                 // 14
DATE : 'date' ;                                                 // 15
DATETIME : 'datetime' ;                                         // 16
COLLECTION : 'collection' ;                                     // 17
BIGINT : 'bigint' ;                                             // 18 (free slot)

SENDMAIL : 'sendmail' ;                                         // 19
SENDSMS : 'sendsms' ;                                           // 20
INVOKEURL : 'invokeurl' ;                                       // 21
INVOKEINTEGRATION : 'invokeintegration' ;                       // 22
PUSHNOTIFICATION : 'pushnotification' ;                         // 23
EXECUTESHELLSCRIPT : 'executeshellscript' ;                     // 24
INVOKEAPI : 'invokeapi' ;                                       // 25
ZIA : 'zia' ;                                                   // 26
QUEUE : 'queue' ;                                               // 27 (free slot)
TITLE : 'title' ;                                               // 28 (free slot)
ARGUMENTS : 'arguments' ;                                       // 29 (free slot)
FUNCTION : 'function' ;                                         // 30 (free slot)
TAG : 'tag' ;                                                   // 31 (free slot)
AT_SYMBOL : '@' ;                                               // 32 (free slot)
QUESTION_SYMBOL : '?' ;                                         // 33 (free slot)

FROM : 'from' ;                                                 // 34
TO : 'to' ;                                                     // 35
CC : 'cc' ;                                                     // 36
BCC : 'bcc' ;                                                   // 37
REPLY : 'reply' ;                                               // 38
SUBJECT : 'subject' ;                                           // 39
MESSAGE : 'message' ;                                           // 40
ATTACHEMENTS : 'attachements' | 'attachments' ;                 // 41
LANGUAGE : 'language' ;                                         // 42
CONTENT : 'content' ;                                           // 43
CONNECTION : 'connection' ;                                     // 44
TYPE : 'type' ;                                                 // 45
SINGLE_AND_SYMBOL : '&' ;                                       // 46 (free slot)
SINGLE_OR_SYMBOL : '|' ;                                        // 47 (free slot)
TRIM : 'trim' ;                                                 // 48
TAGS : 'tags' ;                                                 // 49
URL : 'url' ;                                                   // 50
SERVICE : 'service' ;                                           // 51
PATH : 'path' ;                                                 // 52
BODY : 'body' ;                                                 // 53
FILES : 'files' ;                                               // 54
PARAMETERS : 'parameters' ;                                     // 55
HEADERS : 'headers' ;                                           // 56
DETAILED : 'detailed' ;                                         // 57
RESPONSE : 'response' ;                                         // 58
USERACCESS : 'useraccess' ;                                     // 59
FORMAT : 'format' ;                                             // 60
DECODING : 'decoding' ;                                         // 61
VIEW : 'view' ;                                                 // 62
CARET_SYMBOL : '^' ;                                            // 63 (free slot)
REPORT : 'report' ;                                             // 64
FILE_TYPE : 'PDF' | 'CSV' | 'HTML' | 'XLS' | 'XLSX' | 'XML' | 'JSON' | 'TXT' ;  // 65
HTTP_METHODS : 'GET' | 'POST' | 'PUT' | 'DELETE' | 'PATCH' ;    // 66
TILDE_SYMBOL : '~' ;                                            // 67 (free slot)
FILE : 'file' ;                                                 // 68
ADDITION_ASSIGN_SYMBOL : '+=' ;                                 // 69 (free slot)
SUBTRACTION_ASSIGN_SYMBOL : '-=' ;                              // 70 (free slot)
MULTIPLICATION_ASSIGN_SYMBOL : '*=' ;                           // 71 (free slot)
DIVISION_ASSIGN_SYMBOL : '/=' ;                                 // 72 (free slot)

INFO : 'info' ;                                                 // 73
ALERT : 'alert' ;                                               // 74
CANCEL : 'cancel' ;                                             // 75
SUBMIT : 'submit' ;                                             // 76
THROWS : 'throws' ;                                             // 77
IF : 'if' ;                                                     // 78
ELSE : 'else' ;                                                 // 79
FOR : 'for' ;                                                   // 80
EACH : 'each' ;                                                 // 81
INDEX : 'index' ;                                               // 82
TRY : 'try' ;                                                   // 83
CATCH : 'catch' ;                                               // 84
RETURN : 'return' ;                                             // 85
BREAK : 'break' ;                                               // 86
CONTINUE : 'continue' ;                                         // 87
IN : 'in' ;                                                     // 88
AS : 'as' ;                                                     // 89
IS : 'is' ;                                                     // 90
NOT : 'not' ;                                                   // 91
AGO : 'ago' ;                                                   // 92
THIS : 'this' ;                                                 // 93
WEEK : 'week' ;                                                 // 94
MONTH : 'month' ;                                               // 95
YEAR : 'year' ;                                                 // 96
DAYS : 'days' ;                                                 // 97
WEEKS : 'weeks' ;                                               // 98
MONTHS : 'months' ;                                             // 99
YEARS : 'years' ;                                               // 100
NEXT : 'next' ;                                                 // 101
LAST : 'last' ;                                                 // 102
MODULUS_ASSIGN_SYMBOL : '%=' ;                                  // 103 (free slot)
DOLLAR_SYMBOL : '$' ;                                           // 104 (free slot)
BACKSLASH_SYMBOL : '\\' ;                                       // 105 (free slot)

IDENTIFIER : [a-zA-Z_] [a-zA-Z_0-9]* ;                          // 106
NOT_SYMBOL : '!' ;                                              // 107
ADDITION_SYMBOL : '+' ;                                         // 108
SUBTRACTION_SYMBOL : '-' ;                                      // 109
MULTIPLICATION_SYMBOL : '*' ;                                   // 110
DIVISION_SYMBOL : '/' ;                                         // 111
MODULUS_SYMBOL : '%' ;                                          // 112
DOUBLE_OR_SYMBOL : '||' ;                                       // 113
DOUBLE_AND_SYMBOL : '&&' ;                                      // 114
GREATER_THAN_OR_EQUALS_SYMBOL : '>=' ;                          // 115
LESSER_THAN_OR_EQUALS_SYMBOL : '<=' ;                           // 116
GREATER_THAN_SYMBOL : '>' ;                                     // 117
LESSER_THAN_SYMBOL : '<' ;                                      // 118
NOT_EQUALS_SYMBOL : '!=' ;                                      // 119
DOUBLE_EQUALS_SYMBOL : '==' ;                                   // 120
EQUALS_SYMBOL : '=' ;                                           // 121
DOT_SYMBOL : '.' ;                                              // 122
COMMA_SYMBOL : ',' ;                                            // 123
COLON_SYMBOL : ':' ;                                            // 124
SEMICOLON_SYMBOL : ';' ;                                        // 125
OPEN_PARANTHESIS_SYMBOL : '(' ;                                 // 126
CLOSE_PARANTHESIS_SYMBOL : ')' ;                                // 127
OPEN_BRACE_SYMBOL : '{' ;                                       // 128
CLOSE_BRACE_SYMBOL : '}' ;                                      // 129
OPEN_SQUARE_BRACKET_SYMBOL : '[' ;                              // 130
CLOSE_SQUARE_BRACKET_SYMBOL : ']' ;                             // 131
BLOCK_COMMENT : '/*' .*? '*/' -> channel(HIDDEN) ;              // 132
LINE_COMMENT : '//' ~[\r\n]* -> channel(HIDDEN) ;               // 133
