package com.lannevio.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.OrderDetails;
import app.model.SequencedEvent;
import app.model.WithdrawalRecord;
import app.repository.ContractRepository;
import tradingserver.TradingServer;

@RunWith(RobolectricTestRunner.class)
public class CashMovementTest {

	MobileTraderApplication app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
	FxMobileTraderService service;

	@After
	public void reset() {
		if (service != null)
			service.sender.close();
		app.status.reset();
	}

	void bindService(String serverConn) {
		if (serverConn != null)
			app.getSharedPreferences("PREF_SETTING", 0).edit().putString("SERVER_CONN", serverConn).commit();
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
	}

	<T extends Activity> T open(BaseActivity from, int page, Class<T> screen) {
		from.openPage(page);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		T shown = Robolectric.buildActivity(screen, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/**
	 * Logged in, the form lists the server's bank account; a confirmed withdrawal lowers the balance
	 * the server reports, and today's history shows it, its row opening the detail.
	 */
	@Test
	public void withdrawalIsRecordedAndShownInTodaysHistory() throws Exception {
		TradingServer server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		bindService("{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + server.start(0, 100) + "\"}]}");
		final LoginActivity login = LoginActivityTest.logIn("demo2", "pass2");
		LoginActivityTest.await(() -> login.isFinishing());
		final ContractRepository status = ContractRepository.instance;
		assertEquals(25000, status.account.limitPrice, 0);
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		withdraw(dashboard, "2500");
		LoginActivityTest.await(() -> status.account.limitPrice == 22500);
		assertTrue(hasEvent("Withdrawal of -2500.00 done."));
		withdraw(dashboard, "30000");
		LoginActivityTest.await(() -> hasEvent("Withdrawal refused: \"insufficient balance\""));
		assertEquals(22500, status.account.limitPrice, 0);

		final CashMovementHistoryListActivity history = open(dashboard, 66, CashMovementHistoryListActivity.class);
		LoginActivityTest.await(() -> history.adapter != null && history.adapter.getCount() == 1);
		ListView list = history.recordListView;
		View row = history.adapter.getView(0, null, list);
		row.findViewById(R.id.llHistory).performClick();
		LoginActivityTest.await(() -> history.cashHistoryPanel != null);
		CashMovementHistoryDetailView detail = history.cashHistoryPanel;
		assertTrue(detail.holder.popupWindow.isShowing());
		assertEquals("-2500.00", detail.getAmountView().getText().toString());
		assertEquals("800102-01", detail.getBankAccountView().getText().toString());
		assertEquals(app.getString(R.string.banknameDEMO), detail.getBankNameView().getText().toString());
		assertEquals(app.getString(R.string.cashmovement_Verified), detail.getStatusView().getText().toString());
		detail.getCloseButton().performClick();
		assertTrue(!detail.holder.popupWindow.isShowing());

		history.findViewById(R.id.btnSelectDate).performClick();
		history.dateRangeBar.setRange("2000-01-01", "2000-01-02");
		history.dateRangeBar.okButton.performClick();
		LoginActivityTest.await(() -> history.adapter.getCount() == 0);
		history.findViewById(R.id.btnToday).performClick();
		LoginActivityTest.await(() -> history.adapter.getCount() == 1);
		server.stop();
	}

	/** Opens the form from the dashboard, waits for the bank accounts and the terms, shows the terms, and confirms a withdrawal of amount. */
	void withdraw(DashboardActivity dashboard, String amount) throws Exception {
		final CashMovementActivity form = open(dashboard, 65, CashMovementActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LoginActivityTest.await(() -> form.bankAccountSpinner.getAdapter() != null && form.bankNameView.getText().length() > 0);
		assertEquals("800102-01", form.bankAccountSpinner.getSelectedItem());
		assertEquals("DEMO", form.bankNameView.getText().toString());
		LoginActivityTest.await(() -> WithdrawalRecord.localeText.contains("\n"));
		form.findViewById(R.id.btnTerms).performClick();
		assertEquals(WithdrawalRecord.localeText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		form.amountField.setText(amount);
		form.submitButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	boolean hasEvent(String message) {
		for (SequencedEvent event : ContractRepository.instance.events.values())
			if (event.message.equals(message))
				return true;
		return false;
	}

	/** An empty amount, and one that is not a number above zero, are refused with their messages before any confirm. */
	@Test
	public void formRefusesEmptyAndNonPositiveAmounts() {
		bindService(null);
		app.status.account = new OrderDetails();
		CashMovementActivity form = Robolectric.setupActivity(CashMovementActivity.class);
		form.submitButton.performClick();
		assertEquals(app.getString(R.string.lb_margin_error), ShadowToast.getTextOfLatestToast());
		form.amountField.setText("0");
		form.submitButton.performClick();
		assertEquals(app.getString(R.string.lb_margin_amount_error), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		form.amountField.setText(".");
		form.submitButton.performClick();
		assertEquals(app.getString(R.string.lb_margin_amount_error), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
