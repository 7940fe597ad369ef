package app.handlers;

import android.app.ProgressDialog;
import android.view.View;

import com.lannevio.android.app.BaseActivity;

public class ItemTagClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        ProgressDialog dialog = BaseActivity.progressDialog;
        // Clicks are ignored while the shared progress dialog is showing.
        if ((dialog != null) && (dialog.isShowing())) {
            return;
        }
        // The view's tag must be a NavItem. Page 64 keeps this activity open.
        if ((((NavItem) v.getTag()).pageId != 64) && (activity.application.currentActivity != activity)) {
            activity.finish();
        }
        // If the chart is visible or there are no status entries, page 31 opens instead.
        if ((activity.application.chartVisible) || (activity.application.status.quoteList.size() == 0)) {
            activity.openPage(31);
        } else {
            activity.openPage(((NavItem) v.getTag()).pageId);
        }
    }

    public ItemTagClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
