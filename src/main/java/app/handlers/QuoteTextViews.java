/*
 * Accessors through which an implementing screen exposes seven text views, together with the
 * ActivityHooks dismiss and close-button methods.
 */
package app.handlers;

import android.widget.TextView;

public interface QuoteTextViews extends ActivityHooks {
    TextView getAmountView();
    TextView getRefView();
    TextView getStatusView();
    TextView getBankAccountView();
    TextView getBankNameView();
    TextView getRequestDateView();
    TextView getLastUpdateByView();
}
