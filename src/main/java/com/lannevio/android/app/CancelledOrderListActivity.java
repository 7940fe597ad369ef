/*
 * Shows the cancelled orders held in app.status.textItemMap in a list and shows one order's
 * details in a panel. refreshData needs the service messenger: the first call builds the adapter
 * and its SeriesCollection, and later calls pass the map to the same adapter again. Message 28
 * opens a detail panel, created once, and fills it from app.selectedAccount. The Today button and
 * the date-range popup clear the stored items and then request cancelled orders for the chosen
 * dates with Cipher.requestCancelledOrders.
 */
package com.lannevio.android.app;

import app.chart.SeriesCollection;
import app.chart.StringUtil;
import app.handlers.StatusTextViews;
import app.handlers.ThemeColors;
import app.model.TextItem;
import app.model.Order;
import app.presenter.AccountPresenter;
import app.util.Cipher;
import app.util.Formatter;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.util.Locale;

public class CancelledOrderListActivity extends BaseActivity {
	
	public ListView orderListView = null;
	public CancelledOrderAdapter adapter = null;
	public CancelledOrderDetailView orderDetailPanel;
	/**
	 * Created together with the adapter in the first refreshData that has a messenger, so it is
	 * null until then.
	 */
	public SeriesCollection controller = null;	
	
	public DateRangePopup dateRangeBar;
	
	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// Only the first call builds the adapter and controller. Later calls reuse them and hand
		// the adapter the current map.
		if (adapter == null) {
			adapter = new CancelledOrderAdapter(this, this.app.status.textItemMap, serviceMessenger, replyMessenger);
			orderListView.setAdapter(adapter);
			controller = new SeriesCollection(orderListView, adapter);
		}
		else 
			adapter.setOrders(app.status.textItemMap);
		
		// Both branches end here, so the list is redrawn on every refresh that gets past the
		// messenger check.
		controller.refreshAdapter();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case 28:
			// The panel is built and its listeners are bound only once. Later 28 messages reuse
			// the same view, so listeners are not bound a second time.
			if (orderDetailPanel == null) {
				orderDetailPanel = new CancelledOrderDetailView(this, findViewById(R.id.rlTop), app, serviceMessenger, replyMessenger);
				orderDetailPanel.p.bindListeners();
			}
			orderDetailPanel.holder.show();
			// The panel is cleared before it is filled, so with no selected order it stays empty
			// instead of showing the previous order.
			orderDetailPanel.p.clear();
			AccountPresenter presenter = orderDetailPanel.p;
			Order selected = presenter.app.selectedAccount;
			if (selected != null) {
				// fill the detail panel with the selected order
				presenter.order = (TextItem) selected;
				StatusTextViews views = (StatusTextViews) presenter.screen;
				views.getOrderNoView().setText(presenter.order.getDisplayId());
				// Lots are the amount divided by the lot size. For example, amount 50000 with
				// lotSize 10000 passes 5 to formatLot.
				views.getLotView().setText(Formatter.formatLot(presenter.order.amount / presenter.order.quote.lotSize));
				views.getContractView().setText(presenter.order.quote.localizedName(Locale.getDefault()));
				if (views.getAmountView() != null) {
					views.getAmountView().setText(StringUtil.newBuilder("(").append(String.valueOf(presenter.order.amount)).append(")").toString());
				}
				// Side "B" shows the buy label in green. Any other value shows the sell label in
				// red.
				views.getBuySellView().setText("B".equals(presenter.order.side) ? R.string.lb_buy : R.string.lb_sell);
				views.getBuySellView().setTextColor("B".equals(presenter.order.side) ? Color.GREEN : Color.RED);
				views.getPriceView().setText(Formatter.formatPrice(presenter.order.price, presenter.order.quote.decimals, presenter.order.quote.decimals));
				views.getOrderTypeView().setText(presenter.order.stopType == 0 ? R.string.tb_limit : R.string.tb_stop);
				// An ocoref of 0 or less shows "---" instead of a number.
				views.getRefView().setText(presenter.order.ocoref > 0 ? String.valueOf(presenter.order.ocoref) : "---");
				views.getTimeView().setText(Formatter.formatText(presenter.order.primaryText));
				views.getRemarkView().setText(Formatter.formatDate(presenter.order.secondaryText));
				if ("".equals(presenter.order.liqref)) {
					if (views.getDetailView() != null) {
						views.getDetailView().setText("---");
					}
				} else {
					// split takes a regex, so the bar is escaped to split on a literal "|". For
					// "A|B" the view shows "A", and all parts stay in detailParts.
					presenter.detailParts = presenter.order.liqref.split("\\|");
					if (views.getDetailView() != null) {
						views.getDetailView().setText(presenter.detailParts[0]);
					}
				}
				// 2: end of day, 1: until cancelled, otherwise the expiry date
				if (presenter.order.gt == 2) {
					views.getValidityView().setText(R.string.tb_end_of_day);
				} else if (presenter.order.gt == 1) {
					views.getValidityView().setText(R.string.tb_cancel);
				} else {
					views.getValidityView().setText(Formatter.formatText(presenter.order.gttime));
				}
			}
			break;		
		}			
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}
	
	@Override
	public void initViews() {
		int px = ThemeColors.upColor;
		
		setContentView(R.layout.v_cancelled_order_new);
		
        this.orderListView = (ListView) this.findViewById(R.id.lvOrder);
        this.orderListView.setSelected(true);
        
        // bindListeners reaches dateRangeBar.okButton, so this popup must exist before the
        // listeners are bound.
        dateRangeBar = new DateRangePopup(getApplicationContext(), this.findViewById(R.id.rlTop));
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public boolean hasRefreshButton() {
		return true;
	}
	
	@Override
	public void bindListeners() {
		findViewById(R.id.btnSelectDate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dateRangeBar.show();
				// Both ends of the range are preset to the start date. The picker's selection is
				// that display date split on "-".
				dateRangeBar.setRange(Formatter.formatDisplayDate(app.startTime), Formatter.formatDisplayDate(app.startTime));
				String[] dates = Formatter.formatDisplayDate(app.startTime).split("-");
				dateRangeBar.setSelection(dates);
			}
		});
		
		findViewById(R.id.btnToday).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String todayDate = Formatter.formatRequestDate(app.startTime);
				// The stored items are cleared before the new request, so rows from the previous
				// query do not mix with the new ones.
				app.status.clearTextItems();
				Cipher.requestCancelledOrders(serviceMessenger, replyMessenger, todayDate, todayDate);
			}
		});		
		
		dateRangeBar.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				String[] dateArr = dateRangeBar.getRange();
				// The popup returns display-format dates, and they are converted to the request
				// format before sending.
				String fromDate = Formatter.parseToRequestDate(dateArr[0]);
				String endDate = Formatter.parseToRequestDate(dateArr[1]);
				
				dateRangeBar.dismiss();
				
				app.status.clearTextItems();
				Cipher.requestCancelledOrders(serviceMessenger, replyMessenger, fromDate, endDate);
			}
		});
		
		dateRangeBar.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dateRangeBar.dismiss();
			}
		});		
	}

	@Override
	public int getMenuId() {
		// The menu id and the page id are both 24.
		return 24;
	}

	@Override
	public int getPageId() {
		return 24;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}	
	
}
