package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the detail screen's text views. Implementers also provide initViews and
 * closeButton.
 */
public interface DetailTextViews extends ActivityHooks {
    TextView refView();
    TextView symbolView();
    TextView typeView();
    TextView lotView();
    TextView openPriceView();
    TextView closePriceView();
    TextView openTimeView();
    TextView closeTimeView();
    TextView stopLossView();
    TextView takeProfitView();
    TextView profitView();
    TextView commissionView();
    TextView swapView();
    TextView interestView();
    TextView netView();
    TextView statusView();
}
