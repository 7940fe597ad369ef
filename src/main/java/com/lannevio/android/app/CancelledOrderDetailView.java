/*
 * Popup view for one cancelled order, handed to AccountPresenter through the StatusTextViews
 * interface. The constructor creates the presenter first and the PopupHelper after it, so the
 * presenter must not call any getter while it is being built. Each getter looks its view up in the
 * inflated v_cancelled_order_detail_new layout on every call, with no caching, so the layout must
 * be set before any getter is used.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.StatusTextViews;
import app.handlers.ThemeColors;
import app.presenter.AccountPresenter;

import popup.PopupHelper;

public class CancelledOrderDetailView implements StatusTextViews {

	public PopupHelper holder;
	public AccountPresenter p;

	public CancelledOrderDetailView(Context context, View parentView, MobileTraderApplication app, 
    		Messenger messenger, Messenger replyMessenger) {
		Resources r = context.getResources();
    	// holder is still null at this point, because the presenter is built before the popup
    	// layout exists.
    	p = new AccountPresenter(this, r, app, messenger, replyMessenger);
		holder = new PopupHelper(parentView);
		int style = ThemeColors.upColor;
		holder.setLayout(R.layout.v_cancelled_order_detail_new);
    }
	
	@Override
	public void dismiss() {
    	holder.popupWindow.dismiss();
	}

	@Override
	public TextView getTimeView() {
		return (TextView) holder.findView(R.id.tvCancelTime);
	}

	@Override
	public TextView getAmountView() {
		return (TextView) holder.findView(R.id.tvAmount);
	}

	@Override
	public TextView getContractView() {
		return (TextView) holder.findView(R.id.tvContract);
	}

	/**
	 * The order number is read from tvRef, so the layout id and the interface name do not match
	 * here.
	 */
	@Override
	public TextView getOrderNoView() {
		return (TextView) holder.findView(R.id.tvRef);
	}

	@Override
	public TextView getLotView() {
		return (TextView) holder.findView(R.id.tvLot);
	}

	@Override
	public TextView getBuySellView() {
		return (TextView) holder.findView(R.id.tvBuySell);
	}

	@Override
	public TextView getPriceView() {
		return (TextView) holder.findView(R.id.tvTPrice);
	}

	/**
	 * Several interface slots map to differently named layout ids: detail uses tvLiquid, ref uses
	 * tvOCO, remark uses tvCancelDate, order type uses tvLimitStop and validity uses tvGdTill.
	 * Check the layout before renaming either side.
	 */
	@Override
	public TextView getDetailView() {
		return (TextView) holder.findView(R.id.tvLiquid);
	}

	@Override
	public TextView getRefView() {
		return (TextView) holder.findView(R.id.tvOCO);
	}

	@Override
	public TextView getRemarkView() {
		return (TextView) holder.findView(R.id.tvCancelDate);
	}

	@Override
	public TextView getOrderTypeView() {
		return (TextView) holder.findView(R.id.tvLimitStop);
	}

	@Override
	public TextView getValidityView() {
		return (TextView) holder.findView(R.id.tvGdTill);
	}

	@Override
	public Button getCloseButton() {
		return (Button) holder.findView(R.id.btnClose);
	}
}
