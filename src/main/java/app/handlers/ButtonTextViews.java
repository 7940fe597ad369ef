package app.handlers;

import android.widget.Button;
import android.widget.TextView;

/**
 * Accessors for a screen's text views and its order, long and short buttons, plus dismiss and
 * getCloseButton.
 */
public interface ButtonTextViews extends ActivityHooks {
    TextView getSymbolView();

    TextView getIdView();

    TextView getOpenRateView();

    TextView getRawOpenRateView();

    TextView getSideView();

    Button getOrderButton();

    Button getLongButton();

    TextView getFeeView();

    Button getShortButton();

    TextView getCurrencyView();

    TextView getMarketValueView();

    TextView getCurrentRateView();

    TextView getTargetRateView();

    TextView getProfitView();

    TextView getMarginView();

    TextView getLongPriceView();

    TextView getShortPriceView();
}
