/*
 * Dialog button handler that does nothing when clicked; the ChangePasswordActivity passed to the
 * constructor is neither stored nor used.
 */
package app.handlers;

import android.content.DialogInterface;

import com.lannevio.android.app.ChangePasswordActivity;

public class NoOpPasswordDialogListener implements DialogInterface.OnClickListener {
    public NoOpPasswordDialogListener(ChangePasswordActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
