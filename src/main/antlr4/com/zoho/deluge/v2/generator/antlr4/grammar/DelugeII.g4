/*
 * The v2 script grammar. DelugeSyntaxErrorListener names expected rules and tokens by their
 * generated numbers, so the order of parser rules and of lexer rules fixes those numbers: do not
 * reorder them. Rules and tokens named "reserved" only hold a number that the listener's maps
 * leave free.
 */
grammar DelugeII;

// ---------------------------------------------------------------- parser rules (0 .. 90)

onlyDelugeFunction : delugefunction EOF ;                                            // 0

delugefunction
    : functionNamespace? functionReturnDatatype functionName
      OPEN_PARANTHESIS_SYMBOL parameters? CLOSE_PARANTHESIS_SYMBOL statementBlock   // 1
    ;

functionNamespace : identifier DOT_SYMBOL ;                                          // 2

functionName : identifier ;                                                          // 3

functionReturnDatatype : VOID | primitiveDatatype ;                                  // 4

parameters : parameter (COMMA_SYMBOL parameter)* ;                                   // 5

parameter : parameterDatatype? identifier ;                                          // 6

parameterDatatype : identifier | fetchEndless ;                                      // 7

statementBlock : OPEN_BRACE_SYMBOL statements CLOSE_BRACE_SYMBOL ;                   // 8

onlySatements : statements EOF ;                                                     // 9

statements : statement* ;                                                            // 10

statement                                                                            // 11
    : assignmentStatement
    | sendmailStatement
    | sendsmsStatement
    | invokeurlStatement
    | pushnotificationStatement
    | executeshellscriptStatement
    | debuggerStatement
    | throwsStatement
    | cancelSubmitStatement
    | ifStatement
    | whileStatement
    | doWhileStatement
    | forEachStatement
    | tryCatchStatement
    | breakStatement
    | continueStatement
    | returnStatement
    | functionCallStatement
    ;

onlyExpression : expression EOF ;                                                    // 12

assignmentStatement                                                                  // 13
    : (identifier | fetchEndless)
      (EQUALS_SYMBOL (expression | invokeurlTask) | shortHandOperations expression)
      SEMICOLON_SYMBOL
    ;

shortHandOperations                                                                  // 14
    : ADD_ASSIGN_SYMBOL | SUBTRACT_ASSIGN_SYMBOL | MULTIPLY_ASSIGN_SYMBOL
    | DIVIDE_ASSIGN_SYMBOL | MODULO_ASSIGN_SYMBOL
    ;

sendmailStatement                                                                    // 15
    : SENDMAIL OPEN_BRACKET_SYMBOL sendmailParameterValues+ CLOSE_BRACKET_SYMBOL
    ;

sendmailParameterValues                                                              // 16
    : fromValue | toValue | ccValue | bccValue | replyToValue | subjectValue
    | messageValue | attachementValue | languageValue | contentTypeValue | trimTagsValue
    ;

fromValue : FROM COLON_SYMBOL expression ;                                           // 17
toValue : TO COLON_SYMBOL expression ;                                               // 18
ccValue : CC COLON_SYMBOL expression ;                                               // 19
bccValue : BCC COLON_SYMBOL expression ;                                             // 20
replyToValue : REPLY TO COLON_SYMBOL expression ;                                    // 21
subjectValue : SUBJECT COLON_SYMBOL expression ;                                     // 22
messageValue : MESSAGE COLON_SYMBOL expression ;                                     // 23
attachementValue : ATTACHEMENTS COLON_SYMBOL expression ;                            // 24
languageValue : LANGUAGE COLON_SYMBOL expression ;                                   // 25
contentTypeValue : CONTENT TYPE COLON_SYMBOL expression ;                            // 26
trimTagsValue : TRIM TAGS COLON_SYMBOL expression ;                                  // 27

sendsmsStatement                                                                     // 28
    : SENDSMS OPEN_BRACKET_SYMBOL sendsmsParameterValues+ CLOSE_BRACKET_SYMBOL
    ;

sendsmsParameterValues : smsToValue | smsMessageValue | smsConnectionValue ;          // 29

