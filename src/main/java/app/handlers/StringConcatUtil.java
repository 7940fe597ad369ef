/*
 * Joins three strings in order; a null argument becomes the text "null".
 */
package app.handlers;

public final class StringConcatUtil {
    public static String concat3(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
