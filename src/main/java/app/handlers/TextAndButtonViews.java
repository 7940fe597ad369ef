package app.handlers;

import android.widget.Button;
import android.widget.TextView;

/**
 * Accessors for text views and the detail button, plus dismiss and getCloseButton.
 */
public interface TextAndButtonViews extends ActivityHooks {
    Button getDetailButton();

    TextView getCountView();

    TextView getSymbolView();

    TextView getLotsView();

    TextView getSideView();

    TextView getProfitView();

    TextView getMarginView();

    TextView getAverageCostView();
}
