/*
 * Shows the details of an executed order in a popup. It implements SummaryTextViews, so the
 * BalancePresenter created with this object can fetch each label and the close button through the
 * getters and fill them. Each getter searches the popup layout again on every call rather than
 * caching the view. The execution-amount view is found by resource name through
 * Formatter.resourceId instead of a compile-time id.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.SummaryTextViews;
import app.handlers.ThemeColors;
import popup.PopupHelper;
import app.presenter.BalancePresenter;
import app.util.Formatter;

public class ExecutedOrderDetailPopup implements SummaryTextViews
{
    public BalancePresenter presenter;
    public PopupHelper popup;

    @Override
    public void dismiss()
    {
        popup.popupWindow.dismiss();
    }

    public ExecutedOrderDetailPopup(Context context, View baseView, MobileTraderApplication mobileTraderApplication, Messenger uiMessenger, Messenger serviceMessenger)
    {
        presenter = new BalancePresenter(this, context.getResources(), mobileTraderApplication, uiMessenger, serviceMessenger);
        popup = new PopupHelper(baseView);
        int themeStyle = ThemeColors.themeStyle;
        // Sets the layout that every getter below searches.
        popup.setLayout(R.layout.v_excuted_order_detail_new);
    }
    
    @Override
    public TextView getExeTimeView()
    {
        return (TextView) popup.findView(R.id.tvExeTime);
    }

    @Override
    public Button getCloseButton()
    {
        return (Button) popup.findView(R.id.btnClose);
    }

    @Override
    public TextView getExeAmountView()
    {
        // Resolved by name at run time, so renaming tvExeAmount in the layout breaks this lookup
        // without a compile error.
        return (TextView) popup.findView(Formatter.resourceId("tvExeAmount"));
    }

    @Override
    public TextView getExeLotView()
    {
        return (TextView) popup.findView(R.id.tvExeLot);
    }

    @Override
    public TextView getContractView()
    {
        return (TextView) popup.findView(R.id.tvContract);
    }

    @Override
    public TextView getRefView()
    {
        return (TextView) popup.findView(R.id.tvRef);
    }

    @Override
    public TextView getBuySellView()
    {
        return (TextView) popup.findView(R.id.tvBuySell);
    }

    @Override
    public TextView getTPriceView()
    {
        return (TextView) popup.findView(R.id.tvTPrice);
    }

    @Override
    public TextView getLiquidView()
    {
        return (TextView) popup.findView(R.id.tvLiquid);
    }

    @Override
    public TextView getOcoView()
    {
        return (TextView) popup.findView(R.id.tvOCO);
    }

    @Override
    public TextView getLimitStopView()
    {
        return (TextView) popup.findView(R.id.tvLimitStop);
    }

    @Override
    public TextView getExeDateView()
    {
        return (TextView) popup.findView(R.id.tvExeDate);
    }

}
