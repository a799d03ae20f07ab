/*
 * Text built-ins for the expression engine. Each public static final FunctionHolder lambda casts
 * its positional arguments (arguments[0] is always the text the function is applied to), runs one
 * java.lang.String or regex operation, and wraps the result in a new DelugeText, DelugeNumber or
 * shared DelugeBoolean constant. The annotation on each field declares the exposed name(s), the
 * argument count and the expected class of each position, and the casts inside the lambda rely on
 * those declarations. None of the lambdas reads ee or touches shared state, so they are
 * independent of each other and of call order.
 */
package com.zoho.deluge.v2.core.engine.expression.function.builtin;

import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolder;
import com.zoho.deluge.v2.core.engine.expression.function.FunctionHolderAnnotation;
import com.zoho.deluge.v2.core.object.DelugeBoolean;
import com.zoho.deluge.v2.core.object.DelugeNumber;
import com.zoho.deluge.v2.core.object.DelugeText;

/**
 * Holds no instance state. Two pairs of fields share a name but differ in argumentCount: indexOf
 * with 2 or 3 arguments, and replaceAll and replaceFirst with 3 or 4, the fourth being the regex
 * switch.
 */
public class TextFunctions {

	/**
	 * A case-sensitive plain substring test with no regex. An empty search text always gives TRUE,
	 * because every string contains "".
	 */
	@FunctionHolderAnnotation(name = "", names = "contains", argumentCount = 2, argument1 = DelugeText.class,
			argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeBoolean.class)
	public static final FunctionHolder CONTAINS = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue(); // caller
		String searchText = ((DelugeText) arguments[1]).getTextValue(); // argument1
		return searchInText.contains(searchText) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	};

	/**
	 * An empty prefix always gives TRUE, and a prefix longer than the text gives FALSE.
	 */
	@FunctionHolderAnnotation(name = "", names = "startsWith", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeBoolean.class)
	public static final FunctionHolder STARTS_WITH = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		return searchInText.startsWith(searchText) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	};

	/**
	 * As with startsWith, an empty suffix gives TRUE.
	 */
	@FunctionHolderAnnotation(name = "", names = "endsWith", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeBoolean.class)
	public static final FunctionHolder ENDS_WITH = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		return searchInText.endsWith(searchText) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	};

	/**
	 * String.equalsIgnoreCase folds case character by character and does not depend on the default
	 * locale. Texts of different length are never equal.
	 */
	@FunctionHolderAnnotation(name = "", names = "equalsIgnoreCase", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeBoolean.class)
	public static final FunctionHolder EQUALS_IGNORE_CASE = (ee, arguments) -> {
		String lhsText = ((DelugeText) arguments[0]).getTextValue(); // caller
		String rhsText = ((DelugeText) arguments[1]).getTextValue(); // argument1
		return lhsText.equalsIgnoreCase(rhsText) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	};

	/**
	 * String.matches must match the whole text, not just find a part of it. For example, "abc"
	 * with "b" gives FALSE, while "abc" with ".*b.*" gives TRUE. A malformed pattern throws
	 * PatternSyntaxException out of the function.
	 */
	@FunctionHolderAnnotation(name = "", names = "matches", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeBoolean.class)
	public static final FunctionHolder MATCHES = (ee, arguments) -> {
		String inputText = ((DelugeText) arguments[0]).getTextValue();
		String regex = ((DelugeText) arguments[1]).getTextValue();
		return inputText.matches(regex) ? DelugeBoolean.TRUE : DelugeBoolean.FALSE;
	};

	@FunctionHolderAnnotation(name = "", names = "getAlpha", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder GET_ALPHA = (ee, arguments) -> {
		String inputText = ((DelugeText) arguments[0]).getTextValue();
		// Keeps only ASCII letters, so digits, spaces, punctuation and accented letters are
		// dropped. For example, "a1-b2é" gives "ab".
		return new DelugeText(inputText.replaceAll("[^a-zA-Z]", ""));
	};

	@FunctionHolderAnnotation(name = "", names = "getAlphaNumeric", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder GET_ALPHA_NUMERIC = (ee, arguments) -> {
		String inputText = ((DelugeText) arguments[0]).getTextValue();
		// Without UNICODE_CHARACTER_CLASS, \W is everything outside [a-zA-Z_0-9], so underscores
		// survive. For example, "a_1-b!" gives "a_1b".
		return new DelugeText(inputText.replaceAll("[\\W]", "")); // Remove all except word characters (letters, digits, underscore)
	};

	@FunctionHolderAnnotation(name = "", names = "getNumeric", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder GET_NUMERIC = (ee, arguments) -> {
		String inputText = ((DelugeText) arguments[0]).getTextValue();
		// \D is any non-ASCII-digit, so signs and decimal points are lost. For example, "-12.5"
		// gives "125".
		return new DelugeText(inputText.replaceAll("\\D", "")); // Remove all except numeric characters
	};

	// Function to count all occurrences of a substring in a string
	@FunctionHolderAnnotation(name = "", names = "getOccurenceCount", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeNumber.class)
	public static final FunctionHolder GET_OCCURENCE_COUNT = (ee,
			arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		int count = 0;
		// fromIndex is both the scan start and, after each hit, one past the match start.
		int fromIndex = 0;
		// Only 1 is added to fromIndex, not the match length, so overlapping matches are counted:
		// "aaaa" with "aa" gives 3 (at 0, 1 and 2). An empty searchText is found at every position,
		// the end included, so "abc" with "" gives 4.
		while (fromIndex <= searchInText.length() && (fromIndex = searchInText.indexOf(searchText, fromIndex)) >= 0) {
			// The fromIndex <= length test in the loop condition is what stops an empty
			// searchText. After the match at position length, fromIndex becomes length + 1, and
			// indexOf("", length + 1) would return length again, so without the test the loop
			// would never end.
			fromIndex++;
			count++;
		}
		// count is an int, so the result is a whole DelugeNumber and is 0 when nothing matches.
		return DelugeNumber.getValueFromJavaObject(count);
	};

	// Function to extract a substring before the first occurrence of another
	// substring
	@FunctionHolderAnnotation(name = "", names = "getPrefix", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder GET_PREFIX = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String prefixOfText = ((DelugeText) arguments[1]).getTextValue();

		// Only the first match counts. For example, "key=value=x" with "=" gives index 3 and the
		// result "key". An empty prefixOfText matches at 0 and also gives "". A text that is
		// absent gives "" as well, so the result cannot tell an absent separator from one at
		// position 0.
		int index = searchInText.indexOf(prefixOfText);
		if (index >= 0) {
			return new DelugeText(searchInText.substring(0, index));
		} else {
			// Handle case where prefixOfText is not found
			return new DelugeText("");
		}
	};

	// Function to extract a substring string after the first occurrence of another
	// substring
	@FunctionHolderAnnotation(name = "", names = "getSuffix", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder GET_SUFFIX = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String suffixOfText = ((DelugeText) arguments[1]).getTextValue();

		int index = searchInText.indexOf(suffixOfText);
		if (index >= 0) {
			// The slice starts after the whole matched separator. For example, "key=value" with
			// "=" gives index 3, then substring(4) = "value". An empty suffixOfText gives the
			// whole text, and an absent one gives "".
			return new DelugeText(searchInText.substring(index + suffixOfText.length()));
		} else {
			// Handle case where suffixOfText is not found
			return new DelugeText("");
		}
	};

	// Function to find the index of the first occurrence of another substring
	@FunctionHolderAnnotation(name = "", names = "indexOf", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeNumber.class)
	public static final FunctionHolder INDEX_OF = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		// A 0-based UTF-16 char offset, or -1 when absent. An empty searchText gives 0.
		int index = searchInText.indexOf(searchText);
		return DelugeNumber.getValueFromJavaObject(index);
	};

	// Function to find index of the first occurrence of another substring after a
	// given position
	@FunctionHolderAnnotation(name = "", names = "indexOf", argumentCount = 3, argument1 = DelugeText.class, argument2 = DelugeText.class, argument3 = DelugeNumber.class, isAppliedFunction = true, returnClass = DelugeNumber.class)
	public static final FunctionHolder INDEX_OF_AFTER_POSISTION = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		// String.indexOf treats a negative position as 0, and a position past the end gives -1, or
		// the text length when searchText is empty. For example, "abcabc" with "b" from position 2
		// gives 4.
		int position = ((DelugeNumber) arguments[2]).getIntegerValue();
		int index = searchInText.indexOf(searchText, position);
		return DelugeNumber.getValueFromJavaObject(index);
	};

	// Function to find the index of the last occurrence of another substring
	@FunctionHolderAnnotation(name = "", names = "lastIndexOf", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeNumber.class)
	public static final FunctionHolder LAST_INDEX_OF = (ee, arguments) -> {
		String searchInText = ((DelugeText) arguments[0]).getTextValue();
		String searchText = ((DelugeText) arguments[1]).getTextValue();
		// The search runs backward from the end. For example, "a-b-c" with "-" gives 3. An empty
		// searchText gives the text length, and a missing one gives -1.
		int index = searchInText.lastIndexOf(searchText);
		return DelugeNumber.getValueFromJavaObject(index);
	};

	// Function to remove all occurrences of a specific portion of string
	@FunctionHolderAnnotation(name = "", names = "remove", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		String removeText = ((DelugeText) arguments[1]).getTextValue();
		// A literal, non-regex replacement of every non-overlapping match, scanning left to right.
		// For example, "aaa" with "aa" gives "a", because the last "a" cannot form a second match.
		// An empty removeText leaves the text unchanged.
		return new DelugeText(removeInText.replace(removeText, ""));
	};

	// Function to remove all alphabet characters from a string
	@FunctionHolderAnnotation(name = "", names = "removeAllAlpha", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE_ALL_ALPHA = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		// Only ASCII letters are removed, so accented and non-Latin letters remain.
		return new DelugeText(removeInText.replaceAll("[a-zA-Z]", ""));
	};

	// Function to remove all word characters (letters, digits, underscore) from a string
	@FunctionHolderAnnotation(name = "", names = "removeAllAlphaNumeric", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE_ALL_ALPHA_NUMERIC = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		// Underscores are removed along with ASCII letters and digits. For example, "a_1 é!" gives
		// " é!".
		return new DelugeText(removeInText.replaceAll("\\w", ""));
	};

	// Function to remove all numeric characters from a string
	@FunctionHolderAnnotation(name = "", names = "removeAllNumeric", argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE_ALL_NUMERIC = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		// Only the ASCII digits 0 to 9 are removed.
		return new DelugeText(removeInText.replaceAll("\\d", ""));
	};

	// Function to remove the first occurrence of another substring from a string
	@FunctionHolderAnnotation(name = "", names = "removeFirstOccurence", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE_FIRST_OCCURENCE = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		String removeText = ((DelugeText) arguments[1]).getTextValue();
		// Splices the text around the first match. For example, "a-b-c" with "-" gives index 1,
		// and "a" + "b-c" = "ab-c". An empty removeText matches at 0 and removes nothing.
		int index = removeInText.indexOf(removeText);
		if (index >= 0) {
			return new DelugeText(removeInText.substring(0, index)
					+ removeInText.substring(index + removeText.length()));
		} else {
			// Handle case where removeText is not found
			return new DelugeText(removeInText);
		}
	};

	/**
	 * The same splice as removeFirstOccurence but at the last match. For example, "a-b-c" with "-"
	 * gives index 3 and "a-bc". An empty removeText matches at the end and leaves the text
	 * unchanged.
	 */
	@FunctionHolderAnnotation(name = "", names = "removeLastOccurence", argumentCount = 2, argument1 = DelugeText.class, argument2 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REMOVE_LAST_OCCURENCE = (ee, arguments) -> {
		String removeInText = ((DelugeText) arguments[0]).getTextValue();
		String removeText = ((DelugeText) arguments[1]).getTextValue();
		int index = removeInText.lastIndexOf(removeText);
		if (index >= 0) {
			return new DelugeText(removeInText.substring(0, index)
					+ removeInText.substring(index + removeText.length()));
		} else {
			// Handle case where removeText is not found
			return new DelugeText(removeInText);
		}
	};

	/**
	 * The three-argument form is literal on both sides: "." matches only a dot, and "$" in
	 * replacementText is inserted as is. For example, "a.b.c" with "." and "-" gives "a-b-c".
	 */
	@FunctionHolderAnnotation(name = "", names = "replaceAll", argumentCount = 3, argument1 = DelugeText.class, argument2 = DelugeText.class, argument3 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REPLACE_ALL = (ee, arguments) -> {
		String replaceInText = ((DelugeText) arguments[0]).getTextValue();
		String text = ((DelugeText) arguments[1]).getTextValue();
		String replacementText = ((DelugeText) arguments[2]).getTextValue();
		return new DelugeText(replaceInText.replace(text, replacementText));
	};

	@FunctionHolderAnnotation(name = "", names = "replaceAll", argumentCount = 4, argument1 = DelugeText.class, argument2 = DelugeText.class, argument3 = DelugeText.class, argument4 = DelugeBoolean.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REPLACE_ALL_BASED_ON_REGEX = (ee, arguments) -> {
		String replaceInText = ((DelugeText) arguments[0]).getTextValue();
		String text = ((DelugeText) arguments[1]).getTextValue();
		String replacementText = ((DelugeText) arguments[2]).getTextValue();
		// The fourth argument picks between regex and literal replacement.
		DelugeBoolean isRegex = (DelugeBoolean) arguments[3];

		// The branch is chosen by reference identity with the shared TRUE and FALSE constants. A
		// DelugeBoolean that is neither of those instances falls through to the RuntimeException.
		if (isRegex == DelugeBoolean.TRUE) {
			// In regex mode the pattern follows java.util.regex and the replacement follows
			// Matcher rules, so "$1" inserts group 1 and a backslash escapes. For example, "a1b22"
			// with "\\d+" and "#" gives "a#b#".
			return new DelugeText(replaceInText.replaceAll(text, replacementText));
		} else if (isRegex == DelugeBoolean.FALSE) {
			// Literal mode behaves exactly like the three-argument replaceAll.
			return new DelugeText(replaceInText.replace(text, replacementText));
		}
		throw new RuntimeException();
	};

	@FunctionHolderAnnotation(name = "", names = "replaceFirst", argumentCount = 3, argument1 = DelugeText.class, argument2 = DelugeText.class, argument3 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REPLACE_FIRST = (ee, arguments) -> {
		String replaceInText = ((DelugeText) arguments[0]).getTextValue();
		String text = ((DelugeText) arguments[1]).getTextValue();
		String replacementText = ((DelugeText) arguments[2]).getTextValue();
		// Literal first-match replacement built by splicing. For example, "x.y.z" with "." and "-"
		// gives index 1 and "x-y.z". An empty text matches at 0, so replacementText is prepended.
		int index = replaceInText.indexOf(text);
		if (index >= 0) {
			return new DelugeText(replaceInText.substring(0, index) + replacementText
					+ replaceInText.substring(index + text.length()));
		} else {
			// Handle case where text is not found
			return new DelugeText(replaceInText);
		}
	};

	@FunctionHolderAnnotation(name = "", names = "replaceFirst", argumentCount = 4, argument1 = DelugeText.class, argument2 = DelugeText.class, argument3 = DelugeText.class, argument4 = DelugeBoolean.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder REPLACE_FIRST_BASED_ON_REGEX = (ee, arguments) -> {
		String replaceInText = ((DelugeText) arguments[0]).getTextValue();
		String text = ((DelugeText) arguments[1]).getTextValue();
		String replacementText = ((DelugeText) arguments[2]).getTextValue();
		DelugeBoolean isRegex = (DelugeBoolean) arguments[3];

		// As in the regex replaceAll, only the exact TRUE and FALSE instances select a branch, and
		// anything else reaches the throw.
		if (isRegex == DelugeBoolean.TRUE) {
			// Only the first regex match is replaced, and the replacement uses Matcher group
			// syntax.
			return new DelugeText(replaceInText.replaceFirst(text, replacementText));
		} else if (isRegex == DelugeBoolean.FALSE) {
			// Literal mode repeats the three-argument replaceFirst splice, so both forms must
			// change together to stay consistent.
			int index = replaceInText.indexOf(text);
			if (index >= 0) {
				return new DelugeText(replaceInText.substring(0, index) + replacementText
						+ replaceInText.substring(index + text.length()));
			} else {
				// Handle case where text is not found
				return new DelugeText(replaceInText);
			}
		}
		throw new RuntimeException();
	};

	/**
	 * The names array gives two aliases for the same function. The no-argument toLowerCase uses
	 * the JVM default locale, so results for some letters, such as the Turkish dotted I, depend on
	 * that locale.
	 */
	@FunctionHolderAnnotation(name = "", names = { "toLowercase", "lower" }, argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder TO_LOWERCASE = (ee, arguments) -> {
		String text = ((DelugeText) arguments[0]).getTextValue();
		return new DelugeText(text.toLowerCase());
	};

	/**
	 * It is also locale-dependent, and can change the length of the text. For example, "ß" becomes
	 * "SS".
	 */
	@FunctionHolderAnnotation(name = "", names = { "toUpperCase", "upper" }, argumentCount = 1, argument1 = DelugeText.class, isAppliedFunction = true, returnClass = DelugeText.class)
	public static final FunctionHolder TO_UPPERCASE = (ee, arguments) -> {
		String text = ((DelugeText) arguments[0]).getTextValue();
		return new DelugeText(text.toUpperCase());
	};

}
