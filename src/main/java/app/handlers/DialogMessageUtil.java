/*
 * Fills an AlertDialog.Builder with a message from a string resource and a cancelable flag, and
 * returns the same builder so calls can be chained.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.res.Resources;

public final class DialogMessageUtil {
    public static AlertDialog.Builder setDialogMessage(Resources resources, int messageId, AlertDialog.Builder builder, boolean cancelable) {
        return builder.setMessage(resources.getString(messageId)).setCancelable(cancelable);
    }
}
