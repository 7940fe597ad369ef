/*
 * Dialog button handler whose click does nothing; the activity passed to the constructor is
 * neither stored nor used.
 */
package app.handlers;

import android.content.DialogInterface;

import com.lannevio.android.app.BaseActivity;

public class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    public NoOpDialogListener(BaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
