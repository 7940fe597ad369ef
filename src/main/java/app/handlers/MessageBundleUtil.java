/*
 * Adds two name/value strings to a Message's data Bundle. If both names are equal, only the second
 * value is kept.
 */
package app.handlers;

import android.os.Message;

public final class MessageBundleUtil {
    public static void putBundleStrings(Message message, String name1, String value1, String name2, String value2) {
        message.getData().putString(name1, value1);
        message.getData().putString(name2, value2);
    }
}
