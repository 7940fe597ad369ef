package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.PriceQuote;
import app.repository.ContractRepository;
import app.repository.LoginStage;
import app.util.Cipher;
import app.util.Formatter;
import tradingserver.TradingServer;

/** The position, order and transaction lists against the stand-in trading server, through the service. */
@RunWith(RobolectricTestRunner.class)
public class PositionOrderListsTest {

	TradingServer server;
	MobileTraderApplication app;
	FxMobileTraderService service;
	ContractRepository status;

	@Before
	public void logIn() throws Exception {
		server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		int port = server.start(0, 100);
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.addPrimaryServers("{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + port + "\"}]}");
		app.initialized = true;
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
		status = app.status;
		status.userId = "demo1";
		status.password = "pass1";
		LoginStage.current = new LoginStage();
		Cipher.send(service.messenger, null, FxMobileTraderService.MSG_LOGIN, null);
		await(() -> LoginStage.current.announced);
	}

	@After
	public void stop() throws Exception {
		service.sender.close();
		server.stop();
		status.reset();
	}

	/** A market order of lots lots at the current quote. */
	void buy(String contract, String lots) throws Exception {
		Cipher.sendOrder(service.messenger, null, status.getQuote(contract), "B", lots, Cipher.generateId("demo1"), "0", true);
	}

	/** A buy order that stays working: a limit well below the market, or (stop 1) a stop well above it. */
	void buyWorking(String contract, int stop) {
		PriceQuote quote = status.getQuote(contract);
		Bundle data = new Bundle();
		data.putString("order", "limit");
		data.putString("bs", "B");
		data.putString("rr", Formatter.formatPrice(quote.prices[1] * (stop == 0 ? 0.9 : 1.1), quote.decimals, quote.decimals));
		data.putInt("l/s", stop);
		data.putString("contract", contract);
		data.putDouble("cs", quote.lotSize);
		data.putString("lt", "2");
		data.putInt("gt", 1);
		data.putString("ref", "-1");
		data.putString("oco", "-1");
		data.putString("pid", Cipher.generateId("demo1"));
		Cipher.send(service.messenger, null, Cipher.SEND_ORDER, data);
	}

