package com.lannevio.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Locale;

import com.lannevio.android.app.widget.wheel.WheelView;

import app.model.OrderRecord;
import app.model.Position;
import app.model.PriceQuote;
import app.util.Cipher;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.PriceWheelHelper;
import popup.PopupHelper;

/**
 * The order ticket (page 5): a market, limit or stop order on one contract at a lot picked on
 * LotPopup, which may close an open position by its number (OpenPositionPopup) and, when limit or
 * stop, cancel another working order once either fills (OCO, picked on a WheelOrderAdapter).
 * Extras choose what it opens on: "contract" and "bs" (else the default contract, buying), "l/s"
 * (0 limit, 1 stop, else market) and "did" (a position to close). The order goes to the service
 * as message 74; the server's refusal is shown, and the ticket closes once the order is done.
 */
public class ContractDetailActivity extends BaseActivity {

	/** A part of the ticket that ShowViewRunnable and HideViewRunnable show and hide. */
	public static class ContractDetailHolder {
		public View view;

		public ContractDetailHolder(View view) {
			this.view = view;
		}
	}

	public PriceQuote quote;
	public String side;
	/** -1 market, 0 limit, 1 stop. */
	public int orderType;
	public String lot;
	/** The position the order closes, or -1. */
	public int closeRef = -1;
	/** The working order this one cancels, or -1. */
	public int ocoRef = -1;
	/** The client order id of the order sent, until the server has answered it. */
	public String pendingRef;

	/** The limit or stop price with its side of the market, and the OCO button. */
	public ContractDetailHolder priceRow;
	public ToggleButton buySellToggle;
	public RadioGroup typeGroup;
	public TextView marketPriceView, signView, priceView;
	public Button lotButton, refButton, ocoButton;
	public LotPopup lotPopup;
	public OpenPositionPopup positionPopup;
	public PopupHelper ocoPopup;

	@Override
	public void initViews() {
		setContentView(R.layout.v_contract_detail);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		quote = app.status.getQuote(extras.getString("contract"));
		if (quote == null)
			quote = getDefaultContract() != null ? getDefaultContract() : app.status.quoteList.get(0);
		side = extras.getString("bs", "B");
		orderType = extras.getInt("l/s", -1);
		lot = getDefaultLot();
		((TextView) findViewById(R.id.tvContract)).setText(quote.localizedName(Locale.getDefault()));
		buySellToggle = (ToggleButton) findViewById(R.id.tbBuySell);
		typeGroup = (RadioGroup) findViewById(R.id.rgOrderType);
		marketPriceView = (TextView) findViewById(R.id.tvMktPrice);
		signView = (TextView) findViewById(R.id.tvSign);
		priceView = (TextView) findViewById(R.id.etPrice);
		priceRow = new ContractDetailHolder(findViewById(R.id.llPrice));
		lotButton = (Button) findViewById(R.id.btnLot);
		refButton = (Button) findViewById(R.id.btnRef);
		ocoButton = (Button) findViewById(R.id.btnOco);
		lotPopup = new LotPopup(this, lotButton);
		Position position = app.status.getPosition(extras.getInt("did", -1));
		if (position != null)
			closePosition(position);
		showChoices();
		typeGroup.check(orderType < 0 ? R.id.rbMarket : orderType == 0 ? R.id.rbLimit : R.id.rbStop);
		setOrderType(orderType);
	}

	public void showChoices() {
		buySellToggle.setChecked("B".equals(side));
		lotButton.setText(getString(R.string.lb_lot) + " " + lot);
	}

	/** A closing order: the other side of the position, for its whole lot. */
	public void closePosition(Position position) {
		closeRef = position.kind;
		side = "B".equals(position.quoteCurrency) ? "S" : "B";
		lot = Formatter.formatLot(position.openRate / position.quote.lotSize);
		refButton.setText(getString(R.string.lb_liq) + " " + position.getDisplayId());
	}

	public void setOrderType(int type) {
		orderType = type;
		handler.post(type < 0 ? new HideViewRunnable(priceRow) : new ShowViewRunnable(priceRow));
		showPrices(true);
	}

	/** The market price the order meets; opening also puts the suggested limit or stop price in. */
	public void showPrices(boolean opening) {
		app.selectedGroup = quote;
		app.loginName = side;
		app.orderType = orderType;
		if (quote.bidTextCache[0] != null)
			PriceWheelHelper.refreshPricesWithValue(opening, app, marketPriceView, signView, priceView, resources, lot);
		else
			PriceWheelHelper.refreshPrices(opening, app, marketPriceView, signView, priceView, resources);
	}

