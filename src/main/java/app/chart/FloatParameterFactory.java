/*
 * Wraps a name and a float in a `TaggedValue` and appends it to a list.
 */
package app.chart;

import java.util.ArrayList;

public final class FloatParameterFactory {

    public static void add(String name, float value, ArrayList list) {
        TaggedValue parameter = new TaggedValue(name, value);
        list.add(parameter);
    }
}
