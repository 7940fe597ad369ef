/*
 * Joins two strings with +, so a null operand shows up as "null".
 */
package app.chart;

/**
 * String helper functions.
 */
public final class Strings {
	public static String concat(String str1, String str2) {
		return str1 + str2;
	}
}