whileStatement                                                                       // 30
    : WHILE OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL statementBlock
    ;

smsToValue : TO COLON_SYMBOL expression ;                                            // 31
smsMessageValue : MESSAGE COLON_SYMBOL expression ;                                  // 32
smsConnectionValue : CONNECTION COLON_SYMBOL connectionExpression ;                  // 33

invokeurlStatement : invokeurlTask SEMICOLON_SYMBOL ;                                // 34

pushnotificationStatement                                                            // 35
    : PUSHNOTIFICATION OPEN_BRACKET_SYMBOL pushnotificationParameterValues+ CLOSE_BRACKET_SYMBOL
    ;

pushnotificationParameterValues : pushToValue | pushTitleValue | pushMessageValue ;  // 36

pushToValue : TO COLON_SYMBOL expression ;                                           // 37
pushTitleValue : TITLE COLON_SYMBOL expression ;                                     // 38
pushMessageValue : MESSAGE COLON_SYMBOL expression ;                                 // 39

executeshellscriptStatement : executeshellscriptTask SEMICOLON_SYMBOL ;              // 40

executeshellscriptTask                                                               // 41
    : EXECUTESHELLSCRIPT OPEN_BRACKET_SYMBOL executeshellscriptParameterValues+ CLOSE_BRACKET_SYMBOL
    ;

executeshellscriptParameterValues : fileValue | argumentsValue ;                     // 42

fileValue : FILE COLON_SYMBOL expression ;                                           // 43
argumentsValue : ARGUMENTS COLON_SYMBOL expression ;                                 // 44

debuggerStatement : (INFO | ALERT) expression SEMICOLON_SYMBOL ;                     // 45

throwsStatement : THROWS expression SEMICOLON_SYMBOL ;                               // 46

cancelSubmitStatement : CANCEL SUBMIT SEMICOLON_SYMBOL ;                             // 47

ifStatement                                                                          // 48
    : IF OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL statementBlock
      (ELSE (ifStatement | statementBlock))?
    ;

doWhileStatement                                                                     // 49
    : DO statementBlock WHILE OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL SEMICOLON_SYMBOL
    ;

keyValueElement : expression COLON_SYMBOL expression ;                               // 50

forEachStatement : FOR EACH identifier IN expression statementBlock ;                // 51

tryCatchStatement                                                                    // 52
    : TRY statementBlock CATCH OPEN_PARANTHESIS_SYMBOL identifier CLOSE_PARANTHESIS_SYMBOL statementBlock
    ;

breakStatement : BREAK SEMICOLON_SYMBOL ;                                            // 53

continueStatement : CONTINUE SEMICOLON_SYMBOL ;                                      // 54

returnStatement : RETURN expression SEMICOLON_SYMBOL ;                               // 55

functionCallStatement : (fetchEndless DOT_SYMBOL)? functionCall SEMICOLON_SYMBOL ;   // 56

boundaryPhrase                                                                       // 57
    : THIS duration
    | period (duration | expression durations)
    | expression durations AGO
    ;

// Earlier alternatives bind tighter.
expression                                                                           // 58
    : bracketExpression
    | constantExpression
    | collectionExpression
    | functionCall
    | identifier
    | fetchEndless
    | expression DOT_SYMBOL functionCall
    | (NOT_SYMBOL | SUBTRACTION_SYMBOL) expression
    | expression (MULTIPLICATION_SYMBOL | DIVISION_SYMBOL | MODULO_SYMBOL) expression
    | expression (ADDITION_SYMBOL | SUBTRACTION_SYMBOL) expression
    | expression (LESSER_THAN_SYMBOL | LESSER_THAN_EQUALS_SYMBOL | GREATER_THAN_SYMBOL | GREATER_THAN_EQUALS_SYMBOL) expression
    | expression (DOUBLE_EQUALS_SYMBOL | NOT_EQUALS_SYMBOL | IN | NOT_IN) expression
    | expression IN boundaryPhrase
    | expression DOUBLE_AND_SYMBOL expression
    | expression DOUBLE_OR_SYMBOL expression
    ;

