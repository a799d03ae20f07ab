/*
 * Drives ScriptUtil's execute and validate entry points for functions, snippets and single
 * expressions, all with one shared engine set. It checks status, return values, INFO logs and
 * exception types. Later tests go below ScriptUtil to AntlrUtil and ExpressionFactoryJavaImpl to
 * check syntax error messages and positions, equality of syntax errors, the plain-message parser
 * and that a parsed expression survives Java serialization. infoMessages and evaluate are shared
 * helpers, and evaluate fails the test unless the run succeeded.
 */
package com.zoho.deluge.v2.generator.antlr4.java.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.Log;
import com.zoho.deluge.v2.core.details.ValidationDetails;
import com.zoho.deluge.v2.core.engine.EngineSet;
import com.zoho.deluge.v2.core.exception.ConstantException;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.exception.VariableException;
import com.zoho.deluge.v2.core.expression.Expression;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeDate;
import com.zoho.deluge.v2.core.object.DelugeDateTime;
import com.zoho.deluge.v2.core.object.DelugeDuration;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.DelugeTime;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.generator.antlr4.grammar.error.DelugeSyntaxError;
import com.zoho.deluge.v2.generator.antlr4.java.ExpressionFactoryJavaImpl;
import com.zoho.deluge.v2.generator.antlr4.util.AntlrUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ScriptUtilTest {

    /**
     * times has no type, which validateFunction reports as null.
     */
    private static final String GREET = """
            void greet(string name, times)
            {
                msg = "Hello " + name;
                i = 0;
                while (i < times) { info msg; i = i + 1; }
                return msg;
            }
            """;

    @SuppressWarnings("deprecation")
    private static final EngineSet ENGINES = ScriptUtil.getEngineSet();

    private static List<String> infoMessages(ExecutionDetails details) {
        // Besides pulling out the messages, this fails the test if any log has a type other than
        // INFO.
        assertTrue(details.getLogs().stream().allMatch(l -> l.type == Log.Type.INFO), details.getLogs()::toString);
        return details.getLogs().stream().map(l -> l.message).toList();
    }

    private static Object evaluate(String expression) {
        ExecutionDetails details = ScriptUtil.executeExpression(expression, new Object[0], ENGINES);
        // The supplier adds the expression and its exception to the failure message only when the
        // check fails.
        assertEquals(Boolean.TRUE, details.getStatus(), () -> expression + " failed: " + details.getException());
        return details.getReturnValue();
    }

    private static String evaluateText(String expression) {
        return ((DelugeObject) evaluate(expression)).getTextValue();
    }

    @Test
    void executeFunctionRunsWithArgumentsAndReturnsValue() {
        ExecutionDetails details = ScriptUtil.executeFunction(GREET,
                new Object[] {new DelugeText("Ann"), DelugeNumber.getValueFromJavaObject(2)}, ENGINES);
        assertEquals(Boolean.TRUE, details.getStatus(), () -> String.valueOf(details.getException()));
        assertEquals("Hello Ann", ((DelugeObject) details.getReturnValue()).getTextValue());
        assertEquals(List.of("Hello Ann", "Hello Ann"), infoMessages(details));
    }

    @Test
    void validateFunctionReportsNameAndParameterTypes() {
        ValidationDetails details = ScriptUtil.validateFunction(GREET, ENGINES);
        assertEquals(Boolean.TRUE, details.getStatus());
        // functionName and paramters are public fields, read directly under those names.
        assertEquals("greet", details.functionName);
        Map<String, String> expected = new HashMap<>();
        expected.put("name", "string");
        expected.put("times", null);
        // HashMap equality ignores order, so only the names and types matter.
        assertEquals(expected, details.paramters);
    }

    @Test
    void executeFunctionWithWrongArgumentCountFails() {
        // One argument for two parameters fails before any statement runs, so nothing is logged.
        ExecutionDetails details = ScriptUtil.executeFunction(GREET, new Object[] {new DelugeText("Ann")}, ENGINES);
        assertEquals(Boolean.FALSE, details.getStatus());
        assertTrue(details.getException().getMessage().contains("Expected count 2"), details.getException().getMessage());
        assertTrue(details.getLogs().isEmpty());
    }

    @Test
    void executeSnippetRunsControlFlowCollectionsAndBuiltins() {
        // Trace of the expected logs: the for each logs small 1, skips 2, logs mid 3 and big 4,
        // and breaks at 5. while counts x from 3 to 2 to 1 and breaks. The do loop logs 1, skips 2
        // through continue (which still tests the condition) and logs 3. k ends at 3. once runs
        // its body one time even though 10 < 3 is false, giving 11. s.x on text fails and is
        // caught.
        String snippet = """
                for each v in {1, 2, 3, 4, 5, 6}
                {
                    if (v == 2) { continue; }
                    if (v == 5) { break; }
                    if (v > 3) { info "big " + v; } else if (v > 1) { info "mid " + v; } else { info "small " + v; }
                }
                x = 3; while (x > 0) { x = x - 1; if (x == 1) { break; } } info "while " + x;
                y = 0; do { y = y + 1; if (y == 2) { continue; } info "do " + y; } while (y < 3);
                k = 0;
                do { k = k + 1; } while (k < 3);
                info k;
                once = 10;
                do { once = once + 1; } while (once < 3);
                info once;
                try { s = "abc"; s.x.toUpperCase(); info "not reached"; } catch (e) { info "caught"; }
                info {"a":1};
                info "abc".toUpperCase();
                info contains("abc","b");
                """;
        ExecutionDetails details = ScriptUtil.executeSnippet(snippet, new Object[0], ENGINES);
        assertEquals(Boolean.TRUE, details.getStatus(), () -> String.valueOf(details.getException()));
        assertEquals(List.of("small 1", "mid 3", "big 4", "while 1", "do 1", "do 3", "3", "11", "caught", "{\"a\":1}", "ABC", "true"),
                infoMessages(details));
    }

    @Test
    void uncaughtExpressionErrorFailsSnippetButKeepsEarlierLogs() {
        // 1/0 raises an ExpressionException that the catch does not take, so the run stops there.
        // caught and after are never logged, but before stays.
        ExecutionDetails details = ScriptUtil.executeSnippet(
                "info \"before\"; try { x = 1/0; } catch (e) { info \"caught\"; } info \"after\";", new Object[0], ENGINES);
        assertEquals(Boolean.FALSE, details.getStatus());
        assertInstanceOf(ExpressionException.class, details.getException());
        assertEquals(List.of("before"), infoMessages(details));
    }

    @Test
    void validateSnippetAcceptsValidAndRejectsUnsetVariable() {
        // Validation follows assignments, so x is known when it is read. y is never assigned.
        assertEquals(Boolean.TRUE, ScriptUtil.validateSnippet("x = 1; info x + 1;", ENGINES).getStatus());
        ValidationDetails bad = ScriptUtil.validateSnippet("info y;", ENGINES);
        assertEquals(Boolean.FALSE, bad.getStatus());
        assertInstanceOf(VariableException.class, bad.getException());
    }

    @Test
    void assignmentToDottedPathRunsAndValidates() {
        // Assigning to p.q and p.r.s builds the nested path, and p.q = p.q + 1 reads 1 back and
        // stores 2.
        String snippet = "p.q = 1; p.r.s = \"x\"; p.q = p.q + 1; info p.q; info p.r.s;";
        ExecutionDetails details = ScriptUtil.executeSnippet(snippet, new Object[0], ENGINES);
        assertEquals(Boolean.TRUE, details.getStatus(), () -> String.valueOf(details.getException()));
        assertEquals(List.of("2", "x"), infoMessages(details));
        assertEquals(Boolean.TRUE, ScriptUtil.validateSnippet(snippet, ENGINES).getStatus());
    }

    @Test
    void executeExpressionEvaluatesArithmeticTextLogicAndDates() {
        assertEquals("7", evaluateText("1 + 2 * 3"));
        // Text plus a number concatenates instead of adding.
        assertEquals("a1", evaluateText("\"a\" + 1"));
        Object logic = evaluate("!(1 > 2) && \"abc\".contains(\"b\")");
        assertEquals(DelugeBoolean.class, logic.getClass());
        assertEquals("true", ((DelugeObject) logic).getTextValue());
        assertInstanceOf(DelugeDate.class, evaluate("'2024-03-01'"));
        // remove drops every occurrence, so banana loses both an and leaves ba.
        assertEquals("ba", evaluateText("\"banana\".remove(\"an\")"));
        // an empty search text is found at each of the four positions of "abc"
        assertEquals("4", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> evaluateText("\"abc\".getOccurenceCount(\"\")")));
    }

    @Test
    void operatorPrecedenceAndAssociativity() {
        // Each pair is an expression and its text result. 10 - 4 - 3 giving 3 and 20 / 2 / 5
        // giving 2.0 show left association. 2 * 3 % 4 is 6 % 4 = 2, and -2 * 3 + 10 % 4 is -6 + 2
        // = -4. true || true && false is true only because && binds tighter. in takes the
        // collection on its left.
        String[][] cases = {
                {"(1 + 2) * 3", "9"},
                {"10 - 4 - 3", "3"},
                {"20 / 2 / 5", "2.0"},
                {"2 * 3 % 4", "2"},
                {"-2 * 3 + 10 % 4", "-4"},
                {"1 - -1", "2"},
                {"1 + 2 > 2 && 1 == 1 || false", "true"},
                {"true || true && false", "true"},
                {"!true || true", "true"},
                {"{1, 2, 3} in 2", "true"},
                {"{1, 2, 3} in 5", "false"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], evaluateText(c[0]), c[0]);
        }
    }

    @Test
    void constantsOfEachKind() {
        // The null literal gives a null return value, not a wrapped object.
        assertNull(evaluate("null"));
        assertEquals(DelugeBoolean.class, evaluate("true").getClass());
        assertEquals("true", evaluateText("true"));
        assertEquals("false", evaluateText("false"));
        // The script literal holds the escapes \", \\ and \n, which decode to a quote, a backslash
        // and a newline.
        assertEquals("a\"b\\c\nd", evaluateText("\"a\\\"b\\\\c\\nd\""));
        assertEquals("42", evaluateText("42"));
        assertEquals("3.25", evaluateText("3.25"));
        // The literal's shape picks the type: a date alone, a date and time joined by T, or a time
        // alone. Each one prints back as it was written.
        Object[][] dates = {
                {"'2024-03-01'", DelugeDate.class, "2024-03-01"},
                {"'2024-03-01T10:15:00'", DelugeDateTime.class, "2024-03-01T10:15:00"},
                {"'10:15:00'", DelugeTime.class, "10:15:00"},
        };
        for (Object[] d : dates) {
            Object value = evaluate((String) d[0]);
            assertEquals(d[1], value.getClass(), (String) d[0]);
            assertEquals(d[2], ((DelugeObject) value).getTextValue());
        }
        // Month 13 and day 45 make the run fail with a ConstantException that is reported in the
        // details, not thrown to the caller.
        ExecutionDetails invalid = ScriptUtil.executeExpression("'2024-13-45'", new Object[0], ENGINES);
        assertEquals(Boolean.FALSE, invalid.getStatus());
        assertInstanceOf(ConstantException.class, invalid.getException());
        assertEquals("1d2h", DelugeDuration.getValueFromConstantText("1d2h").toString());
    }

    @Test
    void textPastTheSizeLimitFailsTheRun() {
        ExecutionDetails details = ScriptUtil.executeSnippet(
                "s = \"a\"; i = 0; while (i < 16) { s = s + s; i = i + 1; }", new Object[0], ENGINES);
        assertEquals(Boolean.FALSE, details.getStatus());
        assertInstanceOf(ConstantException.class, details.getException());
    }

    @Test
    void validateExpressionChecksOperandTypes() {
        assertEquals(Boolean.TRUE, ScriptUtil.validateExpression("1 + 2", ENGINES).getStatus());
        // Validation checks types without running, so ! applied to a number is rejected.
        ValidationDetails bad = ScriptUtil.validateExpression("!5", ENGINES);
        assertEquals(Boolean.FALSE, bad.getStatus());
        assertInstanceOf(ExpressionException.class, bad.getException());

        // every argument of a builtin is checked, and remove gives text
        bad = ScriptUtil.validateExpression("\"abc\".contains(1)", ENGINES);
        assertEquals("Invalid arguments for function", bad.getException().getMessage());
        // remove is treated as returning text, so toUpperCase on its result passes validation.
        assertEquals(Boolean.TRUE, ScriptUtil.validateExpression("\"banana\".remove(\"an\").toUpperCase()", ENGINES).getStatus());
    }

    @Test
    void errorMessagesCarryTheirValues() {
        // Both messages are compared character for character. The first ends with the name of the
        // function that could not be found.
        assertEquals("Funtion not found nofn", ScriptUtil.executeExpression("\"abc\".nofn()", new Object[0], ENGINES).getException().getMessage());
        assertEquals("The string contanins improper escape sequence at index 4",
                ScriptUtil.executeExpression("\"a\\qb\"", new Object[0], ENGINES).getException().getMessage());
    }

    @Test
    void parsedFunctionCallRunsAfterSerialization() throws Exception {
        // Parses one expression and builds its Expression tree. It then writes the tree with Java
        // serialization and reads it back, and the write fails unless every node of the tree is
        // serializable.
        Expression parsed = new ExpressionFactoryJavaImpl(ENGINES).getExpression(AntlrUtil.getAntlrParser("\"abc\".toUpperCase()").onlyExpression().expression());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(parsed);
        }
        Expression copy = (Expression) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy runs against a fresh ExecutionDetails and the shared engines.
        assertEquals("ABC", ((DelugeObject) copy.execute(new ExecutionDetails(), ENGINES)).getTextValue());
    }

    @Test
    void syntaxErrorsNameWhatWasExpectedAndWhere() throws Exception {
        ExecutionDetails missingSemicolon = ScriptUtil.executeSnippet("x = 1\ny = 2;", new Object[0], ENGINES);
        assertEquals(Boolean.FALSE, missingSemicolon.getStatus());
        DelugeSyntaxError error = assertInstanceOf(DelugeSyntaxError.class, missingSemicolon.getException());
        // The message names both the missing ';' and the token y that was found instead.
        assertTrue(error.getMessage().contains("Expecting ';'") && error.getMessage().contains("Found 'y'"), error.getMessage());
        // moved back to the token that lacks the ';'
        assertEquals(1, error.getLine());
        // Columns count from zero, so the 1 in x = 1 is at column 4.
        assertEquals(4, error.getCharPositionInLine());

        // onlySatements parses bare statements with no function header around them.
        error = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser("x = ;").onlySatements());
        assertTrue(error.getMessage().contains("expression"), error.getMessage());

        error = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser("x = 1 # 2;").onlySatements());
        assertEquals("Unexpected token found '#'", error.getMessage());
        // In x = 1 # 2; the # is at zero-based column 6.
        assertEquals(6, error.getCharPositionInLine());
    }

    @Test
    void syntaxErrorsWithTheSameMessageAreOneInAHashSet() {
        DelugeSyntaxError first = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser("x = ;").onlySatements());
        DelugeSyntaxError second = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser("\ny = ;").onlySatements());
        assertEquals(first, second);
        assertEquals(1, new HashSet<>(List.of(first, second)).size());
    }

    @Test
    void suppressedParserErrorsSayOnlySyntaxErrorAtTheSamePosition() {
        String script = "x = 1;\n  y = (2;";
        // The second argument chooses the listener: false gives the detailed message, true gives
        // the plain Syntax Error.
        DelugeSyntaxError full = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser(script, false).onlySatements());
        DelugeSyntaxError plain = assertThrows(DelugeSyntaxError.class, () -> AntlrUtil.getAntlrParser(script, true).onlySatements());
        assertFalse(full.getMessage().equals("Syntax Error"), full.getMessage());
        assertEquals("Syntax Error", plain.getMessage());
        assertEquals(2, plain.getLine());
        assertEquals(8, plain.getCharPositionInLine());
        assertEquals(full.getLine(), plain.getLine());
        assertEquals(full.getCharPositionInLine(), plain.getCharPositionInLine());
    }
}
