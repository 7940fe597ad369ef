package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the transaction detail's text views, plus ActivityHooks.
 */
public interface ProfileTextViews extends ActivityHooks {
    TextView getMessage();
    TextView getAction();
    TextView getAmount();
    TextView getContract();
    TextView getReference();
    TextView getLot();
    TextView getBuySell();
    TextView getPrice();
    TextView getStatus();
    TextView getTime();
}
