package app.handlers;

import com.lannevio.android.app.SettingIDActivity;

/** Closes the "no fingerprint sensor" dialog, as the other dialogs of the screen close. */
public class UnsupportedListener extends SettingIdCancelListener {

    public UnsupportedListener(SettingIDActivity activity) {
        super(activity);
    }
}
