/*
 * Tests the parser returned by AntlrUtil.getAntlrParser against whole functions. A broad valid
 * function must parse through delugefunction, and broken ones must end in a DelugeSyntaxError with
 * the expected message and line. parseError is the shared path for the failure cases: it runs the
 * parse and returns the thrown error for inspection.
 */
package com.zoho.deluge.v1.generator.antlr4.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSyntaxError;

import org.junit.jupiter.api.Test;

class AntlrUtilTest {

    /**
     * Puts one of each statement form into a single function. These include compound assignment,
     * if/else-if/else, in over a literal and for each with continue and break. It also covers
     * try/catch, the bracketed sendmail, invokeurl, sendsms, pushnotification and queue tasks, a
     * plain call, throws and return.
     */
    private static final String FUNCTION = """
            string test(string name, int count, map data)
            {
                total = 0; // comment
                total += count * 2;
                info "Hello " + name;
                if (count > 3 && !data.isEmpty()) { alert total; }
                else if (name in {"a", "b"}) { total = -1; }
                else { total = 2; }
                for each item in data.keys()
                {
                    if (item == null) { continue; }
                    break;
                }
                try { data.put("k", "v"); } catch (e) { info e; }
                sendmail
                [
                    from: zoho.adminuserid
                    to: "a@b.com", "c@d.com"
                    subject: "Subject " + name
                    message: "Hi"
                ]
                resp = invokeurl
                [
                    url: "https://example.com/api"
                    type: POST
                    parameters: data
                    headers: {"Accept": "json"}
                    connection: "conn"
                    content-type: "application/json"
                    response-format: "json"
                ];
                invokeurl [ url: "https://example.com" type: GET ];
                sendsms [ to: "123" message: "hi" connection: "sms" ]
                pushnotification [ to: "u1" title: "T" message: "M" ]
                queue [ message: "m" function: "fn" tag: "t" ]
                doSomething(name, 1);
                throws "error";
                return name;
            }
            """;

    private static DelugeSyntaxError parseError(String script) {
        return assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser(script).delugefunction());
    }

    @Test
    void parsesFunctionWithStatementsAndTasks() {
        assertDoesNotThrow(() -> AntlrUtil.getAntlrParser(FUNCTION).delugefunction());
    }

    @Test
    void missingSemicolonIsReportedOnItsOwnLine() {
        DelugeSyntaxError error = parseError("void test()\n{\n    x = 1\n    y = 2;\n}\n");
        // Only the prefix is checked, because the text of the found token follows it.
        assertTrue(error.getMessage().startsWith("Syntax error. Expecting ';'. Found '"), error.getMessage());
        assertEquals(3, error.getLine());
    }

    @Test
    void missingExpressionIsReported() {
        DelugeSyntaxError error = parseError("void test()\n{\n    x = ;\n}\n");
        assertTrue(error.getMessage().contains("expression"), error.getMessage());
    }

    @Test
    void unreadableCharacterIsReportedByTheLexer() {
        // Neither # nor ` can start a token, so the lexer reports them, not the parser, with the
        // lexer listener's message format.
        for (String ch : new String[] {"#", "`"}) {
            DelugeSyntaxError error = parseError("void test()\n{\n    x = 1 " + ch + " 2;\n}\n");
            assertEquals(String.format("Unexpected token found '%s'", ch), error.getMessage());
        }
    }
}