invokeurlTask                                                                        // 59
    : INVOKEURL OPEN_BRACKET_SYMBOL invokeurlAssignment+ CLOSE_BRACKET_SYMBOL
    ;

invokeurlAssignment                                                                  // 60
    : invokeurlUrlAssignment | invokeurlTypeAssignment | invokeurlParametersAssignment
    | invokeurlHeaderAssignment | invokeurlConnectionAssignment | invokeurlBodyAssignment
    ;

invokeurlUrlAssignment : URL COLON_SYMBOL expression ;                               // 61
invokeurlTypeAssignment : TYPE COLON_SYMBOL HTTP_METHODS ;                           // 62
invokeurlParametersAssignment : PARAMETERS COLON_SYMBOL expression ;                 // 63
invokeurlHeaderAssignment : HEADERS COLON_SYMBOL expression ;                        // 64
invokeurlConnectionAssignment : CONNECTION COLON_SYMBOL connectionExpression ;       // 65
invokeurlBodyAssignment : BODY COLON_SYMBOL expression ;                             // 66

connectionExpression : identifier | DOUBLE_QOUTE_CONSTANT ;                          // 67

criteria                                                                             // 68
    : criteria DOUBLE_AND_SYMBOL criteria
    | criteria DOUBLE_OR_SYMBOL criteria
    | OPEN_PARANTHESIS_SYMBOL criteria CLOSE_PARANTHESIS_SYMBOL
    | NOT_SYMBOL criteria
    | identifier (DOT_SYMBOL identifier)*
      (IS | IS_NOT | EQUALS_SYMBOL | DOUBLE_EQUALS_SYMBOL | NOT_EQUALS_SYMBOL | IN | NOT_IN) expression
    ;

reservedRule69 : EOF ;                                                               // 69
reservedRule70 : EOF ;                                                               // 70
reservedRule71 : EOF ;                                                               // 71
reservedRule72 : EOF ;                                                               // 72
reservedRule73 : EOF ;                                                               // 73
reservedRule74 : EOF ;                                                               // 74
reservedRule75 : EOF ;                                                               // 75
reservedRule76 : EOF ;                                                               // 76

bracketExpression : OPEN_PARANTHESIS_SYMBOL expression CLOSE_PARANTHESIS_SYMBOL ;    // 77

constantExpression                                                                   // 78
    : NULL_CONSTANT | BOOLEAN_CONSTANT | DOUBLE_QOUTE_CONSTANT | SINGLE_QOUTE_CONSTANT | NUMBER_CONSTANT
    ;

collectionExpression                                                                 // 79
    : OPEN_BRACE_SYMBOL
      (keyValueElement (COMMA_SYMBOL keyValueElement)* | expression (COMMA_SYMBOL expression)*)?
      CLOSE_BRACE_SYMBOL
    | OPEN_BRACKET_SYMBOL (expression (COMMA_SYMBOL expression)*)? CLOSE_BRACKET_SYMBOL
    ;

reservedRule80 : EOF ;                                                               // 80

fetchEndless : identifier (DOT_SYMBOL identifier)* ;                                 // 81

// A name may also be a datatype or a task key word.
identifier                                                                           // 82
    : IDENTIFIER
    | INT | FLOAT | STRING | BOOL | MAP | LIST | DATE | DATETIME | COLLECTION
    | FROM | TO | CC | BCC | REPLY | SUBJECT | MESSAGE | ATTACHEMENTS | LANGUAGE | CONTENT
    | CONNECTION | TYPE | TRIM | TAGS | URL | SERVICE | PATH | BODY | PARAMETERS | HEADERS
    | RESPONSE | USERACCESS | FORMAT | DECODING | VIEW | REPORT | FILE | TITLE | ARGUMENTS | INDEX
    ;

functionCall                                                                         // 83
    : identifier OPEN_PARANTHESIS_SYMBOL (expression (COMMA_SYMBOL expression)*)? CLOSE_PARANTHESIS_SYMBOL
    ;

reservedRule84 : EOF ;                                                               // 84

primitiveDatatype                                                                    // 85
    : INT | FLOAT | STRING | BOOL | MAP | LIST | DATE | DATETIME | COLLECTION
    ;

