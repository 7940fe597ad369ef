/*
 * Puts one string into a Message's data Bundle and returns that same Bundle, so the caller can add
 * more.
 */
package app.handlers;

import android.os.Bundle;
import android.os.Message;

public final class BundleUtil {
    public static Bundle putBundleString(Message message, String name, String value) {
        message.getData().putString(name, value);
        return message.getData();
    }
}
