/*
 * Runnable that makes the activity's vibrator vibrate for 1000 milliseconds, that is one second,
 * each time it runs.
 */
package app.handlers;

import com.lannevio.android.app.BaseActivity;

public class VibrateRunnable implements Runnable {
    public final BaseActivity activity;

    public VibrateRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.vibrator.vibrate(1000L);
    }
}
