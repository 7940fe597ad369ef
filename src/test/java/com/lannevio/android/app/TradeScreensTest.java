package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;
import com.lannevio.android.app.widget.wheel.WheelView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Order;
import app.model.Position;
import app.model.PriceQuote;
import app.repository.ContractRepository;
import app.repository.LoginStage;
import app.util.PriceWheelHelper;
import popup.PopupHelper;
import tradingserver.TradingServer;

/** The price board, the order ticket, the custom list and the date picker, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {

	TradingServer server;
	FxMobileTraderService service;
	MobileTraderApplication app;
	ContractRepository status = ContractRepository.instance;

	@Before
	public void logIn() throws Exception {
		server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		int port = server.start(0, 100);
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("PREF_SETTING", 0).edit()
				.putString("SERVER_CONN", "{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + port + "\"}]}").commit();
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
		status.reset();
		final LoginActivity login = LoginActivityTest.logIn("demo1", "pass1");
		LoginActivityTest.await(() -> login.isFinishing());
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stop() throws Exception {
		service.sender.close();
		server.stop();
		status.reset();
		LoginStage.current = new LoginStage();
	}

	/** Taps the bid or ask side of a market's row on the board. */
	static void tap(PriceListActivity board, String market, int side) {
		ListView list = (ListView) board.findViewById(R.id.lvPrice);
		board.adapter.getView(board.adapter.visibleContracts.indexOf(market), null, list).findViewById(side).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One-click trading: an ask tap confirms and buys at the default lot; the ticket then closes that position by its number. */
	@Test
	public void boardBuyFillsAndTheTicketClosesItByReference() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ONE_CLICK_TRADE_ENABLE", true)
				.putString("DEFAULT_LOT", "2").commit();
		PriceListActivity board = Robolectric.setupActivity(PriceListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(status.quoteList.size(), board.adapter.getCount());
		tap(board, "GBPUSD", R.id.llAsk);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivityTest.await(() -> status.positionList.size() == 1);
		Position bought = status.positionList.get(0);
		assertEquals("B", bought.quoteCurrency);
		assertEquals(200000, bought.openRate, 0);

		// the position's detail: its limit button opens the ticket on a limit order closing it
		OpenPositionListActivity list = Robolectric.setupActivity(OpenPositionListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.llPosition).performClick();
		LoginActivityTest.await(() -> list.headerController != null);
		list.headerController.viewHelper.findView(R.id.btnLimit).performClick();
		LoginActivityTest.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		ContractDetailActivity limit = Robolectric.buildActivity(ContractDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(bought.kind, limit.closeRef);
		assertEquals(0, limit.orderType);
		assertEquals("S", limit.side);

		Intent open = new Intent(app, ContractDetailActivity.class).putExtra("contract", "GBPUSD");
		final ContractDetailActivity ticket = Robolectric.buildActivity(ContractDetailActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ticket.refButton.performClick();
		ticket.positionPopup.confirmButton.performClick();
		assertEquals("S", ticket.side);
		assertEquals("2", ticket.lot);
		ticket.findViewById(R.id.btnSubmit).performClick();
		LoginActivityTest.await(() -> status.positionList.isEmpty() && ticket.isFinishing());
		assertEquals("Order done.", ShadowToast.getTextOfLatestToast());
	}

	static void assertOneLine(View view) {
		if (view instanceof TextView)
			assertEquals(((TextView) view).getText().toString(), 1, ((TextView) view).getLineCount());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				assertOneLine(((ViewGroup) view).getChildAt(i));
	}

	/** At 320 dp each market name, price and tab label on the board stays whole on one line. */
	@Test
	@Config(qualifiers = "w320dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void narrowBoardKeepsEachWordWhole() {
		PriceListActivity board = Robolectric.setupActivity(PriceListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) board.findViewById(R.id.lvPrice);
		assertEquals(status.quoteList.size(), list.getChildCount());
		assertOneLine(list);
		assertOneLine(board.findViewById(R.id.llTabs));
	}

	/** Without one-click a tap opens the ticket on its market and side; a lot below the minimum is refused, a limit order waits. */
	@Test
	public void ticketFromTheBoardRefusesASmallLotAndPlacesALimitOrder() throws Exception {
		PriceListActivity board = Robolectric.setupActivity(PriceListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		tap(board, "EURUSD", R.id.llBid);
		LoginActivityTest.await(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent started = shadowOf(board).getNextStartedActivity();
		final ContractDetailActivity ticket = Robolectric.buildActivity(ContractDetailActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("EURUSD", ticket.quote.name);
		assertFalse(ticket.buySellToggle.isChecked());
		ticket.buySellToggle.setChecked(true);

		ticket.lotButton.performClick();
		PriceWheelHelper.syncWheels(ticket.lotPopup.lotWheels, "0.01");
		ticket.lotPopup.commitButton.performClick();
		ticket.findViewById(R.id.btnSubmit).performClick();
		LoginActivityTest.await(() -> "The lot must be at least 0.1.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ticket.isFinishing());

		PriceWheelHelper.syncWheels(ticket.lotPopup.lotWheels, "1");
		ticket.lotPopup.commitButton.performClick();
		ticket.findViewById(R.id.rbLimit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ticket.priceRow.view.getVisibility());
		assertEquals("<", ticket.signView.getText().toString());
		double price = Double.parseDouble(ticket.priceView.getText().toString()) - 0.01;
		ticket.priceView.setText(String.format("%.5f", price));
		ticket.findViewById(R.id.btnSubmit).performClick();
		LoginActivityTest.await(() -> status.orderList.size() == 1 && ticket.isFinishing());
		Order order = status.orderList.get(0);
		assertEquals("B", order.side);
		assertEquals(0, order.stopType);
		assertEquals(price, order.price, 1e-6);

		// a limit order at the market, one-cancels-the-other with the waiting one: it fills, the other goes
		final ContractDetailActivity second = Robolectric.buildActivity(ContractDetailActivity.class, started).setup().get();
		second.buySellToggle.setChecked(true);
		second.findViewById(R.id.rbLimit).performClick();
		second.priceView.setText(String.format("%.5f", price + 0.02));
		second.ocoButton.performClick();
		PopupHelper oco = second.ocoPopup;
		WheelView orders = (WheelView) oco.findView(R.id.wvPosition);
		orders.setCurrentItem(1);
		View row = ((WheelOrderAdapter) orders.getViewAdapter()).getItemView(1, null, null);
		assertEquals(String.format("%.5f", price), ((TextView) row.findViewById(R.id.tvReqRate)).getText().toString());
		oco.findView(R.id.btnPopCommit).performClick();
		assertEquals(order.id, second.ocoRef);
		second.findViewById(R.id.btnSubmit).performClick();
		LoginActivityTest.await(() -> status.orderList.isEmpty() && status.positionList.size() == 1);
	}

	/** The custom list shows only the markets picked on its popup, in the order picked. */
	@Test
	public void customListShowsThePickedMarkets() {
		CustomListActivity list = Robolectric.setupActivity(CustomListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.adapter.getCount());
		list.findViewById(R.id.btnEdit).performClick();
		CustomListPopup popup = list.editor;
		popup.availableWheel.setCurrentItem(2);
		popup.addButton.performClick();
		popup.availableWheel.setCurrentItem(0);
		popup.addButton.performClick();
		popup.okButton.performClick();
		assertEquals("XAUUSD,EURUSD,", PreferenceManager.getDefaultSharedPreferences(app).getString("CUSTOM_LIST", null));
		assertEquals(2, list.adapter.getCount());
		assertEquals("XAUUSD", list.adapter.visibleContracts.get(0));
	}

	/** The date follows the wheels, search moves the wheels to a typed date, and OK hands it back. */
	@Test
	public void datePickerFollowsItsWheelsAndHandsTheDateBack() {
		Intent open = new Intent(app, DetailPickerActivity.class).putExtra("date", "2024-01-31");
		DetailPickerActivity picker = Robolectric.buildActivity(DetailPickerActivity.class, open).setup().get();
		assertEquals("2024-01-31", picker.getDate());
		picker.yearMonthWheels[1].setCurrentItem(1);
		assertEquals("2024-02-29", picker.dateView.getText().toString());
		picker.dateView.setText("2023-11-05");
		picker.findViewById(R.id.btnSearch).performClick();
		assertEquals(30, picker.dayWheel.getViewAdapter().getItemsCount());
		assertEquals("2023-11-5", picker.dateView.getText().toString());
		picker.findViewById(R.id.btnOK).performClick();
		assertEquals("2023-11-5", shadowOf(picker).getResultIntent().getStringExtra("date"));
	}

	/** A limit or stop price at a depth: the bid side walks the bid amounts to the level covering the lot. */
	@Test
	public void depthPriceOfTheBidSideReadsTheBidLevels() {
		PriceQuote quote = new PriceQuote();
		quote.decimals = 4;
		quote.bidCache = new double[] { 1, 5 };
		quote.askCache = new double[] { 10, 10 };
		quote.bidTextCache = new String[] { "1.1000", "1.0990" };
		quote.askTextCache = new String[] { "1.1002", "1.1010" };
		TextView mid = new TextView(app);
		PriceWheelHelper.showPriceWithValue(true, quote, "S", 0, new TextView(app), new TextView(app), mid, null, app.getResources(), "3");
		assertEquals("1.0990", mid.getText().toString());
	}

	/** A flag tap on the board asks the service for that contract's chart (7, answered 15): the chart screen opens on it, and the chart's package check refuses this package. */
	@Test
	public void flagTapOpensTheChartScreenBehindItsPackageCheck() throws Exception {
		PriceListActivity board = Robolectric.setupActivity(PriceListActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		tap(board, "GBPUSD", R.id.llFlag);
		LoginActivityTest.await(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("GBPUSD", intent.getStringExtra("contract"));
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
		assertEquals(null, chart.controller);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("does not run"));
	}
}
