/*
 * Shows a summary of positions in a popup. The constructor makes a PositionSummaryPresenter,
 * passing it this object, the context's resources, the application and both messengers. It then
 * loads layout v_open_position_summ_detail_new into a PopupHelper over parentView. The presenter
 * reaches the detail and close buttons and the text fields through the TextAndButtonViews getters,
 * which look each widget up by id on every call. dismiss closes the helper's popup window.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import popup.PopupHelper;
import app.handlers.TextAndButtonViews;
import app.handlers.ThemeColors;
import app.presenter.PositionSummaryPresenter;

public class PositionSummaryDetailView implements TextAndButtonViews{
    public PositionSummaryPresenter presenter;
    public PopupHelper viewHelper;

    public PositionSummaryDetailView(Context context, View parentView,  MobileTraderApplication app, Messenger messenger, Messenger replyMessenger)
    {
        // The presenter receives this view before viewHelper and its layout exist, so the getters
        // are usable only after the constructor finishes.
        presenter =  new PositionSummaryPresenter(this, context.getResources(),app, messenger, replyMessenger);
        viewHelper = new PopupHelper(parentView);
        int textColor = ThemeColors.upColor;

        viewHelper.setLayout(R.layout.v_open_position_summ_detail_new);
    }

    @Override
    public void  dismiss()
    {
        viewHelper.popupWindow.dismiss();
    }

    @Override
    public Button getDetailButton() {
        return (Button) viewHelper.findView(R.id.btnDetail);
    }

    @Override
    public Button getCloseButton() {
        return (Button) viewHelper.findView(R.id.btnClose);
    }

    @Override
    public TextView getCountView() {
        return (TextView) viewHelper.findView(R.id.tvAmount);
    }

    @Override
    public TextView getSymbolView() {
        return (TextView) viewHelper.findView(R.id.tvContract);
    }

    @Override
    public TextView  getLotsView() {
        return (TextView) viewHelper.findView(R.id.tvLot);
    }

    @Override
    public TextView getSideView() {
        return (TextView) viewHelper.findView(R.id.tvBuySell);
    }

    @Override
    public TextView getProfitView(){
        return (TextView) viewHelper.findView(R.id.tvPL);
    }

    @Override
    public TextView getMarginView() {
        // getMarginView reads the view with id tvMPrice.
        return (TextView) viewHelper.findView(R.id.tvMPrice);
    }

    @Override
    public TextView getAverageCostView() {
        return (TextView) viewHelper.findView(R.id.tvPrice);
    }
}
