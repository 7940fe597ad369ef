package app.handlers;

import android.content.DialogInterface;

import com.lannevio.android.app.SettingIDActivity;

public class DeactivateConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final SettingIDActivity activity;

    public DeactivateConfirmListener(SettingIDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Turns Touch ID off; the screen then offers to activate it again.
        activity.preferences.edit().putBoolean("SETTING_SAVE_TOUCH_ID", false).commit();
        activity.refreshData();
    }
}