	/** Waits for done while the main looper runs, its clock moving so that the lists lay out. */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	static <T extends BaseActivity> T open(Class<T> screen) {
		T activity = Robolectric.setupActivity(screen);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps row i of the screen's list, as the list would show it. */
	static void tapRow(ListView list, int i, int rowId) {
		list.getAdapter().getView(i, null, list).findViewById(rowId).performClick();
	}

	PopupWindow popupShown() throws Exception {
		await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		return shadowOf(app).getLatestPopupWindow();
	}

	static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	/** Positions show in the list and in the summary with their figures; the summary's Detail lists a contract's side, whose two selected positions liquidate together. */
	@Test
	public void positionsShowTheirDetailAndLiquidateTogether() throws Exception {
		buy("GBPUSD", "1");
		buy("EURUSD", "1");
		buy("EURUSD", "2");
		await(() -> status.positionMap.size() == 3);

		OpenPositionListActivity positions = open(OpenPositionListActivity.class);
		assertEquals(3, positions.listView.getAdapter().getCount());
		assertEquals(View.INVISIBLE, positions.findViewById(R.id.btnLiq).getVisibility());
		app.selectedProduct = null;
		tapRow(positions.listView, 0, R.id.llPosition);
		PopupWindow detail = popupShown();
		app.model.Position shown = app.selectedProduct;
		assertEquals("EUR/USD", text(detail, R.id.tvContract));
		assertEquals(Formatter.formatLot(shown.openRate / 100000), text(detail, R.id.tvLot));
		assertEquals(shown.getDisplayId(), text(detail, R.id.tvRef));
		assertEquals("Buy", text(detail, R.id.tvBuySell));
		assertEquals(Formatter.formatPrice(shown.currentRate, 5, 5), text(detail, R.id.tvPrice));
		detail.getContentView().findViewById(R.id.btnClose).performClick();
		assertTrue(!detail.isShowing());

		// a ticket on another contract, left under the next pages; the summary row totals both EUR/USD positions, and
		// its Detail button lists that contract's side for liquidation
		Robolectric.buildActivity(ContractDetailActivity.class, new Intent(app, ContractDetailActivity.class).putExtra("contract", "GBPUSD")).setup().pause();
		OpenPositionSummaryActivity summary = open(OpenPositionSummaryActivity.class);
		assertEquals(2, summary.listView.getAdapter().getCount());
		tapRow(summary.listView, summary.summaryAdapter.keys.indexOf("EURUSD|B"), R.id.llOpenSummary);
		PopupWindow summaryDetail = popupShown();
		await(() -> text(summaryDetail, R.id.tvLot).equals("3"));
		assertEquals("EUR/USD", text(summaryDetail, R.id.tvContract));
		assertEquals("(300000.0)", text(summaryDetail, R.id.tvAmount));
		summaryDetail.getContentView().findViewById(R.id.btnDetail).performClick();
		await(() -> shadowOf(summary).peekNextStartedActivity() != null);
		Intent next = shadowOf(summary).getNextStartedActivity();
		assertEquals(OpenPositionListActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<OpenPositionListActivity> detailPage = Robolectric.buildActivity(OpenPositionListActivity.class, next).setup();
		final OpenPositionListActivity filtered = detailPage.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, filtered.listView.getAdapter().getCount());
		assertEquals("Open Positions(EUR/USD)", ((TextView) filtered.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(View.VISIBLE, filtered.findViewById(R.id.btnLiq).getVisibility());

		// page 6 from the dashboard lists every position; back on the Detail's page, its own
		OpenPositionListActivity all = open(OpenPositionListActivity.class);
		assertEquals(3, all.listView.getAdapter().getCount());
		assertEquals("Open Positions", ((TextView) all.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(View.INVISIBLE, all.findViewById(R.id.btnLiq).getVisibility());
		detailPage.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, filtered.listView.getAdapter().getCount());
		assertEquals("Open Positions(EUR/USD)", ((TextView) filtered.findViewById(R.id.tvTitle)).getText().toString());

		// with nothing ticked the second press does nothing
		filtered.findViewById(R.id.btnLiq).performClick();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		filtered.findViewById(R.id.btnLiq).performClick();
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(filtered.selectMode);
		filtered.findViewById(R.id.llSelectAll).performClick();
		filtered.findViewById(R.id.btnLiq).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> status.positionMap.size() == 1 && filtered.listView.getAdapter().getCount() == 0);
	}

	/** A working order shows in the running orders with its detail; cancelling it moves it to the cancelled orders. */
	@Test
	public void workingOrderCancelsIntoTheCancelledList() throws Exception {
		buyWorking("GBPUSD", 0);
		await(() -> status.orderMap.size() == 1);
		app.model.Order order = status.orderMap.values().iterator().next();

		RunningOrderListActivity running = open(RunningOrderListActivity.class);
		assertEquals(1, running.listView.getAdapter().getCount());
		tapRow(running.listView, 0, R.id.llOrder);
		PopupWindow detail = popupShown();
		assertEquals("GBP/USD", text(detail, R.id.tvContract));
		assertEquals("2", text(detail, R.id.tvLot));
		assertEquals(Formatter.formatPrice(order.price, 5, 5), text(detail, R.id.tvPrice));
		assertEquals("Limit", text(detail, R.id.tvLimitStop));
		detail.getContentView().findViewById(R.id.btnCancel).performClick();
		await(() -> status.textItemMap.size() == 1 && running.listView.getAdapter().getCount() == 0);

		CancelledOrderListActivity cancelled = open(CancelledOrderListActivity.class);
		assertEquals(1, cancelled.orderListView.getAdapter().getCount());
		tapRow(cancelled.orderListView, 0, R.id.llOrder);
		PopupWindow cancelledDetail = popupShown();
		assertEquals(String.valueOf(order.id), text(cancelledDetail, R.id.tvRef));
		assertEquals(Formatter.formatPrice(order.price, 5, 5), text(cancelledDetail, R.id.tvTPrice));
		assertEquals("2", text(cancelledDetail, R.id.tvLot));
		assertEquals("Good till cancelled", text(cancelledDetail, R.id.tvGdTill));
		cancelledDetail.getContentView().findViewById(R.id.btnClose).performClick();

		// a range before today answers empty, today's range brings the order back
		pickRange(cancelled, cancelled.dateRangeBar, "2001-01-01", "2001-01-31");
		await(() -> cancelled.orderListView.getAdapter().getCount() == 0);
		cancelled.findViewById(R.id.btnToday).performClick();
		await(() -> cancelled.orderListView.getAdapter().getCount() == 1);

		// a stop order shows its lots in the stop column, working and once cancelled
		buyWorking("GBPUSD", 1);
		await(() -> status.orderMap.size() == 1);
		RunningOrderListActivity stops = open(RunningOrderListActivity.class);
		assertColumns(stops.listView, "", "2");
		tapRow(stops.listView, 0, R.id.llOrder);
		popupShown().getContentView().findViewById(R.id.btnCancel).performClick();
		await(() -> status.textItemMap.size() == 2);
		CancelledOrderListActivity both = open(CancelledOrderListActivity.class);
		assertColumns(both.orderListView, "", "2");
	}

	/** The limit and stop columns of the list's first row. */
	static void assertColumns(ListView list, String limit, String stop) {
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(limit, ((TextView) row.findViewById(R.id.lbLimit)).getText().toString());
		assertEquals(stop, ((TextView) row.findViewById(R.id.lbStop)).getText().toString());
	}

	/** Sets the popup's range and confirms it, as the date wheels and OK would. */
	static void pickRange(BaseActivity screen, DateRangePopup range, String from, String to) {
		screen.findViewById(R.id.btnSelectDate).performClick();
		range.setRange(from, to);
		range.okButton.performClick();
	}

	/** Executed orders show with their detail and answer a date range; the order requests show as transactions. */
	@Test
	public void executedOrdersAndTransactionsShowTheirDetail() throws Exception {
		buy("XAUUSD", "1");
		await(() -> status.textValueMap.size() == 1 && status.transactions.size() == 1);
		app.model.TextValueItem done = status.textValueMap.values().iterator().next();

		ExecutedOrderListActivity executed = open(ExecutedOrderListActivity.class);
		assertEquals(1, executed.orderListView.getAdapter().getCount());
		tapRow(executed.orderListView, 0, R.id.llOrder);
		PopupWindow detail = popupShown();
		assertEquals("Gold", text(detail, R.id.tvContract));
		assertEquals(String.valueOf(done.id), text(detail, R.id.tvRef));
		assertEquals("1", text(detail, R.id.tvExeLot));
		assertEquals(Formatter.formatPrice(done.price, 2, 2), text(detail, R.id.tvTPrice));
		assertEquals(Formatter.formatDate(done.primaryText), text(detail, R.id.tvExeDate));
		detail.getContentView().findViewById(R.id.btnClose).performClick();

		pickRange(executed, executed.dateFilter, "2001-01-01", "2001-01-31");
		await(() -> executed.orderListView.getAdapter().getCount() == 0);
		String today = Formatter.formatDisplayDate(new Date());
		pickRange(executed, executed.dateFilter, today, today);
		await(() -> executed.orderListView.getAdapter().getCount() == 1);

		TransactionListActivity transactions = open(TransactionListActivity.class);
		assertEquals(1, transactions.transactionList.getAdapter().getCount());
		ListView rows = transactions.transactionList;
		await(() -> "Order done.".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvMessage)).getText().toString()));
		tapRow(transactions.transactionList, 0, R.id.llTransaction);
		PopupWindow request = popupShown();
		assertEquals("Order done.", text(request, R.id.tvMsg));
		assertEquals("Gold", text(request, R.id.tvContract));
		assertEquals("Buy", text(request, R.id.tvBuySell));
		assertEquals("1", text(request, R.id.tvLot));
	}

