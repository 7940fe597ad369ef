/*
 * Appends a new TaggedValue built from the name and value to the given raw list.
 */
package app.chart;

import java.util.ArrayList;

public final class ParameterUtil {
    public static void addParameter(String name, int value, ArrayList list) {
        list.add(new TaggedValue(name, value));
    }
}
