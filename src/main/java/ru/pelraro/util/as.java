/*
 * Offers one shared, stateless transliterator.
 */
package ru.pelraro.util;

/**
 * Transliterates Cyrillic letters into Latin ones. Other characters stay as they are.
 */
public class as {

	private static final as INSTANCE = new as();

	/**
	 * Latin forms of а to я, in alphabetical order.
	 */
	private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k", "l", "m",
			"n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"};

	public static as a() {
		return INSTANCE;
	}

	public String a(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			char lower = Character.toLowerCase(c);
			// Lowercase а to я form one Unicode run, so the offset indexes LATIN directly: ж gives
			// 6, then "zh"; ё lies outside that run and is handled first.
			String latin = lower == 'ё' ? "e" : (lower >= 'а' && lower <= 'я' ? LATIN[lower - 'а'] : null);
			if (latin == null) {
				builder.append(c);
			} else if (c != lower && !latin.isEmpty()) {
				builder.append(Character.toUpperCase(latin.charAt(0))).append(latin.substring(1));
			} else {
				builder.append(latin);
			}
		}
		return builder.toString();
	}
}
