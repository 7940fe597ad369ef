package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the status screen's text views, in addition to ActivityHooks.
 */
public interface StatusTextViews extends ActivityHooks {
    TextView accountView();
    TextView balanceView();
    TextView equityView();
    TextView marginView();
    TextView freeMarginView();
    TextView marginLevelView();
    TextView floatingView();
    TextView creditView();
    TextView currencyView();
    TextView timeView();
    TextView nameView();
    TextView statusView();
}
