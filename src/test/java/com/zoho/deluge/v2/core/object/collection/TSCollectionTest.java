/*
 * Tests collection text from end to end. This covers reading through TSCollection, TSHashMap and
 * TSArrayList, and writing back with toString. It also covers a script's for each over a list
 * built from text, the list operations _getkeys, _deleteall and _insertall, map sorting, and the
 * messages for malformed input. Each test builds its own collections, so the tests share no state.
 */
package com.zoho.deluge.v2.core.object.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.deluge.v2.core.details.ExecutionDetails;
import com.zoho.deluge.v2.core.details.Log;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.generator.antlr4.java.util.ScriptUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

class TSCollectionTest {

    @Test
    void collectionTextReadsAndWritesBack() throws Exception {
        String text = "{\"a\":[1,\"x\",true],\"b\":null}";
        // Writing back gives compact JSON with no spaces and the original key order, so the round
        // trip matches exactly.
        assertEquals(text, new TSCollection(text).toString());
    }

    @Test
    @SuppressWarnings("deprecation")
    void forEachVisitsElementsOfListReadFromText() throws Exception {
        ExecutionDetails details = ScriptUtil.executeFunction("void f(l) { for each v in l { info v; } }",
                new Object[] {new TSCollection("[1,\"two\",{\"k\":3}]")}, ScriptUtil.getEngineSet());
        // The supplier adds the run's exception to the message only when the status check fails.
        assertEquals(Boolean.TRUE, details.getStatus(), () -> String.valueOf(details.getException()));
        // The nested map is logged as one JSON text rather than expanded.
        assertEquals(List.of(new Log(Log.Type.INFO, 1, "1"), new Log(Log.Type.INFO, 1, "two"), new Log(Log.Type.INFO, 1, "{\"k\":3}")),
                details.getLogs());
    }

    @Test
    void mapReaderSeparatorsAndRepeatedKeys() throws Exception {
        // ':' and '=' both separate a key from its value, and ',' and ';' both end an entry. Bare
        // keys become DelugeText, and keys keep their insertion order.
        TSHashMap<Object, Object> map = new TSHashMap<>("{a:1, b=2; c : x y;}");
        assertEquals(List.of(new DelugeText("a"), new DelugeText("b"), new DelugeText("c")), List.copyOf(map.keySet()));
        assertEquals("{\"a\":1,\"b\":2,\"c\":\"x y\"}", map.toString());
        // A trailing comma adds no entry here, unlike the list reader.
        assertEquals("{\"a\":1}", new TSHashMap<>("{a=1,}").toString());
        assertEquals("{}", new TSHashMap<>("{ }").toString());
        // a repeated key keeps its first position and takes the last value
        assertEquals("{\"a\":3,\"b\":2}", new TSHashMap<>("{a:1,b:2,a:3}").toString());
    }

    @Test
    void listReaderValueTypesEmptySlotsAndQuotedText() throws Exception {
        // Mixes signed, fractional and exponent numbers, booleans, null, bare text, single- and
        // double-quoted text with escapes, and a nested list and map.
        TSArrayList<Object> list = new TSArrayList<>("[1, 2.5, -3, 1e3, true, false, null, abc, 'q\\'s', \"t\\\"a\\\\b\", [x], {k:v}]");
        assertEquals(12, list.size());
        for (int i : new int[] {0, 1, 2, 3}) {
            assertInstanceOf(DelugeNumber.class, list.get(i), "element " + i);
        }
        assertEquals("2.5", ((DelugeNumber) list.get(1)).getTextValue());
        // The exponent form is normalised, so 1e3 reads back as 1000.
        assertEquals("1000", ((DelugeNumber) list.get(3)).getTextValue());
        assertEquals(DelugeBoolean.class, list.get(4).getClass());
        assertEquals("false", ((DelugeBoolean) list.get(5)).getTextValue());
        // A null element still takes a slot, which is why the size is 12.
        assertNull(list.get(6));
        assertEquals(new DelugeText("abc"), list.get(7));
        assertEquals(new DelugeText("q's"), list.get(8));
        assertEquals(new DelugeText("t\"a\\b"), list.get(9));
        assertTrue(assertInstanceOf(TSCollection.class, list.get(10)).isList());
        assertTrue(assertInstanceOf(TSCollection.class, list.get(11)).isMap());
        // Bare and single-quoted text come back double-quoted, and the nested values x and v are
        // quoted as well.
        assertEquals("[1,2.5,-3,1000,true,false,null,\"abc\",\"q's\",\"t\\\"a\\\\b\",[\"x\"],{\"k\":\"v\"}]", list.toString());

        // empty slots, including the one after a trailing comma, are written back as empty text
        TSArrayList<Object> slots = new TSArrayList<>("[,x,]");
        assertEquals(3, slots.size());
        assertEquals("[\"\",\"x\",\"\"]", slots.toString());
        assertEquals(0, new TSArrayList<>("[ ]").size());
    }

    @Test
    void listKeysDeleteAllAndInsertAll() throws Exception {
        assertEquals(List.of(0L, 1L, 2L), new TSCollection("[a,b,c]")._getkeys().getObj());
        TSCollection list = new TSCollection("[a,b,c,d]");
        // The indexes refer to the list before deletion. Removing 0 and then 1 one at a time would
        // drop a and c, but the result keeps c and d.
        list._deleteall(List.of(0L, 1L));
        assertEquals("[\"c\",\"d\"]", list.toString());
        // Inserting an empty collection leaves the list unchanged.
        list._insertall(new TSCollection());
        assertEquals("[\"c\",\"d\"]", list.toString());
    }

    @Test
    void mapSortOfNumbersKeepsEveryEntry() {
        TSHashMap<Object, Object> map = new TSHashMap<>();
        map.put(1L, 20L);
        map.put(2L, 10L);
        // With true the keys come out as 2 then 1. The map itself shows that order afterwards, so
        // the sort also reorders the map it is called on.
        assertEquals(List.of(2L, 1L), List.copyOf(map._sort(true).keySet()));
        assertEquals(List.of(2L, 1L), List.copyOf(map.keySet()));
    }

    @Test
    void malformedTextIsRejected() {
        // Each pair is an input and the start of its expected message. The cases are a missing '}'
        // after a trailing comma, a missing ':', an empty value and an open quote. The last two
        // cases are text that does not start with a bracket, even after a single leading space.
        String[][] cases = {
                {"{\"a\":1,", "A JSONObject text must end with '}'"},
                {"{\"a\":1", "Expected a ',' or '}'"},
                {"[1,2", "Expecting ',' or ']'"},
                {"{\"a\" 1}", "Expected a ':' after a key"},
                {"{a:}", "Missing value"},
                {"[\"abc", "Unterminated string"},
                {"{'x:1}", "Unterminated string"},
                {"abc", "Invalid collection string"},
                {" [1]", "Invalid collection string"},
        };
        for (String[] c : cases) {
            TSException error = assertThrows(TSException.class, () -> new TSCollection(c[0]), c[0]);
            // Only the start is compared, because a message may go on with a position.
            assertTrue(error.getMessage().startsWith(c[1]), c[0] + " -> " + error.getMessage());
        }
    }
}
