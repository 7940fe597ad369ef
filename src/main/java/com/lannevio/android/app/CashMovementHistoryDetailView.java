/*
 * Detail popup for one cash-movement record, handed to CashMovementPresenter as QuoteTextViews.
 * The constructor runs in a fixed order: it creates the presenter, then sets the popup layout, and
 * only then calls bindListeners, so that binding can reach views in the inflated layout. Each
 * getter looks its view up again in that layout on every call.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.QuoteTextViews;
import app.presenter.CashMovementPresenter;

import popup.PopupHelper;

public class CashMovementHistoryDetailView implements QuoteTextViews {

	public PopupHelper holder;
	public CashMovementPresenter presenter;
	

	public CashMovementHistoryDetailView(Context context, View parentView,
                                         MobileTraderApplication app, Messenger messenger, Messenger replyMessenger) {
		Resources r = context.getResources();
		// holder is still null here, so the presenter must not touch the view getters before
		// bindListeners is called below.
		presenter = new CashMovementPresenter(this, r, app, messenger, replyMessenger);

		holder = new PopupHelper(parentView);
		holder.setLayout(R.layout.v_cashmovement_history_detail);
		presenter.bindListeners();
	}
	
	/**
	 * Dismisses the PopupWindow directly, and the presenter reaches this through the interface.
	 */
	@Override
	public void dismiss() {
		holder.popupWindow.dismiss();
	}

	@Override
	public TextView getAmountView() {
		return (TextView) holder.findView(R.id.tvAmount);
	}
	@Override
	public TextView getRefView() {
		return (TextView) holder.findView(R.id.tvRef);
	}
	@Override
	public TextView getStatusView() {
		return (TextView) holder.findView(R.id.tvStatus);
	}

	@Override
	public Button getCloseButton() {
		return (Button) holder.findView(R.id.btnClose);
	}

	@Override
	public TextView getBankAccountView() {
		return (TextView) holder.findView(R.id.tvBankaccount);
	}

	@Override
	public TextView getBankNameView() {
		return (TextView) holder.findView(R.id.tvBankname);
	}

	@Override
	public TextView getRequestDateView() {
		return (TextView) holder.findView(R.id.tvReqdate);
	}

	@Override
	public TextView getLastUpdateByView() {
		return (TextView) holder.findView(R.id.tvCashMovementHistoryLastUpdateBy);
	}
}
