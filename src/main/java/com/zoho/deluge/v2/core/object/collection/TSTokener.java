/*
 * Works as a cursor over a fixed string, and index is its only state. next and nextClean move the
 * index forward, and back moves it one step back. nextValue reads scalars itself. For '{' or '['
 * it steps back and passes this same tokener to the TSHashMap or TSArrayList constructor, which
 * reads the nested collection and moves the shared index past it. valueToString does the writing,
 * is static and uses no cursor.
 */
package com.zoho.deluge.v2.core.object.collection;

import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.util.DelugeObject;
import com.zoho.deluge.v2.core.object.util.DelugeObjectUtil;

import java.text.ParseException;
import java.util.regex.Pattern;

/**
 * Reads collection text ("{...}" and "[...]", JSON included) one character or value at a time,
 * for the TSHashMap and TSArrayList constructors. Character 0 stands for the end of the text.
 */
public class TSTokener {

	/**
	 * Matches -3, 2.5 and 1e3. A leading plus or a bare .5 does not match, so such input stays
	 * text.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

	private final String source;
	/**
	 * Position of the next character to read. After reads past the end it can exceed the source
	 * length.
	 */
	private int index = 0;

	public TSTokener(String source) {
		this.source = source;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Steps back one character, so the last one read is read again.
	 */
	public void back() {
		// At the start there is nothing to undo, so the index stays at 0.
		if (index > 0) {
			index--;
		}
	}

	/**
	 * The next character, or 0 past the end. Reading past the end still moves the index, so that
	 * back() after it stays at the end.
	 */
	private char next() {
		if (index < source.length()) {
			return source.charAt(index++);
		}
		index++;
		return 0;
	}

	/**
	 * The next character that is not white space, or 0 past the end.
	 */
	public char nextClean() {
		char c;
		do {
			c = next();
		} while (c != 0 && c <= ' ');
		return c;
	}

	/**
	 * Reads one value: quoted text, a nested collection, or bare text up to the first of the given
	 * special characters, which becomes null, a boolean, a number or text.
	 */
	public Object nextValue(String specialCharacters) throws TSException {
		char c = nextClean();
		switch (c) {
		case '"':
		case '\'':
			// The opening quote sits one before index, so the substring taken below spans both
			// quotes for unQouteString.
			int start = index - 1;
			// Only a quote of the same kind closes the text, so ' inside "..." is plain.
			for (char each = next(); each != c; each = next()) {
				if (each == 0) {
					throw new TSException("Unterminated string at " + start);
				} else if (each == '\\') {
					// Skips the escaped character so that \" or \' does not end the text.
					next();
				}
			}
			return new DelugeText(DelugeObjectUtil.unQouteString(source.substring(start, index)));
		case '{':
			// The collection constructor reads the opening bracket itself.
			back();
			return new TSCollection((Object) new TSHashMap<Object, Object>(this));
		case '[':
			back();
			return new TSCollection((Object) new TSArrayList<Object>(this));
		default:
			StringBuilder sb = new StringBuilder();
			while (c != 0 && specialCharacters.indexOf(c) < 0) {
				sb.append(c);
				c = next();
			}
			// Gives the terminating special character back to the caller. At the end of the text
			// it undoes the step past the end instead.
			back();
			// Only the ends are trimmed, so "c : x y;" yields the value x y.
			String text = sb.toString().trim();
			// For example "{a:}" reaches here, because the text is empty once '}' stops it.
			if (text.isEmpty()) {
				throw new TSException("Missing value at " + index);
			} else if (text.equals("null")) {
				return null;
			} else if (text.equals("true") || text.equals("false")) {
				return DelugeBoolean.getValueFromConstantText(text);
			} else if (NUMBER.matcher(text).matches()) {
				return DelugeNumber.getValueFromConstantText(text);
			}
			return new DelugeText(text);
		}
	}

	/**
	 * Writes a value as collection text: text quoted, numbers and booleans as they are, null as
	 * null, collections through their own toString and other values as quoted text.
	 */
	public static String valueToString(Object value) throws ParseException {
		if (value == null) {
			return "null";
		} else if (value instanceof DelugeNumber || value instanceof DelugeBoolean) {
			return ((DelugeObject) value).getTextValue();
		} else if (value instanceof TSCollection || value instanceof TSHashMap || value instanceof TSArrayList) {
			return value.toString();
		} else if (value instanceof DelugeObject) {
			return DelugeObjectUtil.quoteString(((DelugeObject) value).getTextValue(), '"', null).toString();
		} else if (value instanceof String) {
			return DelugeObjectUtil.quoteString((String) value, '"', null).toString();
		}
		// Any other value type fails with error offset 0.
		throw new ParseException("Cannot write a value of " + value.getClass().getName(), 0);
	}
}