	@Override
	public void bindListeners() {
		buySellToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				side = checked ? "B" : "S";
				showPrices(true);
			}
		});
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int id) {
				setOrderType(id == R.id.rbLimit ? 0 : id == R.id.rbStop ? 1 : -1);
			}
		});
		lotButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lotPopup.popup.show();
				PriceWheelHelper.syncWheels(lotPopup.lotWheels, lot);
			}
		});
		lotPopup.commitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lot = lotPopup.getLotValue();
				showChoices();
				lotPopup.dismiss();
			}
		});
		lotPopup.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lotPopup.dismiss();
			}
		});
		refButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPositions();
			}
		});
		ocoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOrders();
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** The contract's open positions; the one confirmed is closed by this order. */
	public void openPositions() {
		HashMap<Integer, Position> positions = new HashMap<Integer, Position>();
		for (Position position : app.status.positionMap.values())
			if (position.quote == quote)
				positions.put(position.kind, position);
		final OpenPositionPopup popup = positionPopup = new OpenPositionPopup(this, refButton,
				new WheelPositionAdapter(this, positions, serviceMessenger, replyMessenger));
		popup.confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WheelPositionAdapter rows = popup.wheelAdapter;
				if (rows.getItemsCount() > 0) {
					closePosition(rows.positions.get(rows.positionKeys.get(popup.wheelView.getCurrentItem())));
					showChoices();
				}
				popup.viewHelper.popupWindow.dismiss();
			}
		});
		popup.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.viewHelper.popupWindow.dismiss();
			}
		});
		popup.viewHelper.show();
	}

	/** The working orders, "-" first for none; the one confirmed is cancelled when either fills. */
	public void openOrders() {
		final PopupHelper popup = ocoPopup = new PopupHelper(ocoButton);
		popup.setLayout(R.layout.popup_open_position);
		final WheelView wheel = (WheelView) popup.findView(R.id.wvPosition);
		final WheelOrderAdapter orders = new WheelOrderAdapter(this, app.status.orderMap, serviceMessenger, replyMessenger);
		wheel.setViewAdapter(orders);
		popup.findView(R.id.btnPopCommit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int item = wheel.getCurrentItem();
				ocoRef = item == 0 ? -1 : orders.positionKeys.get(item - 1);
				ocoButton.setText(getString(R.string.lb_oco) + " " + orders.getItemText(item));
				popup.popupWindow.dismiss();
			}
		});
		popup.findView(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.popupWindow.dismiss();
			}
		});
		popup.show();
	}

	/** Sends the order as the service's processors read it (message 74), under a new client order id. */
	public void submit() {
		if (!app.isConnectionOpen()) {
			Toast.makeText(this, LocaleStrings.getLocalizedString(resources, "307", app.currentLocale), Toast.LENGTH_LONG).show();
			return;
		}
		double market = quote.prices["B".equals(side) ? 1 : 0];
		pendingRef = Cipher.generateId(app.status.account.note);
		Bundle data = new Bundle();
		data.putString("order", orderType < 0 ? "market" : orderType == 0 ? "limit" : "stop");
		data.putString("bs", side);
		data.putString("rr", orderType < 0 ? String.valueOf(market) : priceView.getText().toString());
		data.putString("contract", quote.name);
		data.putDouble("cs", quote.lotSize);
		data.putString("lt", lot);
		data.putInt("l/s", Math.max(orderType, 0));
		data.putInt("gt", 1);
		data.putString("ref", String.valueOf(closeRef));
		data.putString("oco", String.valueOf(ocoRef));
		data.putDouble("cr", market);
		data.putString("pid", pendingRef);
		send(Cipher.SEND_ORDER, data);
	}

	/**
	 * New prices, in front only (showPrices sets app.selectedGroup and loginName, which the screens
	 * opened over the ticket read); and the server's answer to the order sent: a refusal is shown, a
	 * done order closes the ticket.
	 */
	@Override
	public void refreshData() {
		if (enabled)
			showPrices(false);
		OrderRecord record = app.status.getOrderRecord(pendingRef);
		if (record == null)
			return;
		if (record.lineNumber == 918) {
			pendingRef = null;
			Toast.makeText(this, record.getStatusMessage(resources, app), Toast.LENGTH_LONG).show();
		} else if ("920".equals(record.statusWord)) {
			pendingRef = null;
			Toast.makeText(this, record.fallbackText, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_new_order };
	}

	@Override
	public int getPageId() {
		return 5;
	}
}
