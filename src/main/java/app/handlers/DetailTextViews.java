package app.handlers;

import android.widget.TextView;

/**
 * Accessors for the closed trade detail's text views. Implementers also provide dismiss and
 * getCloseButton.
 */
public interface DetailTextViews extends ActivityHooks {
    TextView getPrimaryView();
    TextView getNameBView();
    TextView getNameAView();
    TextView getSecondaryView();
    TextView getCodeBView();
    TextView getCodeAView();
    TextView getSideView();
    TextView getBidSuffixView();
    TextView getNameView();
    TextView getVolumeView();
    TextView getLabelView();
    TextView getAskValueView();
    TextView getBidAmountView();
    TextView getProfitView();
    TextView getCodeCView();
    TextView getAskAmountView();
}
