package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the cancelled order detail's text views, in addition to ActivityHooks.
 */
public interface StatusTextViews extends ActivityHooks {
    TextView getOrderNoView();
    TextView getLotView();
    TextView getContractView();
    TextView getAmountView();
    TextView getBuySellView();
    TextView getPriceView();
    TextView getOrderTypeView();
    TextView getRefView();
    TextView getTimeView();
    TextView getRemarkView();
    TextView getDetailView();
    TextView getValidityView();
}
