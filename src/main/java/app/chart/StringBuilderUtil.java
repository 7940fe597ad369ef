/*
 * Returns a new StringBuffer holding text; a null argument appends the four characters null.
 */
package app.chart;

public final class StringBuilderUtil {
    public static StringBuffer toStringBuffer(String text) {
        return new StringBuffer().append(text);
    }
}
