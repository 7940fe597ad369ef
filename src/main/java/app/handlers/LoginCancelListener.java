/*
 * Dialog button handler that cancels the dialog, then passes the LoginActivity given at
 * construction to LoginActivity.onDialogCancelled.
 */
package app.handlers;

import android.content.DialogInterface;

import com.lannevio.android.app.LoginActivity;

public class LoginCancelListener implements android.content.DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        LoginActivity.onDialogCancelled(activity);
    }
}
