package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the profile screen's text views, plus ActivityHooks.
 */
public interface ProfileTextViews extends ActivityHooks {
    TextView nameView();
    TextView accountView();
    TextView emailView();
    TextView phoneView();
    TextView addressView();
    TextView currencyView();
    TextView levelView();
    TextView groupView();
    TextView leverageView();
    TextView statusView();
}
