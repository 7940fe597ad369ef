/*
 * Runnable that makes the activity's loading view VISIBLE, looking it up by the id from
 * getLoadingViewId.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;

public class VisibilityShowRunnable implements Runnable {
    public final BaseActivity activity;

    public VisibilityShowRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An id of zero or less, or an id that findViewById cannot find, leaves everything
        // unchanged.
        if ((activity.getLoadingViewId() > 0) && (activity.findViewById(activity.getLoadingViewId()) != null)) {
            activity.findViewById(activity.getLoadingViewId()).setVisibility(View.VISIBLE);
        }
    }
}
