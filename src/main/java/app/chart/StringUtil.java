/*
 * Starts a builder holding the given text; a null argument appends "null".
 */
package app.chart;

public final class StringUtil {

	public static StringBuilder newBuilder(String value) {
		return new StringBuilder().append(value);	
	}
}
