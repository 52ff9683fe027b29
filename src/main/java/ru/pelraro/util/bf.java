/*
 * Builds the argument array for a query whose SQL puts the URI's condition before the caller's
 * selection.
 */
package ru.pelraro.util;

/**
 * Joins selection arguments: the URI's come first, as their condition stands first in the SQL.
 */
public class bf {

	public static String[] a(String[] selectionArgs, String[] uriArgs) {
		if (selectionArgs == null) {
			// Without caller arguments the URI's own array comes back. Otherwise, for example, URI
			// args {"5"} and selection args {"x"} give {"5", "x"}.
			return uriArgs;
		}
		String[] result = new String[uriArgs.length + selectionArgs.length];
		System.arraycopy(uriArgs, 0, result, 0, uriArgs.length);
		System.arraycopy(selectionArgs, 0, result, uriArgs.length, selectionArgs.length);
		return result;
	}
}
