/*
 * Turns a quoted literal's source text into its value by resolving backslash escapes and then
 * stripping the enclosing quote characters.
 */
package com.zoho.deluge.v2.core.util;

public class StringUtil {

    /**
     * '.' matches no line terminator, so a newline at either end of the unescaped text is not
     * removed.
     */
    private static final String FIRST_LAST_CHAR_PATTERN = "^.|.$";

    // Resolves escape sequences, then drops the first and last character (the enclosing quotes).
    public static String removeQuote(String text){

        StringBuilder textBuilder = new StringBuilder();
        int charIndex = 0;
        int stringLength = text.length();
        while(charIndex < stringLength) {

            char charAtIndex = text.charAt(charIndex++);
            if (charAtIndex == '\\') {
                // A backslash as the last character leaves no character to read and throws
                // StringIndexOutOfBoundsException.
                charAtIndex = text.charAt(charIndex++);
                switch (charAtIndex) {
                case 'n':
                    textBuilder.append('\n');
                    break;
                case 'b':
                    textBuilder.append('\b');
                    break;
                case 't':
                    textBuilder.append('\t');
                    break;
                case 'r':
                    textBuilder.append('\r');
                    break;
                case '"':
                    textBuilder.append('\"');
                    break;
                case '\'':
                    textBuilder.append('\'');
                    break;
                case '\\':
                    textBuilder.append('\\');
                    break;
                case 'u':
                    char unicodeChar = (char) Integer
                            .parseInt(text.substring(charIndex, charIndex + 4), 16);
                    charIndex += 4;
                    textBuilder.append(unicodeChar);
                    break;
                default:
                    // An unknown escape such as \q keeps the character and drops the backslash.
                    textBuilder.append(charAtIndex);
                }
            } else {
                textBuilder.append(charAtIndex);
            }
        }
        text = textBuilder.toString();
        // Applied after unescaping: "ab" becomes ab, a one-character result becomes empty, and an
        // empty string stays empty.
        text = (text.replaceAll(FIRST_LAST_CHAR_PATTERN, ""));
        return text;
    }
}
