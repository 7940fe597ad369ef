/*
 * Lists open positions and lets the user liquidate a ticked set of them through the bound service.
 * initViews reads the "fs" extra to choose between every position in status.positionMap and one
 * contract's bid or ask levels, and refreshData feeds that map into one OpenPositionAdapter built
 * on the first call. The liquidate button switches select mode through setLiquidateMode. A later
 * press with ticked rows asks for confirmation, then sends one message 12 built from those
 * positions over the adapter's service messenger. handleMessage builds the detail header on 23 and
 * opens the order page on 8 or 10.
 */
package com.lannevio.android.app;

import app.chart.SeriesCollection;
import app.chart.StringUtil;
import app.model.Position;
import app.model.PriceQuote;
import app.repository.ContractRepository;
import app.util.Cipher;
import app.util.Formatter;
import app.util.LocaleStrings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OpenPositionListActivity extends BaseActivity {
	public ListView listView = null;
	public SeriesCollection listUpdater = null;
	public View functionPanel = null;
	public OpenPositionDetailView headerController;
	public OpenPositionAdapter positionAdapter = null;

	/**
	 * True while the rows show check boxes. Every change to it is followed by setLiquidateMode, so
	 * the button label, the adapter's editMode and the function panel follow it.
	 */
	public boolean selectMode = false;
	/** The contract and side listed when the summary's Detail opened the page; else group is null. */
	public PriceQuote group;
	public String side;

	@Override
	public int getPageId() {
		return 6;
	}

	@Override
	public int getMenuId() {
		return 6;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public void initViews() {
		// the theme setting is read but not applied here
		int theme = AppConfig.themeStyle;
		setContentView(R.layout.v_open_position_new);
		// From the summary's Detail (extra "fs") the page keeps the contract and side the service has
		// just selected; from the dashboard or a tab it lists every position.
		app.networkEnabled = getIntent().getBooleanExtra("fs", false);
		// When group is null, refreshData takes the branch that lists every position.
		group = app.networkEnabled ? app.selectedGroup : null;
		side = app.loginName;

		listView = (ListView) this.findViewById(R.id.lvPosition);
		listView.setSelected(true);

		functionPanel = (View) findViewById(R.id.llFunction);
		functionPanel.setVisibility(View.INVISIBLE);
		// The liquidate button stays visible only when the page came from the summary's Detail,
		// the account is not read-only and AppConfig allows liquidation.
		if (!(app.networkEnabled)
				|| app.status.account.readOnly
				|| !(AppConfig.liquidationEnabled)
				)
			((Button) findViewById(R.id.btnLiq)).setVisibility(View.INVISIBLE);
		((TextView) this.findViewById(R.id.lb_market_price))
				.setText(Formatter
						.localize("lb_price")
						+ "/"
						+ Formatter.localize("lb_market_price_shortform"));
	}

	@Override
	public void bindListeners() {
		Button liqButton = (Button) this.findViewById(R.id.btnLiq);
		liqButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With the connection closed, the press shows a toast and returns, so neither
				// select mode nor the dialog opens.
				if(!app.isConnectionOpen()) {
					Toast.makeText(
							OpenPositionListActivity.this,
							LocaleStrings.getLocalizedString(resources, "307",app.currentLocale),
							Toast.LENGTH_LONG).show();
					return;
				}
				// In select mode with nothing ticked, the press does nothing and the list stays in
				// select mode.
				if(selectMode) {
					// containsValue(true) holds when at least one row is ticked.
					if (positionAdapter.checkedStates.containsValue(true)) {
						final AlertDialog alertDialog = new AlertDialog.Builder(
								OpenPositionListActivity.this, DialogTheme.theme).create();
						alertDialog.setMessage(resources
								.getText(R.string.are_you_sure));
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
								resources.getText(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										OpenPositionAdapter adapter = positionAdapter;
										// collect the checked positions
										adapter.positions.clear();
										for (Integer key : adapter.checkedStates.keySet()) {
											int id = key;
											if (adapter.checkedStates.get(id).booleanValue()) {
												Position position = adapter.app.status.getPosition(id);
												if (position != null)
													adapter.positions.add(position);
											}
										}

										List<Position> selected = adapter.positions;
										String time = Long.toString(new Date().getTime());
										boolean marketRange = adapter.app.marketRangeEnabled;
										boolean sent = false;
										if (selected.size() != 0) {
											Position first = selected.get(0);
											String contract = first.quote.name;
											double contractSize = first.quote.lotSize;
											double[] prices = first.quote.copyPrices();
											String side;
											double rate;
											// close on the opposite side
											if ("B".equals(first.quoteCurrency)) {
												side = "S";
												rate = !first.quote.visible ? prices[0] : prices[1];
											} else {
												side = "B";
												rate = !first.quote.visible ? prices[1] : prices[0];
											}
											String refs = "";
											double total = 0;
											boolean sameContract = true;
											// all positions must belong to the first one's contract
											for (Position position : selected) {
												// The first position of another contract stops the
												// loop. Nothing is sent, and the refs and total
												// built so far are dropped.
												if (position.quote.name.compareTo(contract) != 0) {
													sameContract = false;
													break;
												}
												// Each position adds "kind|openRate," with a
												// trailing comma. Positions of kind 7 and 9, each
												// with openRate 1.5, give "7|1.5,9|1.5," and a total
												// of 3.0.
												refs = StringUtil.newBuilder(refs).append(position.kind)
														.append("|").append(position.openRate).append(",").toString();
												// The total keeps fractional amounts, so 1.5 and 1.5
												// add up to 3.
												total = total + position.openRate;
											}
											if (sameContract) {
												try {
													// The message's what is 12, and replyTo is the
													// adapter's client messenger, so the service's
													// answer comes back to this app.
													Message message = Message.obtain(null, 12);
													message.replyTo = adapter.clientMessenger;
													String encrypted = Cipher.generateId(ContractRepository.instance.userId);
													message.getData().putString("pid", Cipher.generateId(encrypted));
													message.getData().putString("refs", refs);
													message.getData().putString("contract", contract);
													message.getData().putDouble("cs", contractSize);
													message.getData().putString("bs", side);
													message.getData().putDouble("rr", rate);
													message.getData().putDouble("am", total);
													Cipher.putFlag(marketRange, message, "mktrange");
													int theme = AppConfig.themeStyle;
													message.getData().putString("bUnrestrictedMarket", "false");
													message.getData().putString("tag", first.quote.remark);
													message.getData().putString("ctime", time);
													adapter.serviceMessenger.send(message);
													// Pauses half a second after sending and only then
													// marks sent. If anything in the try throws, the
													// exception is logged and sent stays false.
													Thread.sleep(500L);
													sent = true;
												} catch (Exception e) {
													Log.e(Cipher.class.getSimpleName(), "Unable to send login message",
															e);
												}
											}
										}
										// Shown when nothing was sent: an empty selection, mixed
										// contracts, or an exception.
										if (!sent) {
											AlertDialog failDialog = new AlertDialog.Builder(adapter.context,
													DialogTheme.theme).create();
											failDialog.setMessage(adapter.resources.getText(R.string.liquidation_fail));
											failDialog.show();
										}
										if (sent)
											Toast.makeText(
													OpenPositionListActivity.this,
													resources
															.getString(R.string.msg_request_sent),
													Toast.LENGTH_LONG).show();
										// selectMode is true here, so confirming always leaves
										// select mode, whatever the outcome.
										selectMode = !(selectMode);
										setLiquidateMode(selectMode);
									}
								});
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
								resources.getText(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining also leaves select mode. setLiquidateMode
										// keeps the ticks when leaving, so they show again on the
										// next entry only after being cleared.
										selectMode = !(selectMode);
										setLiquidateMode(selectMode);
									}
								});
						alertDialog.show();
					}
				} else {
					// Outside select mode, the first press only enters it, and the button label
					// changes to submit.
					selectMode = !(selectMode);
					setLiquidateMode(selectMode);
				}
			}
		});
		View selAllButton = (View) findViewById(R.id.llSelectAll);
		selAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Select all and select none set every entry of the adapter's checkedStates at
				// once.
				positionAdapter.setAllChecked(true);
			}
		});
		View unselAllButton = (View) findViewById(R.id.llUnSelectAll);
		unselAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				positionAdapter.setAllChecked(false);
			}
		});
	}
	/**
	 * Runs through runOnUiThread. Entering clears every tick, turns on editMode and shows the
	 * panel only when networkEnabled. Leaving restores the liquidate label, turns off editMode and
	 * hides the panel.
	 */
	public void setLiquidateMode(final boolean liq) {

		this.runOnUiThread(liq	? new Runnable() {
			public void run() {
				((Button) findViewById(R.id.btnLiq)).setText(R.string.btn_submit);
				positionAdapter.setAllChecked(false);
				positionAdapter.editMode = true;
				functionPanel.setVisibility(app.networkEnabled ? View.VISIBLE : View.INVISIBLE);
			}
		} : new Runnable() {
			public void run() {
				((Button) findViewById(R.id.btnLiq)).setText(R.string.lb_liquidate);
				positionAdapter.editMode = false;
				functionPanel.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void refreshData() {
		// The adapters keep the service's messenger: before the service is bound there is none,
		// and the service's answer to the register (0) refreshes again.
		if (serviceMessenger == null)
			return;
		// Opened from the dashboard or a tab, the list shows every position (status.positionMap);
		// from the summary's Detail, that contract's bid or ask levels, depending on side. The adapter
		// and listUpdater are created together the first time and only re-fed data after that.
		HashMap<Integer, Position> list = null;
		// group null means the page lists all positions, with status.positionMap as the data.
		// Otherwise the data is one level map of the group.
		if (group == null)
			if (this.positionAdapter == null) {
				this.positionAdapter = new OpenPositionAdapter(this,
						app.status.positionMap,
						serviceMessenger, replyMessenger);
				listView.setAdapter(this.positionAdapter);
				listUpdater = new SeriesCollection(this.listView,
						this.positionAdapter);
			} else
				this.positionAdapter.setData(app.status.positionMap);
		else {

			// A side of "B" lists group.bidLevels; any other side, including null, lists
			// askLevels.
			if ("B".equals(side)) {

				list = group.bidLevels;

			} else {

				list = group.askLevels;

			}

			if (this.positionAdapter == null) {
				this.positionAdapter = new OpenPositionAdapter(this,
						list,
						serviceMessenger, replyMessenger);
				listView.setAdapter(this.positionAdapter);
				listUpdater = new SeriesCollection(this.listView,
						this.positionAdapter);
			} else
				this.positionAdapter.setData(list);
		}

		// Runs on every call that passes the messenger guard. The header is refreshed only after
		// message 23 has created it.
		listUpdater.refreshAdapter();
		if (this.headerController != null)
			headerController.presenter.refresh();
	}

	@Override
	public void onResume() {
		// this page's own filter again, over what a later page 6 set
		app.networkEnabled = group != null;
		// networkEnabled is set before super.onResume runs, so the base class resumes with this
		// page's own choice.
		super.onResume();

		final PriceQuote quote = group;
		final TextView title = (TextView) findViewById(R.id.tvTitle);
		// From the summary's Detail, the title adds the contract's name.
		if (group != null)
			title.setText(resources
					.getString(R.string.title_open_position)
					+ "("
					+ quote.localizedName(Locale.getDefault()) + ")");
		else
			title.setText(R.string.title_open_position);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void handleMessage(final Message m) {
		switch (m.what) {
		case 23:
			// The header is built the first time 23 arrives. Every later 23 shows it again,
			// rebinds its listeners and refills it.
			if (this.headerController == null)
				headerController = new OpenPositionDetailView(this, findViewById(R.id.rlTop), app,
						serviceMessenger, replyMessenger);
			headerController.viewHelper.show();
			headerController.presenter.bindListeners();
			headerController.presenter.refresh();
			break;
		// the service's answer to the detail's order button (8) and to its limit or stop button for
		// a new order (10): the order ticket, closing that position
		case 8:
		case 10:
			// For 8 the position is app.selectedProduct; for 10 it is looked up by
			// app.selectedAccountId. The order page opens only while enabled is true and the
			// position is found.
			Position position = m.what == 8 ? app.selectedProduct : app.status.getPosition(app.selectedAccountId);
			if (!enabled || position == null)
				break;
			Bundle extras = new Bundle();
			extras.putString("contract", position.quote.name);
			extras.putInt("did", position.kind);
			// Only the answer 10 adds the order type under "l/s", and page 5 receives the contract
			// name and the position's kind in both cases.
			if (m.what == 10)
				extras.putInt("l/s", app.orderType);
			openPage(5, extras);
			break;
		}
	}
	@Override
	public boolean hasCloseButton() {
		return true;
	}
}
