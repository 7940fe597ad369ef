/*
 * Lists executed orders from app.status.textValueMap and lets the user ask the service for today's
 * orders or for a range picked in a DateRangePopup. Each request clears the stored orders and then
 * calls Cipher.fetchOrders with the service and reply messengers. refreshData creates the adapter
 * once serviceMessenger exists and afterwards only updates it. Message 29 opens a detail popup,
 * created on first use, and fills its views from the order selected in app.
 */
package com.lannevio.android.app;

import app.chart.SeriesCollection;
import app.handlers.SummaryTextViews;
import app.handlers.ThemeColors;
import app.model.TextValueItem;
import app.model.Order;
import app.presenter.BalancePresenter;
import app.util.Cipher;
import app.util.Formatter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

public class ExecutedOrderListActivity extends BaseActivity {

	public ListView orderListView = null;
	/**
	 * Created together with the adapter in refreshData; refreshAdapter is called on it after every
	 * refresh.
	 */
	public SeriesCollection listRefresher = null;
	public OrderAdapter orderAdapter = null;
	/**
	 * Created on the first message 29 and reused for later ones.
	 */
	public ExecutedOrderDetailPopup detailPopup;
	public DateRangePopup dateFilter;

	@Override
	public void initViews() {
		int upColor = ThemeColors.upColor;
		setContentView(R.layout.v_executed_order_new);
		orderListView = (ListView) findViewById(R.id.lvOrder);
		orderListView.setSelected(true);
		// bindListeners reads the popup's okButton and closeButton, so initViews must run before
		// it.
		dateFilter = new DateRangePopup(getApplicationContext(), findViewById(R.id.rlTop));
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// The adapter captures the messengers once; later refreshes only pass the current map to
		// update.
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(ExecutedOrderListActivity.this, app.status.textValueMap, serviceMessenger, replyMessenger);
			orderListView.setAdapter(orderAdapter);
			listRefresher = new SeriesCollection(orderListView, orderAdapter);
		} else {
			orderAdapter.update(app.status.textValueMap);
		}
		// Runs on both branches, so the first fill is also pushed to the list.
		listRefresher.refreshAdapter();
	}
	
	@Override
	public void bindListeners() {
		findViewById(R.id.btnSelectDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFilter.show();
				// Both the range and the selected date come from app.startTime. The display date
				// is split on "-" into its parts for the selection.
				dateFilter.setRange(Formatter.formatDisplayDate(app.startTime), Formatter.formatDisplayDate(app.startTime));
				dateFilter.setSelection(Formatter.formatDisplayDate(app.startTime).split("-"));
			}
		});
		findViewById(R.id.btnToday).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Today's date is app.startTime in request format, used as both the first and last
				// date, so the request covers one day.
				String startDate = Formatter.formatRequestDate(app.startTime);
				// The previous results are cleared before the new request goes out.
				app.status.clearOrders();
				Cipher.fetchOrders(serviceMessenger, replyMessenger, startDate, startDate);
			}
		});
		dateFilter.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] dates = dateFilter.getRange();
				// dates[0] is the start and dates[1] the end; both are converted from display
				// format to request format.
				String firstDate = Formatter.parseToRequestDate(dates[0]);
				String lastDate = Formatter.parseToRequestDate(dates[1]);
				dateFilter.dismiss();
				app.status.clearOrders();
				Cipher.fetchOrders(serviceMessenger, replyMessenger, firstDate, lastDate);
			}
		});
		dateFilter.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFilter.dismiss();
			}
		});

	}

	@Override
	public int getPageId() {
		return 22;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 29:
			if (detailPopup == null){
				detailPopup = new ExecutedOrderDetailPopup(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
			}
			// While the popup is already showing, the message is ignored and the views are not
			// filled again.
			if (!detailPopup.popup.popupWindow.isShowing()) {
				detailPopup.popup.show();
				detailPopup.presenter.bindListeners();
				BalancePresenter presenter = detailPopup.presenter;
				// The order comes from presenter.app.selectedAccount. When it is null, the popup
				// shows without any of the fields below being filled.
				Order selectedOrder = presenter.app.selectedAccount;
				// fill the detail views from the selected order
				if (selectedOrder != null) {
					presenter.order = (TextValueItem) selectedOrder;
					((SummaryTextViews) presenter.screen).getRefView().setText(presenter.order.getDisplayId());
					// The executed amount is written only when the screen provides a view for it.
					if (((SummaryTextViews) presenter.screen).getExeAmountView() != null) {
						TextView amountView = ((SummaryTextViews) presenter.screen).getExeAmountView();
						double amount = presenter.order.amount;
						DecimalFormat decimalFormat = Formatter.decimalFormat;
						// The raw double is shown in parentheses, so 1500.0 appears as "(1500.0)".
						amountView.setText("(" + String.valueOf(amount) + ")");
					}
					((SummaryTextViews) presenter.screen).getContractView().setText(presenter.order.quote.localizedName(Locale.getDefault()));
					TextView lotView = ((SummaryTextViews) presenter.screen).getExeLotView();
					TextValueItem order = presenter.order;
					// Lots are the amount divided by the quote's lot size before formatting. For
					// example, 250000 / 100000 gives 2.5.
					lotView.setText(Formatter.formatLot(order.amount / order.quote.lotSize));
					((SummaryTextViews) presenter.screen).getBuySellView()
							.setText("B".equals(presenter.order.side) ? R.string.lb_buy : R.string.lb_sell);
					TextView buySellView;
					int color;
					// Side "B" is shown in green with the buy label. Any other side value is shown
					// in red with the sell label.
					if ("B".equals(presenter.order.side)) {
						buySellView = ((SummaryTextViews) presenter.screen).getBuySellView();
						color = Color.GREEN;
					} else {
						buySellView = ((SummaryTextViews) presenter.screen).getBuySellView();
						color = Color.RED;
					}
					buySellView.setTextColor(color);
					TextView priceView = ((SummaryTextViews) presenter.screen).getTPriceView();
					Order priceOrder = presenter.order;
					double price = priceOrder.price;
					int decimals = priceOrder.quote.decimals;
					// The quote's decimals are passed as both precision arguments, so a quote with
					// 5 decimals shows its price with 5 decimals.
					priceView.setText(Formatter.formatPrice(price, decimals, decimals));
					((SummaryTextViews) presenter.screen).getLimitStopView()
							.setText(presenter.order.stopType == 0 ? R.string.tb_limit : R.string.tb_stop);
					TextView relatedIdView = ((SummaryTextViews) presenter.screen).getOcoView();
					Order relatedOrder = presenter.order;
					// An ocoref of zero or below shows "---" instead of an id.
					relatedIdView.setText(relatedOrder.ocoref > 0 ? String.valueOf(relatedOrder.ocoref) : "---");
					((SummaryTextViews) presenter.screen).getExeTimeView().setText(Formatter.formatTime(presenter.order.primaryText));
					// An empty liqref shows "---". Otherwise it is split on "|", which is escaped
					// because split takes a regex, and the first part is shown; for example
					// "ABC|x" gives "ABC". The parts are kept on the presenter.
					if ("".equals(presenter.order.liqref)) {
						if (((SummaryTextViews) presenter.screen).getLiquidView() != null) {
							((SummaryTextViews) presenter.screen).getLiquidView().setText("---");
						}
					} else {
						presenter.remarkParts = presenter.order.liqref.split("\\|");
						if (((SummaryTextViews) presenter.screen).getLiquidView() != null) {
							((SummaryTextViews) presenter.screen).getLiquidView().setText(presenter.remarkParts[0]);
						}
					}
					((SummaryTextViews) presenter.screen).getExeDateView().setText(Formatter.formatDate(presenter.order.primaryText));
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public int getMenuId() {
		return 22;
	}

}
