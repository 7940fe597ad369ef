/*
 * Shows one open position in a popup. The constructor makes a PositionPresenter, passing it this
 * object, the context's resources, the application and both messengers. It then loads layout
 * v_open_position_detail_new into a PopupHelper over parentView. The presenter reaches the popup's
 * buttons and text views only through the ButtonTextViews getters. Each getter looks up one widget
 * in that layout by id. dismiss closes the helper's popup window.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import popup.PopupHelper;
import app.handlers.ButtonTextViews;
import app.handlers.ThemeColors;
import app.presenter.PositionPresenter;
import app.util.Formatter;

public class OpenPositionDetailView implements ButtonTextViews{
    public PositionPresenter presenter;
    public PopupHelper  viewHelper;

    public OpenPositionDetailView(Context context, View parentView, MobileTraderApplication app, Messenger messenger, Messenger replyMessenger){
        // The presenter is handed this view before viewHelper exists and before the layout is set.
        // The getters therefore work only once this constructor has returned.
        presenter =  new PositionPresenter(this, context.getResources(),app, messenger, replyMessenger);
        viewHelper = new PopupHelper(parentView);

        int textColor = ThemeColors.upColor;

        // The layout has to be set before any getter runs, because every getter searches it with
        // findView.
        viewHelper.setLayout(R.layout.v_open_position_detail_new);
    }

    @Override
    public void  dismiss()
    {
        // Only the popup window held by viewHelper is closed; the presenter is not touched.
        viewHelper.popupWindow.dismiss();
    }

    @Override
    public Button getLongButton() {
        // Getters look their widget up again on every call and cache nothing. The id passed, not
        // the getter's name, decides which widget comes back: getLongButton returns btnLimit, and
        // getShortButton returns btnStop.
        return (Button) viewHelper.findView(R.id.btnLimit);
    }

    @Override
    public Button getOrderButton() {
        return (Button) viewHelper.findView(R.id.btnLiq);
    }

    @Override
    public Button getCloseButton() {
        return (Button) viewHelper.findView(R.id.btnClose);
    }

    @Override
    public Button getShortButton() {
        return (Button) viewHelper.findView(R.id.btnStop);
    }

    @Override
    public TextView getRawOpenRateView() {
        return (TextView) viewHelper.findView(R.id.tvAmount);
    }

    @Override
    public TextView getSymbolView() {
        return (TextView) viewHelper.findView(R.id.tvContract);
    }

    @Override
    public TextView getIdView() {
        return (TextView) viewHelper.findView(R.id.tvRef);
    }

    @Override
    public TextView getOpenRateView() {
        return (TextView) viewHelper.findView(R.id.tvLot);
    }

    @Override
    public TextView getSideView() {
        return (TextView) viewHelper.findView(R.id.tvBuySell);
    }

    @Override
    public TextView getCurrencyView() {
        // This getter returns the view with id tvTradeDate.
        return (TextView) viewHelper.findView(R.id.tvTradeDate);
    }

    @Override
    public TextView getProfitView(){

        return (TextView) viewHelper.findView(R.id.tvPL);
    }

    @Override
    public TextView getMarketValueView() {
        return (TextView) viewHelper.findView(R.id.tvMPrice);
    }

    @Override
    public TextView getCurrentRateView() {
        return (TextView) viewHelper.findView(R.id.tvPrice);
    }

    @Override
    public TextView getLongPriceView() {
        return (TextView) viewHelper.findView(R.id.tvLimit);
    }

    @Override
    public TextView getFeeView() {
        return (TextView) viewHelper.findView(R.id.tvCommission);
    }

    @Override
    public TextView getMarginView() {
        // Unlike the other getters, this id comes from Formatter.resourceId("tvInterest") rather
        // than an R constant.
        return (TextView) viewHelper.findView(Formatter.resourceId("tvInterest"));
    }

    @Override
    public TextView getShortPriceView(){
        return (TextView) viewHelper.findView(R.id.tvStop);
    }

    @Override
    public TextView getTargetRateView() {
        return (TextView) viewHelper.findView(R.id.tvRPrice);
    }
}
