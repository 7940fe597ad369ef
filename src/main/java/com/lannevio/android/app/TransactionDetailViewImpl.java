/*
 * Supplies the views of a transaction detail popup to TransactionDetailPresenter through the
 * ProfileTextViews interface. The constructor first creates the presenter, passing this object,
 * the app resources, the application and both messengers. It then loads the
 * v_transaction_detail_new layout into a PopupHelper. Each getter looks its view up by id in that
 * layout on every call.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.ProfileTextViews;
import app.handlers.ThemeColors;
import popup.PopupHelper;
import app.presenter.TransactionDetailPresenter;

public class TransactionDetailViewImpl implements ProfileTextViews {
	public PopupHelper viewFinder;
	public TransactionDetailPresenter presenter;

	public TransactionDetailViewImpl(Context context, View parent,
			MobileTraderApplication app, Messenger serviceMessenger,
			Messenger clientMessenger) {
		// The presenter is built before viewFinder is assigned, so its constructor must not call
		// the getters, which would dereference a null viewFinder.
		presenter = new TransactionDetailPresenter(this,
				context.getResources(), app, serviceMessenger, clientMessenger);
		viewFinder = new PopupHelper(parent);
		int color = ThemeColors.upColor;
        viewFinder.setLayout(R.layout.v_transaction_detail_new);
	}

	@Override
	public TextView getMessage() {
		return (TextView) viewFinder.findView(R.id.tvMsg);
	}
	
	@Override
	public Button getCloseButton() {
		return (Button) viewFinder.findView(R.id.btnClose);
	}

	@Override
	public TextView getAction() {
		return (TextView) viewFinder.findView(R.id.tvAction);
	}

	@Override
	public TextView getAmount() {
		return (TextView) viewFinder.findView(R.id.tvAmount);
	}

	@Override
	public TextView getContract() {
		return (TextView) viewFinder.findView(R.id.tvContract);
	}

	@Override
	public TextView getReference() {
		return (TextView) viewFinder.findView(R.id.tvRef);
	}

	@Override
	public TextView getLot() {
		return (TextView) viewFinder.findView(R.id.tvLot);
	}

	@Override
	public TextView getBuySell() {
		return (TextView) viewFinder.findView(R.id.tvBuySell);
	}

	@Override
	public TextView getPrice() {
		return (TextView) viewFinder.findView(R.id.tvPrice);
	}

	@Override
	public TextView getStatus() {
		return (TextView) viewFinder.findView(R.id.tvStatus);
	}

	@Override
	public TextView getTime() {
		return (TextView) viewFinder.findView(R.id.tvTime);
	}

	@Override
	public void dismiss() {
		// Closes the PopupHelper's window, which gives the presenter a way to end the popup.
		viewFinder.popupWindow.dismiss();
	}

}