	/** P/L follows the quote: (bid - open) x units for a buy, (open - ask) x units for a sell, their sum in the summary row; a close books the amount shown. */
	@Test
	public void profitFollowsTheQuoteAndTheCloseBooksIt() throws Exception {
		buy("EURUSD", "1");
		buy("EURUSD", "2");
		Cipher.sendOrder(service.messenger, null, status.getQuote("EURUSD"), "S", "1", Cipher.generateId("demo1"), "0", true);
		await(() -> status.positionMap.size() == 3);
		PriceQuote quote = status.getQuote("EURUSD");
		OpenPositionListActivity positions = open(OpenPositionListActivity.class);
		OpenPositionSummaryActivity summary = open(OpenPositionSummaryActivity.class);
		String before = null;
		for (int move = 0; move < 2; move++) {
			double bid = quote.prices[0], ask = quote.prices[1], buys = 0;
			for (int i = 0; i < 3; i++) {
				View row = positions.listView.getAdapter().getView(i, null, positions.listView);
				app.model.Position p = status.positionMap.get(row.getTag());
				boolean buy = "B".equals(p.quoteCurrency);
				double pl = (buy ? bid - p.currentRate : p.currentRate - ask) * p.openRate;
				buys += buy ? pl : 0;
				assertEquals(Formatter.formatMoney(pl), ((TextView) row.findViewById(R.id.lbFloat)).getText().toString());
			}
			for (int i = 0; i < 2; i++) {
				View row = summary.listView.getAdapter().getView(i, null, summary.listView);
				if (row.findViewById(R.id.llOpenSummary).getTag().toString().endsWith("B")) {
					String shown = ((TextView) row.findViewById(R.id.lbFloat)).getText().toString();
					assertEquals(Formatter.formatMoney(buys), shown);
					assertTrue(!shown.equals(before));
					before = shown;
				}
			}
			await(() -> quote.prices[0] != bid);
		}

		// the buys' Detail lists them for liquidation: one closes, and books what its row showed at the fill price
		tapRow(summary.listView, 1, R.id.llOpenSummary);
		popupShown().getContentView().findViewById(R.id.btnDetail).performClick();
		await(() -> shadowOf(summary).peekNextStartedActivity() != null);
		OpenPositionListActivity buys = Robolectric.buildActivity(OpenPositionListActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		buys.findViewById(R.id.btnLiq).performClick();
		View row = buys.listView.getAdapter().getView(0, null, buys.listView);
		app.model.Position closed = status.positionMap.get(row.getTag());
		row.performClick();
		buys.findViewById(R.id.btnLiq).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> status.instrumentKeyList.size() == 1 && status.positionMap.size() == 2);
		assertEquals(Formatter.formatMoney(closed.profitValue), Formatter.formatMoney(status.instrumentKeyList.get(0).askAmount));
	}
}
