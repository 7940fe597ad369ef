/*
 * Click listener that calls toggle(false) on the BaseActivity it was constructed with, each time
 * the view is clicked.
 */
package app.handlers;

import android.view.View;

import com.lannevio.android.app.BaseActivity;

public class TradeActivityToggleListener implements View.OnClickListener {
    public final BaseActivity activity;

    public TradeActivityToggleListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggle(false);
    }
}
