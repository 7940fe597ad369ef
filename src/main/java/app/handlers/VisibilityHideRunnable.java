/*
 * Runnable that hides the activity's loading view by setting it to INVISIBLE, so the view keeps
 * its space in the layout.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;

public class VisibilityHideRunnable implements Runnable {
    public final BaseActivity activity;

    public VisibilityHideRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An id of zero or less, or an id that findViewById cannot find, leaves everything
        // unchanged.
        if ((activity.getLoadingViewId() > 0) && (activity.findViewById(activity.getLoadingViewId()) != null)) {
            activity.findViewById(activity.getLoadingViewId()).setVisibility(View.INVISIBLE);
        }
    }
}
