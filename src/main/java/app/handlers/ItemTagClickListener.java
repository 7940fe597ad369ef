/*
 * Handles taps on dashboard items whose tag is a DashboardItem. Taps are ignored while the shared
 * progress dialog is showing. Otherwise the tap may finish this activity, and then opens a page.
 */
package app.handlers;

import android.app.ProgressDialog;
import android.view.View;

import handlers.DashboardItem;

import com.lannevio.android.app.BaseActivity;

public class ItemTagClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    @Override
    public void onClick(View v) {
        ProgressDialog dialog = BaseActivity.progressDialog;
        if ((dialog != null) && (dialog.isShowing())) {
            return;
        }
        // The view's tag must be a DashboardItem. Page 64 keeps this activity open.
        if ((((DashboardItem) v.getTag()).pageId != 64) && (activity.app.currentActivity != activity)) {
            activity.finish();
        }
        // Page 31 replaces the item's own page whenever chartVisible is set or the quote list is
        // empty. For example, with zero quotes every item leads to page 31.
        if ((activity.app.chartVisible) || (activity.app.status.quoteList.size() == 0)) {
            activity.openPage(31);
        } else {
            activity.openPage(((DashboardItem) v.getTag()).pageId);
        }
    }

    public ItemTagClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
