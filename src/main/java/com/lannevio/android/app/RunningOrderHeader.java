package com.lannevio.android.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import app.model.Order;
import app.util.Cipher;
import app.util.Formatter;
import popup.PopupHelper;

/**
 * Popup showing the running order selected in the list (app.selectedAccount). Its cancel button
 * sends message 11 with the order number, which the service sends on as a cancel request.
 */
public class RunningOrderHeader {
	public PopupHelper viewHelper;
	public MobileTraderApplication app;
	public Messenger serviceMessenger;
	public Messenger replyMessenger;

	public RunningOrderHeader(Context context, View parentView, MobileTraderApplication app, Messenger serviceMessenger, Messenger replyMessenger) {
		this.app = app;
		this.serviceMessenger = serviceMessenger;
		this.replyMessenger = replyMessenger;
		viewHelper = new PopupHelper(parentView);
		viewHelper.setLayout(R.layout.v_running_order_detail_new);
	}

	public void bindListeners() {
		viewHelper.findView(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewHelper.popupWindow.dismiss();
			}
		});
		viewHelper.findView(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderno", app.selectedAccount.id);
				Cipher.send(serviceMessenger, replyMessenger, 11, bundle);
				viewHelper.popupWindow.dismiss();
			}
		});
	}

	/** Fills the views from the selected order; with none selected they stay as they are. */
	public void refresh() {
		Order order = app.selectedAccount;
		if (order == null)
			return;
		text(R.id.tvRef).setText(order.getDisplayId());
		text(R.id.tvContract).setText(order.quote.localizedName(Locale.getDefault()));
		text(R.id.tvBuySell).setText("B".equals(order.side) ? R.string.lb_buy : R.string.lb_sell);
		text(R.id.tvBuySell).setTextColor("B".equals(order.side) ? Color.GREEN : Color.RED);
		text(R.id.tvLot).setText(Formatter.formatLot(order.amount / order.quote.lotSize));
		text(R.id.tvLimitStop).setText(order.stopType == 0 ? R.string.tb_limit : R.string.tb_stop);
		text(R.id.tvPrice).setText(Formatter.formatPrice(order.price, order.quote.decimals, order.quote.decimals));
		if (order.gt == 2)
			text(R.id.tvGdTill).setText(R.string.tb_end_of_day);
		else if (order.gt == 1)
			text(R.id.tvGdTill).setText(R.string.tb_cancel);
		else
			text(R.id.tvGdTill).setText(Formatter.formatText(order.gttime));
	}

	private TextView text(int id) {
		return (TextView) viewHelper.findView(id);
	}
}
