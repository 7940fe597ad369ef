/*
 * Thread that, when run, posts the activity's vibrateTask to the activity's handler, so the task
 * runs on that handler's thread. If the handler is null, nothing is posted.
 */
package app.handlers;

import com.lannevio.android.app.BaseActivity;

public class VibrationThread extends Thread {
    public final BaseActivity activity;

    public VibrationThread(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.handler != null) {
            activity.handler.post(activity.vibrateTask);
        }
    }
}
