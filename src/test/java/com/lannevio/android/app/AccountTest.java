package com.lannevio.android.app;

import static com.lannevio.android.app.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.repository.LoginStage;
import tradingserver.TradingServer;

/** Account jobs against the stand-in trading server: change password, two-factor code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	MobileTraderApplication app;
	TradingServer server;
	FxMobileTraderService service;

	@Before
	public void start() throws Exception {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		server = new TradingServer(Paths.get("stubs/trading-server/accounts.txt"));
		int port = server.start(0, 100);
		app.getSharedPreferences("PREF_SETTING", 0).edit()
				.putString("SERVER_CONN", "{\"server_conn\":[{\"ip\":\"localhost\",\"port\":\"" + port + "\"}]}").commit();
		service = Robolectric.setupService(FxMobileTraderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FxMobileTraderService.class), service.onBind(null));
	}

	@After
	public void stop() throws Exception {
		service.sender.close();
		server.stop();
		app.cancelTimers();
		app.status.reset();
		LoginStage.current = new LoginStage();
	}

	static void awaitDialog(final String message) throws Exception {
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	static boolean opens(LoginActivity login, Class<?> screen) {
		Intent started = shadowOf(login).peekNextStartedActivity();
		return started != null && started.getComponent().getClassName().equals(screen.getName());
	}

	@Test
	public void wrongOldPasswordIsRefusedAndTheNewOneIsNeededNext() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SETTING_SAVE_LOGIN_INFO", true).commit();
		final LoginActivity login = LoginActivityTest.logIn("demo1", "pass1");
		await(() -> login.isFinishing());
		ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
		change.oldPasswordView.setText("wrong");
		change.newPasswordView.setText("new1");
		change.findViewById(R.id.btnSubmit).performClick();
		awaitDialog(app.getString(R.string.msg_931));
		change.oldPasswordView.setText("pass1");
		change.findViewById(R.id.btnSubmit).performClick();
		awaitDialog(app.getString(R.string.msg_930));
		// the new password is the one held: by the session (cancel order, two-factor re-login) and by the saved login info
		assertEquals("new1", app.status.password);

		change.openPage(3);
		await(() -> app.status.account == null);
		final LoginActivity old = LoginActivityTest.logIn("demo1", "pass1");
		await(() -> old.messageView.getText().toString().equals(app.getString(R.string.msg_401)));
		final LoginActivity renewed = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("new1", renewed.passwordView.getText().toString());
		renewed.findViewById(R.id.btnLogin).performClick();
		await(() -> renewed.isFinishing() && opens(renewed, DashboardActivity.class));
	}

	@Test
	public void twoFactorCodeIsCheckedAndResendRestartsTheCountdown() throws Exception {
		final LoginActivity login = LoginActivityTest.logIn("demo3", "pass3");
		await(() -> opens(login, TwoFAActivity.class));
		final TwoFAActivity twoFA = Robolectric.buildActivity(TwoFAActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		TextView resend = twoFA.tvResend;
		assertEquals("Resend code (60 s)", resend.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		assertEquals("Resend code", resend.getText().toString());
		String first = server.codes.get("demo3");
		resend.performClick();
		assertTrue(!resend.isEnabled() && resend.getText().toString().equals("Resend code (60 s)"));
		await(() -> !first.equals(server.codes.get("demo3")));

		twoFA.codeView.setText(first);
		twoFA.findViewById(R.id.btnSubmit).performClick();
		await(() -> login.messageView.getText().toString().equals(app.getString(R.string.msg_412)) && twoFA.isFinishing());

		final LoginActivity again = LoginActivityTest.logIn("demo3", "pass3");
		await(() -> opens(again, TwoFAActivity.class));
		TwoFAActivity second = Robolectric.buildActivity(TwoFAActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		second.codeView.setText(server.codes.get("demo3"));
		second.findViewById(R.id.btnSubmit).performClick();
		await(() -> again.isFinishing() && opens(again, DashboardActivity.class) && second.isFinishing());
	}
}
