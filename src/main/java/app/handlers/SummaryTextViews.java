package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the summary screen's text views, plus ActivityHooks.
 */
public interface SummaryTextViews extends ActivityHooks {
    TextView titleView();
    TextView openView();
    TextView closeView();
    TextView lotView();
    TextView profitView();
    TextView commissionView();
    TextView swapView();
    TextView totalView();
    TextView dateView();
    TextView refView();
    TextView noteView();
}