reservedRule86 : EOF ;                                                               // 86
reservedRule87 : EOF ;                                                               // 87

duration : WEEK | MONTH | YEAR ;                                                     // 88

durations : DAYS | WEEKS | MONTHS | YEARS ;                                          // 89

period : NEXT | LAST ;                                                               // 90

// ---------------------------------------------------------------- lexer rules (types 1 .. 122)

NULL_CONSTANT : 'null' ;                                                             // 1
BOOLEAN_CONSTANT : 'true' | 'false' ;                                                // 2
DOUBLE_QOUTE_CONSTANT : '"' ( '\\' . | ~["\\\r\n] )* '"' ;                          // 3
SINGLE_QOUTE_CONSTANT : '\'' ( '\\' . | ~['\\\r\n] )* '\'' ;                        // 4
NUMBER_CONSTANT : [0-9]+ ( '.' [0-9]+ )? ;                                           // 5

VOID : 'void' ;                                                                      // 6
INT : 'int' ;                                                                        // 7
FLOAT : 'float' ;                                                                    // 8
STRING : 'string' ;                                                                  // 9
BOOL : 'bool' ;                                                                      // 10
MAP : 'map' ;                                                                        // 11
LIST : 'list' ;                                                                      // 12
DATE : 'date' ;                                                                      // 13
DATETIME : 'datetime' ;                                                              // 14
COLLECTION : 'collection' ;                                                          // 15

SENDMAIL : 'sendmail' ;                                                              // 16
SENDSMS : 'sendsms' ;                                                                // 17
INVOKEURL : 'invokeurl' ;                                                            // 18
INVOKEINTEGRATION : 'invokeintegration' ;                                            // 19
PUSHNOTIFICATION : 'pushnotification' ;                                              // 20
EXECUTESHELLSCRIPT : 'executeshellscript' ;                                          // 21
ADD_ASSIGN_SYMBOL : '+=' ;                                                           // 22
SUBTRACT_ASSIGN_SYMBOL : '-=' ;                                                      // 23
FROM : 'from' ;                                                                      // 24
TO : 'to' ;                                                                          // 25
MULTIPLY_ASSIGN_SYMBOL : '*=' ;                                                      // 26
DIVIDE_ASSIGN_SYMBOL : '/=' ;                                                        // 27
MODULO_ASSIGN_SYMBOL : '%=' ;                                                        // 28
TITLE : 'title' ;                                                                    // 29
CC : 'cc' ;                                                                          // 30
BCC : 'bcc' ;                                                                        // 31
REPLY : 'reply' ;                                                                    // 32
SUBJECT : 'subject' ;                                                                // 33
MESSAGE : 'message' ;                                                                // 34
ATTACHEMENTS : 'attachements' ;                                                      // 35
LANGUAGE : 'language' ;                                                              // 36
CONTENT : 'content' ;                                                                // 37
CONNECTION : 'connection' ;                                                          // 38
TYPE : 'type' ;                                                                      // 39
TRIM : 'trim' ;                                                                      // 40
TAGS : 'tags' ;                                                                      // 41
URL : 'url' ;                                                                        // 42
SERVICE : 'service' ;                                                                // 43
PATH : 'path' ;                                                                      // 44
BODY : 'body' ;                                                                      // 45
PARAMETERS : 'parameters' ;                                                          // 46
HEADERS : 'headers' ;                                                                // 47
RESPONSE : 'response' ;                                                              // 48
USERACCESS : 'useraccess' ;                                                          // 49
FORMAT : 'format' ;                                                                  // 50
DECODING : 'decoding' ;                                                              // 51
VIEW : 'view' ;                                                                      // 52
ARGUMENTS : 'arguments' ;                                                            // 53
REPORT : 'report' ;                                                                  // 54
FILE_TYPE : 'PDF' | 'CSV' ;                                                          // 55
HTTP_METHODS : 'GET' | 'POST' | 'PUT' | 'DELETE' | 'PATCH' | 'HEAD' ;                // 56
FILE : 'file' ;                                                                      // 57
WS : [ \t]+ -> channel(HIDDEN) ;                                                     // 58
INFO : 'info' ;                                                                      // 59
ALERT : 'alert' ;                                                                    // 60
CANCEL : 'cancel' ;                                                                  // 61
SUBMIT : 'submit' ;                                                                  // 62
THROWS : 'throws' ;                                                                  // 63
IF : 'if' ;                                                                          // 64
ELSE : 'else' ;                                                                      // 65
WHILE : 'while' ;                                                                    // 66
DO : 'do' ;                                                                          // 67
FOR : 'for' ;                                                                        // 68
EACH : 'each' ;                                                                      // 69
INDEX : 'index' ;                                                                    // 70
TRY : 'try' ;                                                                        // 71
CATCH : 'catch' ;                                                                    // 72
RETURN : 'return' ;                                                                  // 73
BREAK : 'break' ;                                                                    // 74
CONTINUE : 'continue' ;                                                              // 75
IS_NOT : 'is not' ;                                                                  // 76
NOT_IN : 'not in' ;                                                                  // 77
IN : 'in' ;                                                                          // 78
AS : 'as' ;                                                                          // 79
IS : 'is' ;                                                                          // 80
AGO : 'ago' ;                                                                        // 81
THIS : 'this' ;                                                                      // 82
WEEK : 'week' ;                                                                      // 83
MONTH : 'month' ;                                                                    // 84
YEAR : 'year' ;                                                                      // 85
DAYS : 'days' ;                                                                      // 86
WEEKS : 'weeks' ;                                                                    // 87
MONTHS : 'months' ;                                                                  // 88
YEARS : 'years' ;                                                                    // 89
NEXT : 'next' ;                                                                      // 90
LAST : 'last' ;                                                                      // 91
NEW_LINE : [\r\n]+ -> channel(HIDDEN) ;                                              // 92
RESERVED_TOKEN_93 : '\u0000' ;                                                       // 93
RESERVED_TOKEN_94 : '\u0001' ;                                                       // 94
IDENTIFIER : [a-zA-Z_] [a-zA-Z_0-9]* ;                                               // 95
NOT_SYMBOL : '!' ;                                                                   // 96
ADDITION_SYMBOL : '+' ;                                                              // 97
SUBTRACTION_SYMBOL : '-' ;                                                           // 98
MULTIPLICATION_SYMBOL : '*' ;                                                        // 99
DIVISION_SYMBOL : '/' ;                                                              // 100
MODULO_SYMBOL : '%' ;                                                                // 101
DOUBLE_OR_SYMBOL : '||' ;                                                            // 102
DOUBLE_AND_SYMBOL : '&&' ;                                                           // 103
GREATER_THAN_EQUALS_SYMBOL : '>=' ;                                                  // 104
LESSER_THAN_EQUALS_SYMBOL : '<=' ;                                                   // 105
GREATER_THAN_SYMBOL : '>' ;                                                          // 106
LESSER_THAN_SYMBOL : '<' ;                                                           // 107
NOT_EQUALS_SYMBOL : '!=' ;                                                           // 108
DOUBLE_EQUALS_SYMBOL : '==' ;                                                        // 109
EQUALS_SYMBOL : '=' ;                                                                // 110
DOT_SYMBOL : '.' ;                                                                   // 111
COMMA_SYMBOL : ',' ;                                                                 // 112
COLON_SYMBOL : ':' ;                                                                 // 113
SEMICOLON_SYMBOL : ';' ;                                                             // 114
OPEN_PARANTHESIS_SYMBOL : '(' ;                                                      // 115
CLOSE_PARANTHESIS_SYMBOL : ')' ;                                                     // 116
OPEN_BRACE_SYMBOL : '{' ;                                                            // 117
CLOSE_BRACE_SYMBOL : '}' ;                                                           // 118
OPEN_BRACKET_SYMBOL : '[' ;                                                          // 119
CLOSE_BRACKET_SYMBOL : ']' ;                                                         // 120
BLOCK_COMMENT : '/*' .*? '*/' -> channel(HIDDEN) ;                                   // 121
LINE_COMMENT : '//' ~[\r\n]* -> channel(HIDDEN) ;                                    // 122
