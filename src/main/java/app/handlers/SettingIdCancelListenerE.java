/*
 * Dialog button handler bound to one SettingIDActivity. On any button it first cancels the dialog,
 * then calls SettingIDActivity.cancelFingerprint with that activity.
 */
package app.handlers;

import android.content.DialogInterface;

import com.lannevio.android.app.SettingIDActivity;

public class SettingIdCancelListenerE implements android.content.DialogInterface.OnClickListener {
    public final SettingIDActivity activity;

    public SettingIdCancelListenerE(SettingIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SettingIDActivity.cancelFingerprint(activity);
    }
}
