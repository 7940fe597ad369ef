package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the executed order detail's text views, plus ActivityHooks.
 */
public interface SummaryTextViews extends ActivityHooks {
    TextView getExeTimeView();
    TextView getExeAmountView();
    TextView getExeLotView();
    TextView getContractView();
    TextView getRefView();
    TextView getBuySellView();
    TextView getTPriceView();
    TextView getLiquidView();
    TextView getOcoView();
    TextView getLimitStopView();
    TextView getExeDateView();
}
