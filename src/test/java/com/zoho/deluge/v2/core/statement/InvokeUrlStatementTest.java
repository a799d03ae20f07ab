/*
 * Starts a JDK HttpServer before each test and stops it afterwards, so every test talks to a fresh
 * server on a free local port. The /echo handler adds one line per request to seen and answers
 * with JSON, while /text and /pdf only answer. Each test runs invokeurl snippets through
 * ScriptUtil. It then compares seen with what should have gone out, and the return value or logs
 * with what should have come back.
 */
package com.zoho.deluge.v2.core.statement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.sun.net.httpserver.HttpServer;
import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.object.DelugeFile;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.collection.TSCollection;
import com.zoho.deluge.v2.generator.antlr4.java.util.ScriptUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * invokeurl through ScriptUtil against a server on 127.0.0.1 that records what it was sent.
 */
@SuppressWarnings("deprecation")
class InvokeUrlStatementTest {

    private HttpServer server;
    /**
     * By default JUnit creates a new test instance for each test, so this list starts empty every
     * time.
     */
    private final List<String> seen = new ArrayList<>();

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and url reads the chosen port back from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // Each line holds the method, query, X-A header, User-Agent and body, separated by
            // spaces. An absent query or header appears as null.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                    + " " + exchange.getRequestHeaders().getFirst("X-A")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, "application/json", "{\"ok\":true,\"n\":[1,2]}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/text", exchange -> answer(exchange, "text/plain", "hello".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/pdf", exchange -> {
            // The file name in this header is the one the script's file value is expected to
            // carry.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"doc.pdf\"");
            answer(exchange, "application/pdf", new byte[] {37, 80, 68, 70});
        });
        server.start();
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        // The length is known in advance, so the answer goes out with a fixed Content-Length.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @AfterEach
    void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String echoScript() {
        // The parameter value holds a space, an ampersand and a non-ASCII letter, so the test
        // shows how the query is encoded. The script has no return, so callers either append one
        // or only validate it.
        return "resp = invokeurl [ url: \"" + url("/echo") + "\" type: POST parameters: {\"q\":\"1 & ü\"} headers: {\"X-A\":\"b\"} body: {\"k\":\"v\"} ];\n"
                + "info resp;";
    }

    @Test
    void sendsParametersHeadersAndFormBodyAndKeepsTheJsonAnswer() {
        ExecutionDetails details = ScriptUtil.executeSnippet(echoScript() + "\nreturn resp;", new Object[0], ScriptUtil.getEngineSet());

        // getQuery decodes percent escapes but leaves '+' as it is, so the value 1 & ü arrives as
        // 1+&+ü. The map body is sent form-encoded as k=v, and the User-Agent is Deluge.
        assertEquals(List.of("POST q=1+&+ü b Deluge k=v"), seen);
        // A JSON answer becomes a TSCollection, and info logs it back as compact JSON.
        assertInstanceOf(TSCollection.class, details.getReturnValue());
        assertEquals("{\"ok\":true,\"n\":[1,2]}", details.getLogs().get(0).message);
    }

    @Test
    void keepsTextAndFileAnswersByTheirContentType() {
        ExecutionDetails text = ScriptUtil.executeSnippet("r = invokeurl [ url: \"" + url("/text") + "\" type: GET ]; return r;",
                new Object[0], ScriptUtil.getEngineSet());
        assertEquals("hello", assertInstanceOf(DelugeText.class, text.getReturnValue()).getTextValue());

        // the file that came back is sent on as a binary body
        ExecutionDetails file = ScriptUtil.executeSnippet("r = invokeurl [ url: \"" + url("/pdf") + "\" type: GET ];\n"
                + "invokeurl [ url: \"" + url("/echo") + "\" type: POST body: r ]; return r;", new Object[0], ScriptUtil.getEngineSet());
        DelugeFile pdf = assertInstanceOf(DelugeFile.class, file.getReturnValue());
        // The name comes from the Content-Disposition header that /pdf sends.
        assertEquals("doc.pdf", pdf.getFileName());
        // Only the second call reaches /echo. It has no parameters and no X-A header, hence null
        // null, and the file's bytes form its body.
        assertEquals(List.of("POST null null Deluge %PDF"), seen);
    }

    @Test
    void validatesAndRunsWithoutAVariable() {
        // Validation sends no request, because seen later holds only the PUT.
        assertEquals(true, ScriptUtil.validateSnippet(echoScript(), ScriptUtil.getEngineSet()).getStatus());

        // The result is not assigned to a variable, and a text body goes out as the raw text.
        ExecutionDetails details = ScriptUtil.executeSnippet("invokeurl [ url: \"" + url("/echo") + "\" type: PUT body: \"raw text\" ];",
                new Object[0], ScriptUtil.getEngineSet());
        assertEquals(true, details.getStatus(), String.valueOf(details.exception));
        assertEquals(List.of("PUT null null Deluge raw text"), seen);
    }
}
