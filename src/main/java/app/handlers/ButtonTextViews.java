package app.handlers;

import android.widget.Button;
import android.widget.TextView;

/**
 * Accessors for a screen's text views and its buy, sell and confirm buttons, plus initViews and
 * closeButton.
 */
public interface ButtonTextViews extends ActivityHooks {
    TextView symbolView();

    TextView bidView();

    TextView askView();

    TextView lotView();

    TextView priceView();

    Button buyButton();

    Button sellButton();

    TextView rangeView();

    Button confirmButton();

    TextView stopLossView();

    TextView takeProfitView();

    TextView marginView();

    TextView amountView();

    TextView expiryView();

    TextView refView();

    TextView statusView();

    TextView messageView();
}
